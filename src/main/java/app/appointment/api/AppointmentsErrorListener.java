/*
 * Handles a failed appointments request for Volley: it calls AppController.showLoading with false,
 * then reports onFailure to the holder's callback. That callback must be an
 * AppointmentsScreenCallback, or the cast throws.
 */
package app.appointment.api;

import android.content.Context;

import app.appointment.home.AppointmentsScreen.AppointmentsScreenCallback;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class AppointmentsErrorListener implements com.android.volley.Response.ErrorListener {
    public final AppointmentsHolder holder;
    public final Context context;

    public AppointmentsErrorListener(AppointmentsHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        ((AppointmentsScreenCallback)this.holder.callback).onFailure();
    }
}
