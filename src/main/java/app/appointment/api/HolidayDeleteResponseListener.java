/*
 * Reads the server reply to a holiday delete and reports onHolidayDeleted or onFailure through the
 * holder's callback, after calling AppController.showLoading with false.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import org.json.JSONObject;

public class HolidayDeleteResponseListener implements Response.Listener {

    public final Context context;
    public final HolidayDeleteHolder holder;

    public HolidayDeleteResponseListener(HolidayDeleteHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResponse(Object o) {
            JSONObject response = (JSONObject) o;
            Log.d("delete_holiday",response.toString());
            try{
                AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
                String status = response.getString("status");
                // The status is lower-cased first, so "failed", "FAILED" and "Failed" all count as
                // failure; a reply with no "status" key throws and also ends in onFailure.
                if(status.toLowerCase().equals("failed")) {
                    holder.callback.onFailure();
                }else{
                    // The value is discarded, but the lookup throws when "messege" is missing, so
                    // a success reply without that key is reported as onFailure.
                    response.getString("messege");
                    holder.callback.onHolidayDeleted();
                }
            }catch(Exception e){
                e.printStackTrace();
                AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
                holder.callback.onFailure();
            }
    }
}
