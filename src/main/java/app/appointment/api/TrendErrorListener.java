package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;
import com.lantalin.beatodoc.TrendActivity;

public class TrendErrorListener implements c.a.b.q.a_2 {
    public final TrendHolder holder;
    public final Context context;

    public TrendErrorListener(TrendHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }
    @Override
    public void a(c.a.b.u error) {
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        TrendActivity.TrendRefreshCallback callback = (TrendActivity.TrendRefreshCallback) this.holder.callback;
        callback.onRefresh();
    }
}
