/*
 * Handles the reschedule reply after calling showLoading with false and logging it. A "failed"
 * status reports onRescheduleFailed. Any other status finishes the reschedule activity, unless it
 * is already finishing. A reply without "status" triggers nothing.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Log;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;
import com.lantalin.beatodoc.RescheduleAppointmentActivity.RescheduleSaveCallback;

import org.json.JSONObject;

public class RescheduleResponseListener implements com.android.volley.Response.Listener {
    public final RescheduleHolder holder;
    public final Context context;

    public RescheduleResponseListener(RescheduleHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject obj = (JSONObject) response;
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        Log.d("request_reschedule", obj.toString());
        try {
            if (obj.has("status")) {
                if (obj.getString("status").equals("failed")) {
                    this.holder.callback.onRescheduleFailed();
                } else {
                    // The success path needs the callback to be a RescheduleSaveCallback; any
                    // other type throws and is reported as a failure.
                    RescheduleSaveCallback cb = (RescheduleSaveCallback) this.holder.callback;
                    // The value is unused, but a missing "messege" key throws here. In that case
                    // the activity stays open and onRescheduleFailed is called.
                    obj.getString("messege");
                    if (!cb.activity.isFinishing()) {
                        // Unlike the add-appointment flow, no result code is set before finishing.
                        cb.activity.finish();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            this.holder.callback.onRescheduleFailed();
        }
    }

}
