/*
 * Parses the home appointments reply into AppointmentDetail objects and hands them to the holder's
 * callback. A "failed" status gives onFailure. Otherwise, a non-empty "data" array becomes a list
 * of appointments plus a parallel list of their ids, delivered with the page's "from", "to",
 * "date" and "flag_available" values. An empty array gives onEmptyPage instead. Any parsing error
 * is reported as onFailure, so the callback gets either a whole page or nothing.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Log;

import app.appointment.model.AppointmentDetail;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeResponseListener implements com.android.volley.Response.Listener {
    public final HomeAppointmentsHolder holder;
    public final Context context;

    public HomeResponseListener(HomeAppointmentsHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }
    @Override
    public void onResponse(Object response) {
        JSONObject obj = (JSONObject) response;
        try {
            Log.d("home_appointment", obj.toString());
            // This call sits inside the try block, so when parsing fails it runs a second time in
            // the catch block.
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            // A reply without "status", or a non-failed one without "data", reaches no callback.
            if (obj.has("status")) {
                if (obj.getString("status").equals("failed")) {
                    this.holder.callback.onFailure();
                } else {
                    String from, to, date;
                    boolean available;
                    if (obj.has("data")) {
                        // ids holds each appointment's id in the same order as appts, so
                        // ids.get(i) belongs to appts.get(i).
                        List<AppointmentDetail> appts = new ArrayList<>();
                        List<String> ids = new ArrayList<String>();
                        JSONArray arr = obj.getJSONArray("data");
                        if (arr.length() > 0) {
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject apptObj = arr.getJSONObject(i);
                                AppointmentDetail d = new AppointmentDetail();
                                // Each getString and getInt below throws if its key is missing.
                                // That abandons the whole page, including appointments already
                                // parsed, and reports onFailure.
                                d.appointmentId = apptObj.getString("id");
                                d.userId = apptObj.getString("userid");
                                d.created = apptObj.getString("created");
                                d.apptTs = apptObj.getString("appt_ts");
                                // time starts as a copy of the appointment timestamp.
                                d.time = d.apptTs;
                                // getInt accepts a number or a numeric string; any other value
                                // throws.
                                d.patientAge = apptObj.getInt("p_age");
                                d.consultationType = apptObj.getString("appt_type");
                                // "newpatient" is the only optional key here: when it is absent,
                                // the field is set to an empty string instead of failing.
                                d.newPatient = (apptObj.has("newpatient")) ? apptObj.getString("newpatient") : "";
                                ids.add(d.appointmentId);
                                d.patientName = apptObj.getString("p_fname");
                                d.patientGender = apptObj.getString("p_gender");
                                d.patientQuery = apptObj.getString("p_query");
                                d.patientMobile = apptObj.getString("p_mobile");
                                // Uploads start as an empty list; this reply does not fill them.
                                d.patientUploads = new ArrayList<>();
                                d.caseNotes = apptObj.getString("case_notes");
                                d.status = apptObj.getString("status");
                                d.remarks = apptObj.getString("remarks");
                                d.communication = apptObj.getString("communication");
                                d.date = apptObj.getString("appt_date");
                                appts.add(d);
                            }
                            // These top-level values are read only after at least one appointment
                            // has been parsed. If any of them is missing, the parsed list is
                            // discarded and onFailure is called. For example, a reply with two
                            // items and all keys present calls onAppointmentsLoaded with two
                            // appointments and two ids.
                            from = obj.getString("from");
                            to = obj.getString("to");
                            date = obj.getString("date");
                            available = obj.getBoolean("flag_available");
                            this.holder.callback.onAppointmentsLoaded(from, to, date, available, appts, ids);
                        } else {
                            // An empty page needs only "flag_available"; if that key is absent,
                            // the catch block reports onFailure instead.
                            this.holder.callback.onEmptyPage(obj.getBoolean("flag_available"));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            this.holder.callback.onFailure();
        }
    }
}
