/*
 * Volley error handler for a holiday delete: it calls AppController.showLoading with false, then
 * tells the holder's HolidayDeleteCallback that the delete failed. Any network or HTTP error ends
 * in onFailure.
 */
package app.appointment.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class HolidayDeleteErrorListener implements Response.ErrorListener {

    public final Context context;
    public final HolidayDeleteHolder holder;

    public HolidayDeleteErrorListener(HolidayDeleteHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            holder.callback.onFailure();

    }
}
