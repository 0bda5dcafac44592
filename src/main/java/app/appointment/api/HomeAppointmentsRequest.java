/*
 * Builds its headers on each send: a JSON content type, plus an HTTP Basic Authorization value
 * made from the current user's id and phone joined with a colon and Base64-encoded.
 */
package app.appointment.api;

import android.util.Base64;

import com.lantalin.beatodoc.AppController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Home appointments request sending JSON with HTTP Basic credentials taken from the current user.
 */
public class HomeAppointmentsRequest extends com.android.volley.toolbox.JsonObjectRequest {

    public HomeAppointmentsRequest(HomeAppointmentsHolder holder, int method, String url, JSONObject jsonRequest, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * Volley calls this per send, so a change of user between queueing and sending is reflected.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        try {
            String auth = basicAuthToken(AppController.getUser().id, AppController.getUser().phone);
            headers.put("Authorization", auth);
        } catch (UnsupportedEncodingException e) {
            // When encoding fails, the map goes out with only Content-Type.
            e.printStackTrace();
        }
        return headers;
    }

    public final String basicAuthToken(String username, String password) throws UnsupportedEncodingException {
        // Basic auth format is "id:phone" as UTF-8, then Base64.
        final byte[] credentials = (username + ":" + password).getBytes("UTF-8");
        // Example: id "7" and phone "55" give "7:55" and "Basic Nzo1NQ==".
        return "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP);
    }
}
