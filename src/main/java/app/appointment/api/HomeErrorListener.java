package app.appointment.api;

import android.content.Context;

import app.home.HomeFragment.AppointmentsCallback;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class HomeErrorListener implements com.android.volley.Response.ErrorListener {
    public final ScheduleHolder holder;
    public final Context context;

    public HomeErrorListener(ScheduleHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        AppointmentsCallback r = (AppointmentsCallback) this.holder.target;
        r.onFailure();
    }
}
