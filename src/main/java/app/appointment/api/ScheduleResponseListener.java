/*
 * Turns the schedule response into a ScheduleData and passes it, with the server's text message,
 * to the holder's callback. It builds seven day slots from Monday to Sunday and fills them from
 * the "schedule" array. It adds the optional extra date, holidays, slot durations and active slot,
 * and saves the three consultation fees in preferences as it reads them. A failure message
 * mentioning no schedule clears the fragment's day slots instead; other failures and any exception
 * call onFailure.
 */
package app.appointment.api;

import android.content.Context;
import android.util.Log;

import app.appointment.model.Holiday;
import app.appointment.model.ScheduleData;
import app.appointment.model.TimeSlot;
import app.home.DoctorScheduleFragment;
import app.home.DoctorScheduleFragment.ScheduleListener;

import com.android.volley.Response;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;
import common.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleResponseListener implements Response.Listener {
    public final ScheduleLoadHolder holder;
    public final Context context;

    public ScheduleResponseListener(ScheduleLoadHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseObject = (JSONObject) response;
        Log.d("response_schedule", responseObject.toString());

        try {
            // Hidden before parsing, so every branch below leaves it hidden.
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            // Without "status", or on success without "data", the method ends and no callback
            // runs.
            if (!responseObject.has("status")) return;
            if (!responseObject.getString("status").equals("failed")) {
                if (responseObject.has("data")) {
                    JSONObject dataObject = responseObject.getJSONObject("data");

                    final ScheduleData data = new ScheduleData();

                    // Once extraDate is present, extraStart and extraEnd are required.
                    if (dataObject.has("extraDate")) {
                        data.extraDate = dataObject.getString("extraDate");
                        data.extraStart = dataObject.getString("extraStart");
                        data.extraEnd = dataObject.getString("extraEnd");
                    }

                    data.days = new ArrayList<>();
                    final JSONArray scheduleArray = dataObject.getJSONArray("schedule");
                    final String[] days = new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
                    // Index 0 is Monday and 6 is Sunday; each day starts unavailable with empty
                    // lists, so days absent from the response stay that way.
                    for (int i = 0; i < 7; i++) {
                        data.days.add(new TimeSlot());
                        data.days.get(i).day = days[i];
                        data.days.get(i).available = false;
                        data.days.get(i).fromTimes = new ArrayList<>();
                        data.days.get(i).toTimes = new ArrayList<>();
                    }

                    // The loop stops at the first entry lacking "day": for [Monday, {}, Friday],
                    // only Monday is applied.
                    for (int i = 0; i < scheduleArray.length() && scheduleArray.getJSONObject(i).has("day"); i++) {
                        final JSONObject scheduleObject = scheduleArray.getJSONObject(i);
                        final String day = scheduleObject.getString("day");
                        for (int dayIndex = 0; dayIndex < 7; dayIndex++) {
                            // Names match case-sensitively, so "monday" is ignored; a day listed
                            // twice appends its slots to the same lists.
                            if (data.days.get(dayIndex).day.equals(day)) {
                                final JSONArray slotArray = scheduleObject.getJSONArray("slots");
                                // An empty slots array leaves that day unavailable.
                                if (slotArray.length() == 0) continue;

                                data.days.get(dayIndex).available = true;
                                // fromTimes and toTimes stay index-aligned: slots 09:00–12:00 and
                                // 14:00–17:00 give ["09:00","14:00"] and ["12:00","17:00"].
                                for (int j = 0; j < slotArray.length(); j++) {
                                    String fromTime = slotArray.getJSONObject(j).getString("from");
                                    String toTime = slotArray.getJSONObject(j).getString("to");

                                    data.days.get(dayIndex).fromTimes.add(fromTime);
                                    data.days.get(dayIndex).toTimes.add(toTime);
                                }
                            }
                        }
                    }

                    if (dataObject.has("holidays")) {
                        data.holidays = new ArrayList<>();
                        final JSONArray holidayArray = dataObject.getJSONArray("holidays");
                        for (int i = 0; i < holidayArray.length(); i++) {
                            data.holidays.add(new Holiday());
                            data.holidays.get(i).from = holidayArray.getJSONObject(i).getString("from");
                            data.holidays.get(i).to = holidayArray.getJSONObject(i).getString("to");
                        }
                    }

                    // Sized to the JSON array, so an empty slot_duration gives a zero-length
                    // array.
                    if (dataObject.has("slot_duration")) {
                        final JSONArray durationArray = dataObject.getJSONArray("slot_duration");
                        data.slotDurations = new String[durationArray.length()];
                        for (int i = 0; i < durationArray.length(); i++) {
                            data.slotDurations[i] = durationArray.getString(i);
                        }
                    }

                    // All three fees are required, and each is saved right after it is read: a
                    // missing c_3cons leaves consultation_1 saved while the load reports failure.
                    data.consultation1 = dataObject.getString("c_1cons");
                    AppUtils.savePreference(context, "consultation_1", dataObject.getString("c_1cons"));
                    data.consultation2 = dataObject.getString("c_3cons");
                    AppUtils.savePreference(context, "consultation_2", dataObject.getString("c_3cons"));
                    data.consultation3 = dataObject.getString("c_6cons");
                    AppUtils.savePreference(context, "consultation_3", dataObject.getString("c_6cons"));
                    if(dataObject.has("activeslot")){
                        data.activeSlot = dataObject.getString("activeslot");
                    }

                    // textMessege is required; the callback runs only after everything above has
                    // parsed.
                    holder.callback.onScheduleLoaded(data, dataObject.getString("textMessege"));
                }
            } else {
                // No schedule on the server yet: clear the day slots and untick all days
                if (responseObject.getString("messege").contains("No schedule found")) {
                    // This branch needs "messege"; without it the code throws into onFailure. The
                    // callback must be a ScheduleListener, and this path calls neither
                    // onScheduleLoaded nor onFailure.
                    DoctorScheduleFragment.clearDaySlots(((ScheduleListener) holder.callback).fragment);
                    ((ScheduleListener) holder.callback).fragment.allDaysCheckBox.setChecked(false);
                } else
                    holder.callback.onFailure();
            }

        } catch (Exception e) {
            // Any exception, including a failed cast or one thrown by the callback, is reported as
            // onFailure after the indicator is hidden again.
            e.printStackTrace();
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            holder.callback.onFailure();
        }
    }
}
