package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.HomeActivity;
import com.lantalin.beatodoc.R;

public class TokenUpdateErrorListener implements com.android.volley.Response.ErrorListener {
    public final TokenUpdateHolder homeHolder;
    public final Context context;
    public TokenUpdateErrorListener(TokenUpdateHolder homeHolder, Context context){
        this.homeHolder = homeHolder;
        this.context = context;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AppController.showLoading(context, context.getString(R.string.str_loading), false);
        ((HomeActivity.TokenUpdateCallback) homeHolder.listener).onFailure();
    }
}
