package app.appointment.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlainJsonRequest extends c.a.b.w.h_2 {
    public PlainJsonRequest(RegisterHolder holder, int method, String url, JSONObject jsonObject, c.a.b.q.b_2 response, c.a.b.q.a_2 error) {
        super(method, url, jsonObject, response, error);

    }


    @Override
    public Map<String, String> h() {
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json; charset=utf-8");
        return map;
    }
}
