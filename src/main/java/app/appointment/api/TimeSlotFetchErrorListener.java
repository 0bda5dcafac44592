package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class TimeSlotFetchErrorListener implements com.android.volley.Response.ErrorListener {
    public final TimeSlotHolder doctorList;
    public final Context context;
    public TimeSlotFetchErrorListener(TimeSlotHolder doctorList, Context context){
        this.doctorList = doctorList;
        this.context = context;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AppController.showLoading(context, context.getString(R.string.str_loading), false);
        doctorList.callback.onError();
    }
}
