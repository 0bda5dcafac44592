package app.appointment.api;

import android.util.Base64;

import com.lantalin.beatodoc.AppController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Home screen request sending JSON with HTTP Basic credentials from the current user.
 */
public class HomeRequest extends c.a.b.w.h_2 {

    public HomeRequest(HomeHolder holder, int method, String url, JSONObject jsonRequest, c.a.b.q.b_2 listener, c.a.b.q.a_2 errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> h() {
        // Headers are rebuilt per call, so they use the credentials stored at send time.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        try {
            String auth = basicAuthToken(AppController.getUser().userPhone, AppController.getUser().userPassword);
            headers.put("Authorization", auth);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return headers;
    }

    public final String basicAuthToken(String username, String password) throws UnsupportedEncodingException {
        // Credentials are joined as "phone:password", UTF-8 encoded, then Base64.
        final byte[] credentials = (username + ":" + password).getBytes("UTF-8");
        return "Basic " + Base64.encodeToString(credentials, Base64.DEFAULT);
    }
}
