package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in paths for rescheduling an appointment: the free slots of a date, computed from the
 * doctor's weekly schedule with its extra dated slot (state key "schedules", the record
 * ScheduleRoutes saves) less its holidays and the appointments that hold a slot on that date
 * (state key "appointments"), and the move of an appointment to a free slot. Adding an
 * appointment (HomeRoutes) checks the same free slots.
 */
public final class RescheduleRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter HOLIDAY = DateTimeFormatter.ofPattern("d MMM yyyy h:mm a", Locale.ENGLISH);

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

    /**
     * The doctor's slots on the date ("dd MMM yyyy"): those of its weekday and, on the extra slot's
     * date, those of the extra slot, less the ones a holiday covers and the booked ones.
     */
    static List<String> freeSlots(Backend backend, String doctorId, String date) throws Exception {
        List<String> free = new ArrayList<>();
        JSONObject schedule = backend.find("schedules", "doctor_id", doctorId);
        if (schedule == null) {
            return free;
        }
        LocalDate day = LocalDate.parse(date, DATE);
        List<JSONObject> rows = new ArrayList<>();
        JSONArray days = schedule.getJSONArray("schedule");
        for (int d = 0; d < days.length(); d++) {
            if (days.getJSONObject(d).getString("day").equalsIgnoreCase(day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH))) {
                JSONArray slots = days.getJSONObject(d).getJSONArray("slots");
                for (int r = 0; r < slots.length(); r++) {
                    rows.add(slots.getJSONObject(r));
                }
            }
        }
        if (!schedule.optString("extraDate").isEmpty() && LocalDate.parse(schedule.getString("extraDate"), DATE).equals(day)) {
            rows.add(new JSONObject().put("from", schedule.getString("extraStart")).put("to", schedule.getString("extraEnd")));
        }
        int minutes = Integer.parseInt(schedule.getString("slot_duration"));
        for (JSONObject row : rows) {
            LocalTime to = LocalTime.parse(row.getString("to"), TIME);
            for (LocalTime t = LocalTime.parse(row.getString("from"), TIME);
                    !t.plusMinutes(minutes).isAfter(to); t = t.plusMinutes(minutes)) {
                if (!onHoliday(schedule, day.atTime(t), minutes) && !booked(backend, doctorId, date, t.format(TIME))) {
                    free.add(t.format(TIME));
                }
            }
        }
        return free;
    }

    /** Whether a holiday of the schedule ("d MMM yyyy h:mm a" from and to) covers part of the slot. */
    private static boolean onHoliday(JSONObject schedule, LocalDateTime start, int minutes) throws Exception {
        JSONArray holidays = schedule.getJSONArray("holidays");
        for (int i = 0; i < holidays.length(); i++) {
            LocalDateTime from = LocalDateTime.parse(holidays.getJSONObject(i).getString("from"), HOLIDAY);
            LocalDateTime to = LocalDateTime.parse(holidays.getJSONObject(i).getString("to"), HOLIDAY);
            if (start.isBefore(to) && from.isBefore(start.plusMinutes(minutes))) {
                return true;
            }
        }
        return false;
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
