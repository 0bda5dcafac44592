package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;
import com.lantalin.beatodoc.RegisterActivity;

public class RegisterErrorListener implements c.a.b.q.a_2 {
    public final RegisterHolder holder;
    public final Context context;

    public RegisterErrorListener(RegisterHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void a(c.a.b.u error) {
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        ((RegisterActivity.RegisterResultCallback) this.holder.callback).onRegisterFailed(null);
    }
}
