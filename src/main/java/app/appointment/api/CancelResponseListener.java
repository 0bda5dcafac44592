/*
 * Handles a cancel request's response by hiding the loading indicator. On success it asks the
 * appointment screen to reload instead of calling a success callback. A "failed" status or any
 * exception goes to the holder callback's onFailure.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Log;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.AppointmentActivity;
import com.lantalin.beatodoc.AppointmentActivity.CancelListener;
import com.lantalin.beatodoc.R;

import org.json.JSONObject;

public class CancelResponseListener implements com.android.volley.Response.Listener {
    public final CancelHolder holder;
    public final Context context;

    public CancelResponseListener(CancelHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseObject = (JSONObject) response;
        try {
            Log.d("request_cancel", responseObject.toString());
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            // Compared in lower case, so "FAILED" also counts as failure; a missing status throws
            // into the catch.
            if (!responseObject.getString("status").toLowerCase().equals("failed")) {
                JSONObject data = responseObject.getJSONObject("data");
                // The value is unused, but a response without data.messege throws here and is
                // reported as failure.
                data.getString("messege");

                // The callback must be a CancelListener; any other type throws and becomes
                // onFailure.
                CancelListener listener = (CancelListener) holder.callback;
                // No reload while the activity is finishing.
                if (!listener.activity.isFinishing())
                    AppointmentActivity.loadAppointment(listener.activity);

            } else
                holder.callback.onFailure();

        } catch (Exception e) {
            e.printStackTrace();
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            holder.callback.onFailure();
        }
    }
}
