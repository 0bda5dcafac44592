/*
 * Reports any failed journal request in one way: it calls showLoading with false and then
 * onFailure on the holder's callback, whatever the error was.
 */
package app.appointment.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class JournalErrorListener implements Response.ErrorListener {
    public final JournalHolder holder;
    public final Context context;
    public JournalErrorListener(JournalHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error itself is neither inspected nor logged.
        AppController.showLoading(context, context.getString(R.string.str_loading), false);
        holder.callback.onFailure();
    }
}
