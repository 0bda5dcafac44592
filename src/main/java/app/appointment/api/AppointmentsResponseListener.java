/*
 * Turns an appointments reply into AppointmentDetail objects and reports the result to the
 * holder's callback, cast to AppointmentsScreenCallback. A "status" of "failed" gives onFailure.
 * Otherwise a non-empty "data" array is parsed into a list for onAppointmentsLoaded, and an empty
 * one gives onNoAppointments. Any exception while reading the reply also ends in onFailure, after
 * AppController.showLoading is called with false.
 */
package app.appointment.api;

import android.content.Context;

import app.appointment.home.AppointmentsScreen.AppointmentsScreenCallback;
import app.appointment.model.AppointmentDetail;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentsResponseListener implements com.android.volley.Response.Listener {

    public final AppointmentsHolder holder;
    public final Context context;
    public AppointmentsResponseListener(AppointmentsHolder holder, Context context){
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        try {
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            // A reply with no "status" key, or a non-failed reply with no "data" key, reaches no
            // callback at all.
            if (response.has("status")) {
                String str_status = response.getString("status");
                // The match is case-sensitive, so only the exact lower-case "failed" counts as
                // failure here.
                if (str_status.equals("failed")) {
                    ((AppointmentsScreenCallback) holder.callback).onFailure();
                } else {
                    if (response.has("data")) {
                        ArrayList<AppointmentDetail> list = new ArrayList<>();
                        JSONArray arr_list = response.getJSONArray("data");
                        // For example, a "data" array of two objects yields a two-element list; an
                        // empty array skips parsing and goes straight to onNoAppointments.
                        if (arr_list.length() > 0) {
                            for (int i = 0; i < arr_list.length(); i++) {
                                JSONObject obj = arr_list.getJSONObject(i);
                                AppointmentDetail appointmentDetail = new AppointmentDetail();
                                // Each key read below with getString or getInt is required, so one
                                // missing key in any element throws, drops the whole list and ends
                                // in onFailure.
                                appointmentDetail.appointmentId = obj.getString("id");
                                appointmentDetail.userId = obj.getString("userid");
                                appointmentDetail.created = obj.getString("created");
                                appointmentDetail.apptTs = obj.getString("appt_ts");
                                // The age is read as an int, so a value that cannot be read as a
                                // number throws and is reported as onFailure.
                                appointmentDetail.patientAge = obj.getInt("p_age");
                                appointmentDetail.consultationType = obj.getString("appt_type");
                                appointmentDetail.patientName = obj.getString("p_fname");
                                appointmentDetail.patientGender = obj.getString("p_gender");
                                appointmentDetail.patientQuery = obj.getString("p_query");
                                appointmentDetail.caseNotes = obj.getString("case_notes");
                                appointmentDetail.status = obj.getString("status");
                                appointmentDetail.remarks = obj.getString("remarks");
                                appointmentDetail.communication = obj.getString("communication");
                                appointmentDetail.date = obj.getString("appt_date");
                                // "programme" is optional; without it, or when it is JSON null,
                                // the field keeps whatever AppointmentDetail sets by default.
                                if(obj.has("programme") && !obj.isNull("programme")){
                                    appointmentDetail.programme = obj.getString("programme");
                                }
                                list.add(appointmentDetail);
                            }
                            ((AppointmentsScreenCallback) holder.callback).onAppointmentsLoaded(list);
                        } else {
                            ((AppointmentsScreenCallback) holder.callback).onNoAppointments();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // JSONExceptions from missing keys or wrong types all land here, so the screen hears
            // onFailure rather than getting a partly filled list.
            e.printStackTrace();
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            ((AppointmentsScreenCallback) holder.callback).onFailure();
        }
    }
}
