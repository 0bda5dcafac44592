/*
 * Sends the schedule load request with a JSON content type and HTTP Basic credentials from the
 * current user's id and phone, built afresh on every send.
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

/**
 * Schedule load request sending JSON with HTTP Basic credentials from the signed-in user.
 */
public class ScheduleLoadRequest extends JsonObjectRequest {

    public ScheduleLoadRequest(ScheduleLoadHolder holder, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        try {
            String auth = basicAuthToken(AppController.getUser().id, AppController.getUser().phone);
            headers.put("Authorization", auth);
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the request still goes out with only Content-Type.
            e.printStackTrace();
        }
        return headers;
    }

    public final String basicAuthToken(String username, String password) throws UnsupportedEncodingException {
        // Basic auth uses "id:phone", UTF-8 encoded, then Base64 on one line.
        final byte[] credentials = (username + ":" + password).getBytes("UTF-8");
        // Example: id "5" and phone "6" give "5:6" and "Basic NTo2"; NO_WRAP keeps it on one line.
        return "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP);
    }
}
