/*
 * Handles the feedback reply after calling showLoading with false and logging it. A "failed"
 * status reports onFeedbackFailed. Any other status shows the server's "messege" text in a dialog
 * on the feedback activity. A reply without "status" triggers nothing.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Log;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.FeedBackActivity;
import com.lantalin.beatodoc.R;

import org.json.JSONObject;

public class FeedbackResponseListener implements com.android.volley.Response.Listener {
    public final PrescriptionHolder holder;
    public final Context context;

    public FeedbackResponseListener(PrescriptionHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }
    @Override
    public void onResponse(Object response) {
        JSONObject obj = (JSONObject) response;
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        Log.d("request_prescription", obj.toString());
        try {
            if (obj.has("status")) {
                if (obj.getString("status").equals("failed")) {
                    this.holder.callback.onFeedbackFailed();
                } else {
                    // The message is read before the cast and the finishing check, so a missing
                    // "messege" key goes to the catch block and is reported as a failure.
                    String message = obj.getString("messege");
                    // The success path needs the holder's callback to be a
                    // FeedBackActivity.FeedbackListener; any other type throws and is reported as
                    // a failure.
                    FeedBackActivity.FeedbackListener cb = (FeedBackActivity.FeedbackListener) this.holder.callback;
                    // No dialog is shown on an activity that is already finishing.
                    if (!cb.activity.isFinishing()) {
                        // The dialog gets an empty title, with the server message as its text.
                        AppController.showValidationDialogGoHome("", message, cb.activity);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            this.holder.callback.onFeedbackFailed();
        }
    }
}
