/*
 * Handles a failed token update by calling showLoading with false and then onFailure on the
 * holder's callback, which it casts to HomeActivity.TokenUpdateCallback.
 */
package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.HomeActivity;
import com.lantalin.beatodoc.R;

public class TokenUpdateErrorListener implements com.android.volley.Response.ErrorListener {
    public final TokenUpdateHolder holder;
    public final Context context;
    public TokenUpdateErrorListener(TokenUpdateHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // The cast after this call throws ClassCastException if the holder's callback is of
        // another type.
        AppController.showLoading(context, context.getString(R.string.str_loading), false);
        ((HomeActivity.TokenUpdateCallback) holder.callback).onFailure();
    }
}
