/*
 * Ends a call on the server. endCall builds a JSON body from the channel and appointment id and
 * queues an EndCallRequest, whose response and error listeners both point back at this manager.
 * The outcome arrives later on the manager's callback, as onEndCallSucceeded or onEndCallFailed.
 */
package app.appointment.api;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.lantalin.beatodoc.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class CallEndManager {
    public interface CallEndCallback {
        void onEndCallFailed();
        void onEndCallSucceeded();
    }

    public void endCall(String channel, String appointmentId) {
        JSONObject obj = new JSONObject();
        // If a put fails, the error is printed and the request is still sent with whatever keys
        // were already added.
        try {
            obj.put("channel", channel);
            obj.put("apptid", appointmentId);
            Log.d("request_end_call", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failure while building or queuing the request reports onEndCallFailed straight away,
        // without going through the listeners.
        try {
            EndCallRequest request = new EndCallRequest(this, com.android.volley.Request.Method.POST, "https://ws.service.example/endCall", obj, new EndCallResponseListener(this), new EndCallErrorListener(this));
            // Each attempt times out after 15000 ms, with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception ex) {
            this.callback.onEndCallFailed();
            ex.printStackTrace();
        }
    }

    /**
     * The listeners read this field only when the reply arrives, so replacing it before then
     * changes which callback is told.
     */
    public CallEndCallback callback;

    public CallEndManager(CallEndCallback callback) {
        this.callback = callback;
    }
}
