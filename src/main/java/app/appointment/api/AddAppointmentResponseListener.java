/*
 * Handles the add-appointment server reply by calling showLoading with false, logging the JSON and
 * reading its "status". A "failed" status reports onSaveFailed. Any other status closes the
 * calling activity with result code 12, unless that activity is already finishing. A reply without
 * "status" produces no callback at all.
 */
package app.appointment.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lantalin.beatodoc.AddAppointmentActivity;
import com.lantalin.beatodoc.AddAppointmentActivity.AddAppointmentSaveCallback;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import org.json.JSONObject;

public class AddAppointmentResponseListener implements com.android.volley.Response.Listener {
    public final AddAppointmentHolder holder;
    public final Context context;

    public AddAppointmentResponseListener(AddAppointmentHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        // The cast relies on the JsonObjectRequest behind this call delivering a JSONObject.
        JSONObject obj = (JSONObject) response;
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        Log.d("request_add_appointment", obj.toString());
        try {
            if (obj.has("status")) {
                if (obj.getString("status").equals("failed")) {
                    ((AddAppointmentActivity.AddAppointmentSaveCallback) this.holder.callback).onSaveFailed();
                } else {
                    AddAppointmentSaveCallback cb = (AddAppointmentSaveCallback) this.holder.callback;
                    // The value is discarded, but getString throws if "messege" is absent. A
                    // success reply without that key therefore goes to the catch block and is
                    // reported as a failed save instead of closing the activity.
                    obj.getString("messege");
                    if (!cb.activity.isFinishing()) {
                        Intent i = new Intent();
                        // Result code 12 with an empty Intent is what the launching activity
                        // receives in onActivityResult.
                        cb.activity.setResult(12, i);
                        cb.activity.finish();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, such as a missing key or a callback of another type, repeats
            // showLoading with false and reports onSaveFailed.
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            ((AddAppointmentActivity.AddAppointmentSaveCallback) this.holder.callback).onSaveFailed();
        }
    }

}
