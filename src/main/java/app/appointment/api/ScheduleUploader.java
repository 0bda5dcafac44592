/*
 * Builds one JSON body from a doctor's weekly time slots, three consultation values, slot
 * duration, one extra slot and a list of holidays, then POSTs it with Volley. The request
 * authenticates with a Basic header made from the current user's id and phone. uploadSchedule
 * shows a loading indicator first, and every path that reaches the callback hides it before
 * calling back. Server replies become either onScheduleUploadResult with a readable message or
 * onScheduleUploadFailure. Network errors, and exceptions while building or queueing the request,
 * also go to onScheduleUploadFailure.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import app.appointment.model.Holiday;
import app.appointment.model.TimeSlot;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a doctor's weekly schedule, consultation fees, extra slot and holidays to the server in
 * one POST, then reports the outcome through the callback.
 */
public class ScheduleUploader {
    /**
     * Read by the listeners when Volley delivers the reply, not when the request is made, so
     * reassigning it before the reply arrives redirects the outcome.
     */
    public ScheduleCallback callback;


    public ScheduleUploader(ScheduleCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the indicator, serializes the arguments into the request body and queues the POST,
     * then returns at once; the outcome arrives later through callback. The string arguments are
     * sent as given with no checks here, and a null one is dropped from the body because
     * JSONObject.put with a null value removes the key.
     */
    public void uploadSchedule(final Context context, ArrayList<TimeSlot> timeSlotArrayList, String consultation1, String consultation2, String consultation3, ArrayList<Holiday> holidays, String slotDuration, String extraDate, String start, String end) {


        AppController.showLoading(context, context.getString(R.string.str_loading), true);

        JSONObject req_object = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Only days marked available go into schedule; an unavailable day is left out entirely
            // rather than sent with isSelected false, so isSelected is true for every day in the
            // body.
            for (int i = 0; i < timeSlotArrayList.size(); i++) {
                if (timeSlotArrayList.get(i).available) {
                    JSONObject timeSlotJSONObject = new JSONObject();
                    timeSlotJSONObject.accumulate("title", timeSlotArrayList.get(i).day);
                    timeSlotJSONObject.accumulate("isSelected", timeSlotArrayList.get(i).available);

                    JSONArray slotsJSONArray = new JSONArray();

                    // fromTimes and toTimes are read pairwise by index, so toTimes needs at least
                    // as many entries as fromTimes; only JSONException is caught below.
                    for (int j = 0; j < timeSlotArrayList.get(i).fromTimes.size(); j++) {
                        JSONObject slotJSONObject = new JSONObject();
                        slotJSONObject.accumulate("from", timeSlotArrayList.get(i).fromTimes.get(j));
                        slotJSONObject.accumulate("to", timeSlotArrayList.get(i).toTimes.get(j));

                        slotsJSONArray.put(slotJSONObject);
                    }
                    // Each day becomes {title, isSelected, slots:[{from, to}, ...]}; for example,
                    // a day with two ranges yields a slots array of two objects in list order.
                    timeSlotJSONObject.put("slots", slotsJSONArray);
                    jsonArray.put(timeSlotJSONObject);
                }
            }
            req_object.put("schedule", jsonArray);

            // The three consultation values go out under c_1cons, c_3cons and c_6cons.
            req_object.put("c_1cons", consultation1);
            req_object.put("c_3cons", consultation2);
            req_object.put("c_6cons", consultation3);
            req_object.put("slot_duration", slotDuration);
            // The single extra slot goes out as three flat keys rather than as a nested object.
            req_object.put("extra_date", extraDate);
            req_object.put("extra_from", start);
            req_object.put("extra_to", end);

            JSONArray jsonArray1 = new JSONArray();

            // Holidays are sent in list order as one {holiday_start, holiday_end} object each; an
            // empty list sends an empty holidays array.
            for (int i = 0; i < holidays.size(); i++) {
                JSONObject holidaySlotJSONObject_start_end = new JSONObject();
                holidaySlotJSONObject_start_end.accumulate("holiday_start", holidays.get(i).from);
                holidaySlotJSONObject_start_end.accumulate("holiday_end", holidays.get(i).to);

                jsonArray1.put(holidaySlotJSONObject_start_end);
            }


            req_object.put("holidays", jsonArray1);

            Log.d("request_doc_schedule", req_object.toString());

        } catch (JSONException e) {
            // A JSONException stops filling the body but not the upload, so the request below
            // still goes out with whatever keys were put before it.
            e.printStackTrace();
        }

        // Only building and queueing the request run inside this try; getHeaders and the listeners
        // run later on Volley's side, so their exceptions are not caught here.
        try {
            // JsonObjectRequest turns req_object into the body string when it is constructed, so
            // later changes to req_object would not be sent.
            JsonObjectRequest insertDoctorSchedule = new JsonObjectRequest(Request.Method.POST, "https://api.clinic.example/insertDoctorSchedule4", req_object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    Log.d("response_doc_schedule", response.toString());

                    // The indicator is hidden before any branch, so a reply without status, or a
                    // success reply without data, ends with the indicator hidden and no callback.
                    AppController.showLoading(context, context.getString(R.string.str_loading), false);


                    try {
                        if (response.has("status")) {
                            // A failed status requires err_msg; if err_msg is absent, getString
                            // throws and the catch below reports a plain failure.
                            if (response.getString("status").equals("failed")) {
                                Log.d("message:", response.getString("err_msg"));
                                // Known server errors map to the same text minus the "Internal
                                // Server error " prefix; for example, "Internal Server error
                                // Additional Slots Overlapped" becomes "Additional Slots
                                // Overlapped". Matching is exact, so any other wording, spacing or
                                // case falls through to onScheduleUploadFailure.
                                if (response.getString("err_msg").equals("Internal Server error Overlapping Time Slots")) {
                                    callback.onScheduleUploadResult("Overlapping time slots");
                                } else if (response.getString("err_msg").equals("Internal Server error Start time for additonal slot is greater than the end time")) {
                                    callback.onScheduleUploadResult("Start time for additonal slot is greater than the end time");

                                } else if (response.getString("err_msg").equals("Internal Server error Start & end for additional slot are same")) {
                                    callback.onScheduleUploadResult("Start & end for additional slot are same");

                                } else if (response.getString("err_msg").equals("Internal Server error Please change end time of extra slot to 11:45 PM")) {
                                    callback.onScheduleUploadResult("Please change end time of extra slot to 11:45 PM");

                                } else if (response.getString("err_msg").equals("Internal Server error Time already passed for additional slot")) {
                                    callback.onScheduleUploadResult("Time already passed for additional slot");

                                } else if (response.getString("err_msg").equals("Internal Server error Additional Slots Overlapped")) {
                                    callback.onScheduleUploadResult("Additional Slots Overlapped");

                                } else
                                    callback.onScheduleUploadFailure();

                            } else {
                                // Any status other than failed counts as success, but only when
                                // data is present; the shown text comes from the messege key, and
                                // a missing messege throws into the catch.
                                if (response.has("data")) {
                                    JSONObject schedule_data = response.getJSONObject("data");
                                    callback.onScheduleUploadResult(response.getString("messege"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Catches JSON errors in the reply, such as a missing err_msg or messege,
                        // and reports them with no detail.
                        e.printStackTrace();
                        AppController.showLoading(context, context.getString(R.string.str_loading), false);
                        callback.onScheduleUploadFailure();
                    }


                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Timeouts, HTTP error codes and connectivity failures all arrive here once
                    // the retry policy is exhausted, and all give the same detail-less failure.
                    AppController.showLoading(context, context.getString(R.string.str_loading), false);
                    callback.onScheduleUploadFailure();
                }
            }) {
                // Volley calls this for every attempt, retries included, so the Authorization
                // value is rebuilt from AppController.getUser() each time. If token building
                // throws, the request goes out with Content-Type only.
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> params_header = new HashMap<>();
                    params_header.put("Content-Type", "application/json; charset=utf-8");
                    try {
                        // The user's id serves as the Basic user name and the phone as the
                        // password.
                        String basicAuth = basicAuthToken(AppController.getUser().id, AppController.getUser().phone);
                        params_header.put("Authorization", basicAuth);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return params_header;
                }

                // Builds the Basic auth header value from user and password
                public final String basicAuthToken(String user, String password) throws UnsupportedEncodingException {

                    // The Basic credential is user and password joined by a colon, e.g. "doc:pw"
                    // becomes "Basic ZG9jOnB3", with no line break.
                    final byte[] bytes = (user + ":" + password).getBytes("UTF-8");
                    return "Basic " + Base64.encodeToString(bytes, Base64.NO_WRAP);
                }
            };


            // 15000 ms is the first attempt's timeout; Volley's default retry count and backoff
            // multiplier then apply, so each retry gets a longer timeout than the one before.
            insertDoctorSchedule.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is queued under the tag doc_schedule, and this call returns before any
            // reply.
            AppController.getInstance().addToRequestQueueWithTag(insertDoctorSchedule, "doc_schedule");
        } catch (Exception e) {
            // Hides the indicator and reports failure if creating or queueing the request throws.
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            callback.onScheduleUploadFailure();
            e.printStackTrace();
        }
    }

    /**
     * Hears the outcome: a message to show (the server's message or a known error), or a failure.
     */
    public interface ScheduleCallback {
        /**
         * Receives the server's success message or a known error text; by then the indicator is
         * already hidden.
         */
        void onScheduleUploadResult(String message);

        /**
         * Receives no detail; it covers unknown server errors, unreadable replies, network errors
         * and exceptions while queueing.
         */
        void onScheduleUploadFailure();
    }
}
