/*
 * Volley error listener for a cancel request: on any network or HTTP error it hides the loading
 * indicator, then reports failure through the holder's callback.
 */
package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class CancelErrorListener implements com.android.volley.Response.ErrorListener {
    public final CancelHolder holder;
    public final Context context;

    public CancelErrorListener(CancelHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AppController.showLoading(context, context.getString(R.string.str_loading), false);
        // The callback is read from the holder at error time.
        holder.callback.onFailure();
    }
}
