/*
 * Interprets the server reply to a prescription delete. It calls AppController.showLoading with
 * false, then the holder's onPrescriptionDeleted or onFailure callback.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Log;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import org.json.JSONObject;

public class PrescriptionDeleteResponseListener implements com.android.volley.Response.Listener {

    public final PrescriptionDeleteHolder holder;
    public final Context context;

    public PrescriptionDeleteResponseListener(PrescriptionDeleteHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }
    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        Log.d("delete_pres",response.toString());
        try{
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            String status = response.getString("status");
            // Lower-casing makes the failure check case-insensitive; a reply with no "status" key
            // throws and is reported as onFailure.
            if(status.toLowerCase().equals("failed")) {
                this.holder.callback.onFailure();
            }else{
                // The value is only checked for presence: a success reply without a "message" key
                // throws, so the delete is reported as failed.
                response.getString("message");
                this.holder.callback.onPrescriptionDeleted();
            }
        }catch(Exception e){
            e.printStackTrace();
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            this.holder.callback.onFailure();
        }
    }
}
