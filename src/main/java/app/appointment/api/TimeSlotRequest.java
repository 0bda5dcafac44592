/*
 * Volley JSON request for time slots whose getHeaders sends a JSON content type and an HTTP Basic
 * Authorization header. The credentials come from AppController's session each time the headers
 * are built.
 */
package app.appointment.api;

import android.util.Base64;

import com.lantalin.beatodoc.AppController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TimeSlotRequest extends com.android.volley.toolbox.JsonObjectRequest {
    @Override
    public Map<String, String> getHeaders() {

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        // An unsupported UTF-8 encoding is only printed, so the headers then carry no
        // Authorization.
        try {
            headers.put("Authorization", basicAuth(AppController.getSession().username, AppController.getSession().password));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return headers;
    }
    public TimeSlotRequest(TimeSlotHolder holder, int method, String url, JSONObject jsonObject, com.android.volley.Response.Listener jsonObjectListener, com.android.volley.Response.ErrorListener jsonObjectErrorListener) {
        super(method,url,jsonObject,jsonObjectListener,jsonObjectErrorListener);


    }
    public final String basicAuth(String username,String password) throws UnsupportedEncodingException {
        // Builds "username:password", encodes its UTF-8 bytes as Base64 with NO_WRAP so the value
        // has no line breaks, and prefixes "Basic ".
        return "Basic " + Base64.encodeToString((username + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
