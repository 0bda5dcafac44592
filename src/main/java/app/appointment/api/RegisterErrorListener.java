/*
 * On any Volley error for the registration request, calls showLoading with false and reports
 * onError with a null message. This is the same value the response listener passes when parsing
 * fails.
 */
package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class RegisterErrorListener implements com.android.volley.Response.ErrorListener {
    public final RegisterHolder holder;
    public final Context context;

    public RegisterErrorListener(RegisterHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        this.holder.callback.onError(null);
    }
}
