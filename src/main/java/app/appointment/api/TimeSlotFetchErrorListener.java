/*
 * Handles any failed time-slot request by calling showLoading with false and then onError on the
 * holder's callback.
 */
package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class TimeSlotFetchErrorListener implements com.android.volley.Response.ErrorListener {
    public final TimeSlotHolder holder;
    public final Context context;
    public TimeSlotFetchErrorListener(TimeSlotHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AppController.showLoading(context, context.getString(R.string.str_loading), false);
        // Calls onError directly rather than the onFailure default, though both end in onError.
        holder.callback.onError();
    }
}
