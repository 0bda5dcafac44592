/*
 * Volley error handler for a time slot request: it calls AppController.showLoading with false,
 * then the holder's onFailure, so the screen hears of network and HTTP errors.
 */
package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class TimeSlotErrorListener implements com.android.volley.Response.ErrorListener {
    public final TimeSlotHolder holder;
    public final Context context;

    public TimeSlotErrorListener(TimeSlotHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        this.holder.callback.onFailure();
    }
}
