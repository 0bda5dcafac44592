package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class TrendsErrorListener implements c.a.b.q.a_2 {
    public final TrendsHolder trendsHolder;
    public final Context context;
    public TrendsErrorListener(TrendsHolder trendsHolder, Context context) {
        this.trendsHolder = trendsHolder;
        this.context = context;
    }

    @Override
    public void a(c.a.b.u error) {
        AppController.showLoading(context, context.getString(R.string.str_loading), false);
        trendsHolder.callback.onFailure();
    }
}
