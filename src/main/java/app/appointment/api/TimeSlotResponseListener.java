/*
 * Builds a list of unselected TimeSlot objects from the reply's "timeslots" array and hands it to
 * the holder's onTimeSlotsLoaded, calling AppController.showLoading with false first. Its parsing
 * matches TimeSlotFetchListener step for step, so a change in the reply format needs both classes
 * updated.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Log;

import app.appointment.model.TimeSlot;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeSlotResponseListener implements com.android.volley.Response.Listener {
    public final TimeSlotHolder holder;
    public final Context context;

    public TimeSlotResponseListener(TimeSlotHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }
    @Override
    public void onResponse(Object o) {
            JSONObject response = (JSONObject) o;
            try{
                Log.d("request_time_slot",response.toString());
                // The list starts empty, so a reply without "timeslots", or with an empty array,
                // still reaches onTimeSlotsLoaded with zero slots.
                List<TimeSlot> timeSlots = new ArrayList<>();
                if(response.has("timeslots")){
                    if(response.getJSONArray("timeslots").length() > 0 ){
                        JSONArray array = response.getJSONArray("timeslots");
                        for(int i = 0;i < array.length();i++){
                            TimeSlot timeSlot = new TimeSlot();
                            timeSlot.selected = false;
                            // Non-string entries keep their JSON text through toString; for
                            // example a number 900 would become the time "900".
                            timeSlot.time = array.get(i).toString();
                            timeSlots.add(timeSlot);
                        }
                    }
                }
                AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
                this.holder.callback.onTimeSlotsLoaded(timeSlots);
            }catch(Exception e){
                e.printStackTrace();
                // A missing key is handled above, but a "timeslots" value that is not an array
                // throws and is reported here as onFailure.
                AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
                this.holder.callback.onFailure();
            }
    }
}
