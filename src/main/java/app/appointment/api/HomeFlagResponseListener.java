/*
 * Applies the doctor's availability flag from a server response to the home screen. On success it
 * sets the screen's switch and status text directly, through the AvailabilityListener held by the
 * holder. A "failed" status or any exception is reported as onFailure. The loading indicator is
 * not touched here.
 */
package app.appointment.api;

import android.util.Log;

import app.home.HomeFragment.AvailabilityListener;

import org.json.JSONObject;

public class HomeFlagResponseListener implements com.android.volley.Response.Listener {
    public final HomeFlagHolder holder;

    public HomeFlagResponseListener(HomeFlagHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseObject = (JSONObject) response;
        Log.d("home_flag", responseObject.toString());
        try {
            // Without "status" the response is ignored and no callback runs.
            if (!responseObject.has("status")) return;
            if (!responseObject.getString("status").equals("failed")) {
                // A success without "data" changes nothing either.
                if (responseObject.has("data")) {
                    JSONObject dataObject = responseObject.getJSONObject("data");
                    // Required inside data; getBoolean also accepts the strings "true" and
                    // "false", and anything else throws into the catch.
                    boolean flagAvailable = dataObject.getBoolean("flag_available");
                    // The callback must be an AvailabilityListener, or the cast throws and
                    // onFailure is called.
                    AvailabilityListener listener = (AvailabilityListener) holder.callback;
                    // Reflect the doctor's availability flag on the home screen
                    if (flagAvailable) {
                        listener.screen.docSwitch.setChecked(true);
                        listener.screen.tv_status.setText("Available");
                    } else {
                        listener.screen.docSwitch.setChecked(false);
                        listener.screen.tv_status.setText("Unavailable");
                    }
                }
            } else {
                holder.callback.onFailure();
            }

        } catch (Exception e) {
            e.printStackTrace();
            holder.callback.onFailure();
        }
    }
}
