/*
 * Maps the start-call reply to the controller's listener: a status of "failed" gives onFailure,
 * and any other status gives onSuccess.
 */
package app.appointment.api;

import android.util.Log;

import org.json.JSONObject;

public class StartCallResponseListener implements com.android.volley.Response.Listener {
    public final StartCallController controller;

    public StartCallResponseListener(StartCallController controller){
        this.controller = controller;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        Log.d("request_start_call",response.toString());
        try {
            // A reply without a "status" key calls neither method; an exception while reading the
            // status is reported as onFailure.
            if (response.has("status")) {
                String str_status = response.getString("status");
                if (str_status.equals("failed")) {
                    controller.listener.onFailure();
                } else {
                    controller.listener.onSuccess();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            controller.listener.onFailure();
        }
    }
}
