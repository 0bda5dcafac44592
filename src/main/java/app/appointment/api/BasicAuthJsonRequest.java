package app.appointment.api;

import android.util.Base64;

import com.lantalin.beatodoc.AppController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BasicAuthJsonRequest extends c.a.b.w.h_2 {
    public BasicAuthJsonRequest(TrendHolder holder, int method, String url, JSONObject jsonObject, c.a.b.q.b_2 response, c.a.b.q.a_2 error) {
        super(method, url, jsonObject, response, error);
    }

    @Override
    public Map<String, String> h() {
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json; charset=utf-8");
        try {
            map.put("Authorization", basicAuth(String.valueOf(AppController.getUser().id), AppController.getUser().phone));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return map;
    }

    public final String basicAuth(String username, String password) throws UnsupportedEncodingException{
        return "Basic " + Base64.encodeToString((username + ":" + password).getBytes("UTF-8"), Base64.DEFAULT);
    }
}
