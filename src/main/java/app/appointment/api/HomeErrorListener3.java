package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.HomeActivity;
import com.lantalin.beatodoc.R;

public class HomeErrorListener3 implements c.a.b.q.a_2 {
    public final ListenerHolder homeHolder;
    public final Context context;
    public HomeErrorListener3(ListenerHolder homeHolder, Context context){
        this.homeHolder = homeHolder;
        this.context = context;
    }

    @Override
    public void a(c.a.b.u error) {
        AppController.showLoading(context, context.getString(R.string.str_loading), false);
        ((HomeActivity.TokenUpdateCallback) homeHolder.listener).onFailure();
    }
}
