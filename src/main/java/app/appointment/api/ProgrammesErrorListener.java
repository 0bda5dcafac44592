/*
 * Volley error handler for the programmes request: it calls AppController.showLoading with false,
 * then the holder's onFailure. A network or HTTP error is reported the same way as a failed reply.
 */
package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class ProgrammesErrorListener implements com.android.volley.Response.ErrorListener {

    public final ProgrammesHolder holder;
    public final Context context;

    public ProgrammesErrorListener(ProgrammesHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
        this.holder.callback.onFailure();
    }
}
