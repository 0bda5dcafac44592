package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

/**
 * Reports any time slot request error as a failure.
 */
public class TimeSlotErrorListener implements com.android.volley.Response.ErrorListener {
    public final TimeSlotHolder screen;
    public final Context context;

    public TimeSlotErrorListener(TimeSlotHolder screen, Context context){
        this.screen = screen;
        this.context = context;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Called with false before notifying, the same as the success path.
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        this.screen.callback.onFailure();
    }
}
