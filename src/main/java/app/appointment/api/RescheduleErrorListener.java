package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;
import com.lantalin.beatodoc.RescheduleAppointmentActivity;

public class RescheduleErrorListener implements c.a.b.q.a_2 {
    public final FeedbackHolder holder;
    public final Context context;

    public RescheduleErrorListener(FeedbackHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void a(c.a.b.u error) {
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        ((RescheduleAppointmentActivity.RescheduleSaveCallback) this.holder.target).onRescheduleFailed();
    }
}
