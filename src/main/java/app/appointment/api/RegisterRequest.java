/*
 * Sends the registration JSON body through Volley with only a JSON content-type header. Unlike the
 * other requests here, it sends no Authorization header.
 */
package app.appointment.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterRequest extends com.android.volley.toolbox.JsonObjectRequest {
    public RegisterRequest(RegisterHolder holder, int method, String url, JSONObject jsonObject, com.android.volley.Response.Listener response, com.android.volley.Response.ErrorListener error) {
        super(method, url, jsonObject, response, error);

    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json; charset=utf-8");
        return map;
    }
}
