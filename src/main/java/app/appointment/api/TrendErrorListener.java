/*
 * On any Volley error for the trend request, calls showLoading with false and then reports onError
 * through the holder's callback. The error details are not passed on.
 */
package app.appointment.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class TrendErrorListener implements Response.ErrorListener {
    public final TrendHolder holder;
    public final Context context;

    public TrendErrorListener(TrendHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        this.holder.callback.onError();
    }
}
