package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in paths for the doctor's weekly schedule: load, save and holiday delete. Each doctor's
 * schedule is one record under "schedules" (its "doctor_id") in the form the app loads; a save
 * arrives in another form (title, holiday_start/holiday_end, extra_date/extra_from/extra_to) and
 * is stored in the loaded form, so a saved schedule comes back on the next load and sets the free
 * slots (RescheduleRoutes.freeSlots).
 */
public final class ScheduleRoutes {

    private ScheduleRoutes() {
    }

    public static void register(Backend backend) {
        backend.route("/getDoctorSchedule5", call -> load(backend, call));
        backend.route("/insertDoctorSchedule4", call -> save(backend, call));
        backend.route("/deleteHoliday2", call -> deleteHoliday(backend, call));
    }

    private static JSONObject load(Backend backend, Backend.Call call) throws Exception {
        JSONObject doctor = backend.doctor(call);
        if (doctor == null) {
            return Backend.failed("Unauthorized");
        }
        JSONObject stored = backend.find("schedules", "doctor_id", doctor.getString("id"));
        if (stored == null) {
            return Backend.failed("No schedule found");
        }
        JSONObject data = new JSONObject();
        data.put("schedule", stored.getJSONArray("schedule"));
        data.put("holidays", stored.getJSONArray("holidays"));
        data.put("slot_duration", backend.list("slot_durations"));
        data.put("activeslot", stored.getString("slot_duration"));
        for (String fee : new String[]{"c_1cons", "c_3cons", "c_6cons"}) {
            data.put(fee, stored.getString(fee));
        }
        if (!stored.optString("extraDate").isEmpty()) {
            data.put("extraDate", stored.getString("extraDate"));
            data.put("extraStart", stored.getString("extraStart"));
            data.put("extraEnd", stored.getString("extraEnd"));
        }
        data.put("textMessege", shareText(doctor, stored));
        return Backend.success(data);
    }

    /** The text the doctor shares: the working hours of each day and the fees. */
    private static String shareText(JSONObject doctor, JSONObject stored) throws Exception {
        StringBuilder text = new StringBuilder("Dr. " + doctor.optString("fname") + " " + doctor.optString("lname") + " is available on:");
        JSONArray days = stored.getJSONArray("schedule");
        for (int i = 0; i < days.length(); i++) {
            JSONArray slots = days.getJSONObject(i).getJSONArray("slots");
            text.append('\n').append(days.getJSONObject(i).getString("day"));
            for (int j = 0; j < slots.length(); j++) {
                text.append(j == 0 ? " " : ", ").append(slots.getJSONObject(j).getString("from")).append(" - ").append(slots.getJSONObject(j).getString("to"));
            }
        }
        text.append("\nVoice consultation: ").append(stored.getString("c_3cons"));
        text.append("\nVideo consultation: ").append(stored.getString("c_6cons"));
        return text.toString();
    }

    private static JSONObject save(Backend backend, Backend.Call call) throws Exception {
        JSONObject doctor = backend.doctor(call);
        if (doctor == null) {
            return Backend.failed("Unauthorized");
        }
        JSONObject body = call.json;
        JSONArray schedule = new JSONArray();
        JSONArray sent = body.getJSONArray("schedule");
        for (int i = 0; i < sent.length(); i++) {
            JSONArray slots = sent.getJSONObject(i).getJSONArray("slots");
            if (overlaps(slots, null, null)) {
                return serverError("Overlapping Time Slots");
            }
            schedule.put(new JSONObject().put("day", sent.getJSONObject(i).getString("title")).put("slots", slots));
        }
        String extraDate = body.optString("extra_date");
        if (!extraDate.isEmpty()) {
            String problem = extraSlotProblem(schedule, extraDate, body.getString("extra_from"), body.getString("extra_to"));
            if (problem != null) {
                return serverError(problem);
            }
        }
        JSONArray holidays = new JSONArray();
        JSONArray sentHolidays = body.getJSONArray("holidays");
        for (int i = 0; i < sentHolidays.length(); i++) {
            JSONObject holiday = sentHolidays.getJSONObject(i);
            holidays.put(new JSONObject().put("from", holiday.getString("holiday_start")).put("to", holiday.getString("holiday_end")));
        }
        JSONObject stored = backend.find("schedules", "doctor_id", doctor.getString("id"));
        if (stored == null) {
            stored = new JSONObject().put("doctor_id", doctor.getString("id"));
            backend.list("schedules").put(stored);
        }
        stored.put("schedule", schedule).put("holidays", holidays);
        stored.put("c_1cons", body.getString("c_1cons")).put("c_3cons", body.getString("c_3cons")).put("c_6cons", body.getString("c_6cons"));
        stored.put("slot_duration", body.getString("slot_duration"));
        stored.put("extraDate", extraDate).put("extraStart", body.optString("extra_from")).put("extraEnd", body.optString("extra_to"));
        return Backend.success(new JSONObject().put("days", schedule.length())).put("messege", "Schedule saved successfully");
    }

