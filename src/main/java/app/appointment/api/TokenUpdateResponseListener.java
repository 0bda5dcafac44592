/*
 * Handles the token update reply. It calls showLoading with false and logs whether the status was
 * success or failed. The holder's callback is reached only from the catch block, so a normal
 * reply, whatever its status, produces no callback.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Log;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.HomeActivity;
import com.lantalin.beatodoc.R;

import org.json.JSONObject;

public class TokenUpdateResponseListener implements com.android.volley.Response.Listener {
    public final TokenUpdateHolder holder;
    public final Context context;
    public TokenUpdateResponseListener(TokenUpdateHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {

        // The cast sits outside the try, so a reply that is not a JSONObject throws here uncaught.
        JSONObject jsonObject = (JSONObject)response;

        try {
            Log.d("response_token",jsonObject.toString());
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            // A reply with no status, or with another value, is not logged as either outcome.
            if(jsonObject.has("status")){
                if(jsonObject.getString("status").equals("success")){
                    Log.d("response_token","token updated successfully");
                } else if(jsonObject.getString("status").equals("failed")){
                    Log.d("response_token","token updated failed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            ((HomeActivity.TokenUpdateCallback) holder.callback).onFailure();
        }
    }
}
