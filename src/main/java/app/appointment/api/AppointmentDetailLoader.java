/*
 * Fetches one appointment's full record from the server and hands it to a DetailCallback, parsed
 * into an AppointmentDetail along with its past appointments. loadAppointmentDetail shows the
 * loading indicator, posts the numeric id as JSON and queues the request. The response listener
 * later hides the indicator, maps the data object field by field and calls onDetailLoaded. A
 * "failed" status, any parse exception or a network error leads to onFailure instead. Each request
 * authenticates with HTTP Basic, built from the current user's id and phone when it is sent.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import app.appointment.model.AppointmentDetail;

import com.android.volley.DefaultRetryPolicy;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentDetailLoader {
    /**
     * Every listener of a load reads this field only when the response arrives, so replacing it
     * before then redirects the result.
     */
    public DetailCallback callback;

    public AppointmentDetailLoader(DetailCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts an asynchronous load and returns at once; the result comes later through callback.
     * appointmentId must be a decimal integer string, because it is parsed with Integer.parseInt
     * and sent as a JSON number: "42" becomes {"id":42}.
     */
    public void loadAppointmentDetail(final Context context, final String appointmentId) {
        AppController.showLoading(context, context.getString(R.string.str_loading), true);

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("id", Integer.parseInt(appointmentId));
            Log.d("request_id", jsonRequest.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // POST with the id object as body; the anonymous subclass below supplies the headers.
            com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST, "https://ws.example/appointmentsHistory2", jsonRequest, new com.android.volley.Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    JSONObject responseObject = (JSONObject) response;
                    try {
                        Log.d("request_id", responseObject.toString());
                        // Hidden before any parsing, so the early returns below also leave no
                        // indicator showing.
                        AppController.showLoading(context, context.getString(R.string.str_loading), false);
                        // A response without "status" ends here, and neither callback method is
                        // called.
                        if (!responseObject.has("status")) return;
                        // Any status other than exactly "failed" (case-sensitive) is treated as
                        // success.
                        if (!responseObject.getString("status").equals("failed")) {
                            final AppointmentDetail detailAppointment = new AppointmentDetail();
                            // As with a missing status, a success without "data" returns without
                            // calling the callback.
                            if (!responseObject.has("data")) return;

                            final JSONObject data = responseObject.getJSONObject("data");

                            // Each getString or getInt below throws JSONException when its key is
                            // absent, and the catch turns that into onFailure, so all these keys
                            // are required. getInt also accepts a numeric string such as "34".
                            detailAppointment.appointmentId = data.getString("id");
                            detailAppointment.userId = data.getString("userid");
                            detailAppointment.created = data.getString("created");
                            detailAppointment.apptTs = data.getString("appt_ts");
                            // time holds the same timestamp text as apptTs.
                            detailAppointment.time = detailAppointment.apptTs;
                            detailAppointment.patientAge = data.getInt("p_age");
                            detailAppointment.consultationType = data.getString("appt_type");
                            detailAppointment.patientName = data.getString("p_fname");
                            detailAppointment.patientGender = data.getString("p_gender");
                            detailAppointment.patientQuery = data.getString("p_query");
                            detailAppointment.patientMobile = data.getString("p_mobile");
                            detailAppointment.patientImage = data.getString("p_image");
                            detailAppointment.programme = data.getString("programme");

                            // The lists are created empty before the optional arrays are read, so
                            // receivers get an empty list rather than null when "p_upload",
                            // "issued_prescription" or "history" is missing.
                            detailAppointment.patientUploads = new ArrayList<>();

                            // notes is optional; when it is absent, educatorNotes keeps the value
                            // the model gives it.
                            if (data.has("notes")) {
                                detailAppointment.educatorNotes = data.getString("notes");
                            }
                            if (data.has("p_upload")) {
                                JSONArray array = data.getJSONArray("p_upload");
                                for (int i = 0; i < array.length(); i++) {
                                    // getString turns a non-string element into its text, so a
                                    // numeric entry 7 is stored as "7".
                                    detailAppointment.patientUploads.add(array.getString(i));
                                }
                            }

                            detailAppointment.caseNotes = data.getString("case_notes");
                            detailAppointment.prescriptions = new ArrayList<>();

                            if (data.has("issued_prescription")) {
                                JSONArray array = data.getJSONArray("issued_prescription");
                                for (int i = 0; i < array.length(); i++) {
                                    detailAppointment.prescriptions.add(array.getString(i));
                                }
                            }
                            detailAppointment.status = data.getString("status");
                            detailAppointment.remarks = data.getString("remarks");
                            detailAppointment.communication = data.getString("communication");
                            detailAppointment.date = data.getString("appt_date");

                            detailAppointment.history = new ArrayList<>();
                            if (data.has("history")) {
                                // Each history element must be an object with the main record's
                                // required keys. p_mobile, p_image and notes are not read for it,
                                // and time is not set.
                                final JSONArray historyArray = data.getJSONArray("history");
                                for (int j = 0; j < historyArray.length(); j++) {
                                    final JSONObject appt = historyArray.getJSONObject(j);

                                    final AppointmentDetail appointment = new AppointmentDetail();
                                    appointment.appointmentId = appt.getString("id");
                                    appointment.userId = appt.getString("userid");
                                    appointment.created = appt.getString("created");
                                    appointment.apptTs = appt.getString("appt_ts");
                                    appointment.patientAge = appt.getInt("p_age");
                                    appointment.consultationType = appt.getString("appt_type");
                                    appointment.patientName = appt.getString("p_fname");
                                    appointment.patientGender = appt.getString("p_gender");
                                    appointment.patientQuery = appt.getString("p_query");
                                    appointment.programme = appt.getString("programme");

                                    appointment.patientUploads = new ArrayList<>();
                                    if (appt.has("p_upload")) {
                                        JSONArray array = appt.getJSONArray("p_upload");
                                        for (int i = 0; i < array.length(); i++) {
                                            appointment.patientUploads.add(array.getString(i));
                                        }
                                    }
                                    // A history entry missing any required key, such as
                                    // case_notes, fails the whole load.
                                    appointment.caseNotes = appt.getString("case_notes");
                                    appointment.prescriptions = new ArrayList<>();

                                    if (appt.has("issued_prescription")) {
                                        JSONArray array = appt.getJSONArray("issued_prescription");
                                        for (int i = 0; i < array.length(); i++) {
                                            appointment.prescriptions.add(array.getString(i));
                                        }
                                    }
                                    appointment.status = appt.getString("status");
                                    appointment.remarks = appt.getString("remarks");
                                    appointment.communication = appt.getString("communication");
                                    appointment.date = appt.getString("appt_date");
                                    // History entries keep the server's order.
                                    detailAppointment.history.add(appointment);
                                }
                            }
                            // Reached only after every field and every history entry parsed.
                            callback.onDetailLoaded(detailAppointment);
                        } else
                            callback.onFailure();

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppController.showLoading(context, context.getString(R.string.str_loading), false);
                        callback.onFailure();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    // Covers network, timeout and HTTP error responses.
                    AppController.showLoading(context, context.getString(R.string.str_loading), false);
                    callback.onFailure();
                }
            }) {
                // Volley calls this when it sends the request, so the user current at send time is
                // used.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    try {
                        String auth = basicAuthToken(AppController.getUser().id, AppController.getUser().phone);
                        headers.put("Authorization", auth);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return headers;
                }

                // Produces "Basic " plus the Base64 of "id:phone".
                public final String basicAuthToken(String username, String password) throws UnsupportedEncodingException {
                    // A null id or phone becomes the text "null" through string concatenation.
                    final byte[] credentials = (username + ":" + password).getBytes("UTF-8");
                    // Example: id "12" and phone "98" give "12:98" and the header value "Basic
                    // MTI6OTg="; NO_WRAP keeps the Base64 on one line, as a header value needs.
                    return "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP);
                }
            };
            // The first attempt times out after 15000 ms, and retries and backoff use the library
            // defaults. Because this is a POST, a retry re-sends the same body.
            request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The shared queue sends the request off the calling thread and later calls one of the
            // listeners above.
            AppController.getInstance().addToRequestQueueWithTag(request, "appointment_detail");
        } catch (Exception e) {
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            callback.onFailure();
            e.printStackTrace();
        }
    }

    /**
     * What the appointment screen is told: the loaded appointment, or that the load failed.
     */
    public interface DetailCallback {
        /**
         * The detail received here always has non-null patientUploads, prescriptions and history
         * lists.
         */
        void onDetailLoaded(AppointmentDetail appointment);

        /**
         * Called for a "failed" status, an exception while parsing, a Volley error or a failure to
         * build the request; the loading indicator is already hidden each time.
         */
        void onFailure();
    }
}
