/*
 * Volley error listener holding a PrescriptionHolder: any request error hides the loading
 * indicator, then calls the holder callback's onFailure.
 */
package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class FeedbackErrorListener implements com.android.volley.Response.ErrorListener {
    public final PrescriptionHolder holder;
    public final Context context;

    public FeedbackErrorListener(PrescriptionHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AppController.showLoading(context, context.getString(R.string.str_loading), false);
        // The callback is read from the holder when the error arrives.
        holder.callback.onFailure();
    }
}
