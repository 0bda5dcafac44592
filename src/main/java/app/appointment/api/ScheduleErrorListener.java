/*
 * Error listener for the schedule load: a Volley error hides the loading indicator, then reports
 * onFailure to the holder's callback.
 */
package app.appointment.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class ScheduleErrorListener implements Response.ErrorListener {
    public final ScheduleLoadHolder holder;
    public final Context context;

    public ScheduleErrorListener(ScheduleLoadHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.showLoading(context, context.getString(R.string.str_loading), false);
        // The callback is taken from the holder at error time.
        holder.callback.onFailure();
    }
}
