package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in paths for rescheduling an appointment: the free slots of a date, computed from the
 * doctor's weekly schedule (state key "schedules", the record ScheduleRoutes saves) less the
 * appointments that hold a slot on that date (state key "appointments"), and the move of an
 * appointment to a free slot. Adding an appointment (HomeRoutes) checks the same free slots.
 */
public final class RescheduleRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private RescheduleRoutes() {
    }

    public static void register(Backend backend) {
        backend.route("/getSlots7", call -> {
            JSONObject doctor = backend.doctor(call);
            if (doctor == null) {
                return Backend.failed("Unauthorized");
            }
            return new JSONObject().put("status", "success").put("messege", "")
                    .put("timeslots", new JSONArray(freeSlots(backend, doctor.getString("id"), call.param("date"))));
        });
        backend.route("/appoinmentsReSchedule", call -> {
            JSONObject doctor = backend.doctor(call);
            if (doctor == null) {
                return Backend.failed("Unauthorized");
            }
            JSONObject appointment = backend.appointment(call, call.param("appt_id"));
            if (appointment == null) {
                return Backend.failed("No such appointment");
            }
            String date = call.param("date");
            String time = call.param("time");
            if (freeSlots(backend, doctor.getString("id"), date).contains(time)) {
                appointment.put("appt_date", date).put("appt_ts", time);
                return new JSONObject().put("status", "success").put("messege", "Appointment rescheduled");
            }
            return Backend.failed("Slot not available");
        });
    }

    /** The doctor's slots on the weekday of the date ("dd MMM yyyy"), less the booked ones. */
    static List<String> freeSlots(Backend backend, String doctorId, String date) throws Exception {
        List<String> free = new ArrayList<>();
        JSONObject schedule = backend.find("schedules", "doctor_id", doctorId);
        if (schedule == null) {
            return free;
        }
        String weekday = new SimpleDateFormat("EEEE", Locale.ENGLISH)
                .format(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(date));
        int minutes = Integer.parseInt(schedule.getString("slot_duration"));
        JSONArray days = schedule.getJSONArray("schedule");
        for (int d = 0; d < days.length(); d++) {
            if (!days.getJSONObject(d).getString("day").equalsIgnoreCase(weekday)) {
                continue;
            }
            JSONArray rows = days.getJSONObject(d).getJSONArray("slots");
            for (int r = 0; r < rows.length(); r++) {
                LocalTime to = LocalTime.parse(rows.getJSONObject(r).getString("to"), TIME);
                for (LocalTime t = LocalTime.parse(rows.getJSONObject(r).getString("from"), TIME);
                        !t.plusMinutes(minutes).isAfter(to); t = t.plusMinutes(minutes)) {
                    if (!booked(backend, doctorId, date, t.format(TIME))) {
                        free.add(t.format(TIME));
                    }
                }
            }
        }
        return free;
    }

    /** Whether an appointment that is not cancelled holds the doctor's slot. */
    private static boolean booked(Backend backend, String doctorId, String date, String time) throws Exception {
        for (JSONObject a : backend.appointments(doctorId)) {
            if (a.optString("appt_date").equals(date)
                    && a.optString("appt_ts").equals(time) && !a.optString("status").startsWith("APPT_CANCELLED")) {
                return true;
            }
        }
        return false;
    }
}
