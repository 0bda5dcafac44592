/*
 * Sends the trend JSON body through Volley with a JSON content type and a Basic Authorization
 * header built from the current user's id and phone. This is the same header scheme the
 * appointment and end-call requests use.
 */
package app.appointment.api;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lantalin.beatodoc.AppController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrendRequest extends JsonObjectRequest {
    public TrendRequest(TrendHolder holder, int method, String url, JSONObject jsonObject, Response.Listener<JSONObject> response, Response.ErrorListener error) {
        super(method, url, jsonObject, response, error);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The map is built fresh on each call, so the header uses the user stored at the moment
        // Volley asks for headers.
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json; charset=utf-8");
        // If UTF-8 encoding fails, the request goes out with only Content-Type.
        try {
            map.put("Authorization", basicAuth(AppController.getUser().id, AppController.getUser().phone));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Example: "a" and "b" join as "a:b", which encodes to "YTpi" without line breaks, giving
     * "Basic YTpi".
     */
    public final String basicAuth(String username, String password) throws UnsupportedEncodingException{
        return "Basic " + Base64.encodeToString((username + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
