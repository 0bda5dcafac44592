package app.appointment.api;

import android.content.Context;

import app.home.DoctorScheduleFragment.HolidayScreenCallback;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

/**
 * Reports any holiday-delete request error as a failure.
 */
public class HolidayDeleteErrorListener implements c.a.b.q.a_2 {

    public final Context context;
    public final HolidayDeleteHolder callback;

    public HolidayDeleteErrorListener(HolidayDeleteHolder callback, Context context){
        this.callback = callback;
        this.context = context;
    }
    @Override
    public void a(c.a.b.u error) {
            // Called with false before notifying, the same as the success path.
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            ((HolidayScreenCallback) callback.callback).onFailure();

    }
}
