/*
 * Turns the end-call reply into a callback on the manager. Status "failed" gives onEndCallFailed,
 * and any other status gives onEndCallSucceeded.
 */
package app.appointment.api;

import android.util.Log;

import org.json.JSONObject;

public class EndCallResponseListener implements com.android.volley.Response.Listener {
    public final CallEndManager manager;

    public EndCallResponseListener(CallEndManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject obj = (JSONObject) response;
        Log.d("request_end_call", obj.toString());
        try {
            // A reply with no "status" key calls neither method, so the caller gets no result.
            if (obj.has("status")) {
                if (obj.getString("status").equals("failed")) {
                    this.manager.callback.onEndCallFailed();
                } else {
                    this.manager.callback.onEndCallSucceeded();
                }
            }
        } catch (Exception ex) {
            // A non-string status or any other error while reading the reply is reported as a
            // failure.
            ex.printStackTrace();
            this.manager.callback.onEndCallFailed();
        }
    }
}
