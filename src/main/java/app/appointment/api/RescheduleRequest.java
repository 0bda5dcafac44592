package app.appointment.api;

import android.util.Base64;

import com.lantalin.beatodoc.AppController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reschedule request that posts a JSON body and adds HTTP Basic credentials from the signed-in user to every
 * call.
 */
public class RescheduleRequest extends com.android.volley.toolbox.JsonObjectRequest {

    /**
     * holder is not stored; only the Volley arguments reach the superclass.
     */
    public RescheduleRequest(RescheduleHolder holder, int method, String url, JSONObject jsonRequest, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers are rebuilt on each call, so a change of user or password applies to the next
        // request without rebuilding this one.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        try {
            // A null user throws NullPointerException here, which the catch does not cover.
            String auth = basicAuthToken(AppController.getUser().id, AppController.getUser().phone);
            headers.put("Authorization", auth);
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the request is sent without Authorization.
            e.printStackTrace();
        }
        return headers;
    }

    public final String basicAuthToken(String username, String password) throws UnsupportedEncodingException {
        // Id and phone are joined with a colon as Basic auth needs; a null field becomes the
        // text "null".
        final byte[] credentials = (username + ":" + password).getBytes("UTF-8");
        // NO_WRAP: a line break would end the header value.
        return "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP);
    }
}
