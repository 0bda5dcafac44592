package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.AppointmentActivity.CancelListener;
import com.lantalin.beatodoc.R;

/**
 * Handles a failed cancel request: hides the loading dialog, then reports the failure.
 */
public class CancelErrorListener implements c.a.b.q.a_2 {
    public final AppointmentCallbackHolder target;
    public final Context context;

    public CancelErrorListener(AppointmentCallbackHolder holder, Context context) {
        this.target = holder;
        this.context = context;
    }

    @Override
    public void a(c.a.b.u error) {
        // Hiding first keeps the dialog from staying open over the failure handling.
        AppController.showLoading(context, context.getString(R.string.str_loading), false);
        ((CancelListener) target.callback).onFailure();
    }
}
