/*
 * On any Volley error for the home appointments request, calls showLoading with false and then
 * reports onFailure through the holder's callback, which is the same callback the response
 * listener uses.
 */
package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class HomeErrorListener implements com.android.volley.Response.ErrorListener {
    public final HomeAppointmentsHolder holder;
    public final Context context;

    public HomeErrorListener(HomeAppointmentsHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        this.holder.callback.onFailure();
    }
}
