package app.appointment.api;

import android.content.Context;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

public class DoctorListErrorListener implements com.android.volley.Response.ErrorListener {
    public final DoctorListHolder doctorList;
    public final Context context;
    public DoctorListErrorListener(DoctorListHolder doctorList, Context context){
        this.doctorList = doctorList;
        this.context = context;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        AppController.showLoading(context, context.getString(R.string.str_loading), false);
        doctorList.callback.onError();
    }
}