    /** The reason the extra slot cannot be kept, in the server's words, or null. */
    private static String extraSlotProblem(JSONArray schedule, String date, String from, String to) throws Exception {
        if (to.equals("12:00 AM")) {
            return "Please change end time of extra slot to 11:45 PM";
        }
        Date start = at(date + " " + from);
        Date end = at(date + " " + to);
        if (start.equals(end)) {
            return "Start & end for additional slot are same";
        }
        if (start.after(end)) {
            return "Start time for additonal slot is greater than the end time";
        }
        if (start.before(new Date())) {
            return "Time already passed for additional slot";
        }
        String weekDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(start);
        for (int i = 0; i < schedule.length(); i++) {
            if (schedule.getJSONObject(i).getString("day").equals(weekDay) && overlaps(schedule.getJSONObject(i).getJSONArray("slots"), from, to)) {
                return "Additional Slots Overlapped";
            }
        }
        return null;
    }

    /** Whether two of the slots (and the extra from/to, when given) share some time. */
    private static boolean overlaps(JSONArray slots, String extraFrom, String extraTo) throws Exception {
        int count = slots.length() + (extraFrom == null ? 0 : 1);
        long[][] ranges = new long[count][];
        for (int i = 0; i < slots.length(); i++) {
            ranges[i] = new long[]{minutes(slots.getJSONObject(i).getString("from")), minutes(slots.getJSONObject(i).getString("to"))};
        }
        if (extraFrom != null) {
            ranges[count - 1] = new long[]{minutes(extraFrom), minutes(extraTo)};
        }
        for (int i = 0; i < count; i++) {
            for (int j = i + 1; j < count; j++) {
                if (ranges[i][0] < ranges[j][1] && ranges[j][0] < ranges[i][1]) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long minutes(String time) throws ParseException {
        return new SimpleDateFormat("hh:mm a", Locale.US).parse(time).getTime() / 60000;
    }

    private static Date at(String dateTime) throws ParseException {
        return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).parse(dateTime);
    }

    private static JSONObject serverError(String message) throws Exception {
        return Backend.failed(message).put("err_msg", "Internal Server error " + message);
    }

    private static JSONObject deleteHoliday(Backend backend, Backend.Call call) throws Exception {
        JSONObject doctor = backend.doctor(call);
        if (doctor == null) {
            return Backend.failed("Unauthorized");
        }
        JSONObject stored = backend.find("schedules", "doctor_id", doctor.getString("id"));
        JSONArray holidays = stored == null ? new JSONArray() : stored.getJSONArray("holidays");
        int removed = 0;
        for (int i = holidays.length() - 1; i >= 0; i--) {
            if (holidays.getJSONObject(i).getString("from").equals(call.param("start")) && holidays.getJSONObject(i).getString("to").equals(call.param("end"))) {
                holidays.remove(i);
                removed++;
            }
        }
        return Backend.success(new JSONObject().put("removed", removed)).put("messege", removed > 0 ? "Holiday deleted" : "Holiday was not saved");
    }
}
