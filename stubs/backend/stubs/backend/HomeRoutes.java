package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The home screen's paths of the stand-in backend: the doctor's appointments (latest first, paged, searched),
 * availability, booking an appointment in a free slot (RescheduleRoutes.freeSlots, which also serves
 * /getSlots7) and the push token. State: "appointments" (each with its doctor_id; appt_ts is its
 * time of day, "hh:mm a"); availability and token live on the doctor.
 */
public class HomeRoutes {

    static final String DATE = "dd MMM yyyy";

    public static void register(Backend backend) {
        backend.route("/getDoctorAppointments6", call -> {
            JSONObject doctor = backend.doctor(call);
            if (doctor == null) {
                return Backend.failed("Unauthorized");
            }
            int limit = call.json.optInt("limit", 5);
            int page = call.json.optInt("pageno", 1);
            String query = call.json.optString("query").toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject appt : backend.appointments(doctor.getString("id"))) {
                String text = (appt.optString("p_fname") + " " + appt.optString("p_mobile") + " " + appt.optString("id")).toLowerCase(Locale.ROOT);
                if (text.contains(query)) {
                    found.add(appt);
                }
            }
            found.sort((a, b) -> Long.compare(when(b), when(a)));
            JSONArray data = new JSONArray();
            for (int i = (page - 1) * limit; i >= 0 && i < found.size() && i < page * limit; i++) {
                data.put(found.get(i));
            }
            JSONObject reply = Backend.success(data);
            String today = new SimpleDateFormat(DATE, Locale.ENGLISH).format(new Date());
            reply.put("date", today);
            reply.put("from", data.length() > 0 ? data.getJSONObject(0).getString("appt_date") : today);
            reply.put("to", data.length() > 0 ? data.getJSONObject(data.length() - 1).getString("appt_date") : today);
            return reply.put("flag_available", doctor.optBoolean("flag_available", true));
        });
        backend.route("/setFlag", call -> {
            JSONObject doctor = backend.doctor(call);
            if (doctor == null) {
                return Backend.failed("Unauthorized");
            }
            doctor.put("flag_available", call.json.getBoolean("flag_available"));
            return Backend.success(new JSONObject().put("flag_available", doctor.getBoolean("flag_available")));
        });
        backend.route("/addAppointment", call -> {
            JSONObject doctor = backend.doctor(call);
            if (doctor == null) {
                return Backend.failed("Unauthorized");
            }
            String date = call.param("date");
            String time = call.param("time");
            if (!RescheduleRoutes.freeSlots(backend, doctor.getString("id"), date).contains(time)) {
                return Backend.failed("This slot is not free");
            }
            JSONObject earlier = null;
            int lastId = 0;
            for (int i = 0; i < backend.list("appointments").length(); i++) {
                JSONObject appt = backend.list("appointments").getJSONObject(i);
                lastId = Math.max(lastId, appt.optInt("id"));
                if (appt.optString("doctor_id").equals(doctor.getString("id")) && appt.optString("p_mobile").equals(call.param("p_mobile"))) {
                    earlier = appt;
                }
            }
            JSONObject appt = new JSONObject()
                    .put("id", String.valueOf(lastId + 1)).put("doctor_id", doctor.getString("id"))
                    .put("userid", earlier != null ? earlier.getString("userid") : "0")
                    .put("newpatient", earlier != null ? "no" : "yes")
                    .put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()))
                    .put("appt_date", date).put("appt_ts", time)
                    .put("p_fname", call.param("p_fname")).put("p_mobile", call.param("p_mobile"))
                    .put("p_age", earlier != null ? earlier.getInt("p_age") : 0)
                    .put("p_gender", earlier != null ? earlier.getString("p_gender") : "")
                    .put("p_query", "").put("appt_type", "video").put("case_notes", "").put("remarks", "")
                    .put("communication", "").put("status", "APPT_INITIATED").put("p_image", "").put("programme", "")
                    .put("notes", "").put("p_upload", new JSONArray()).put("issued_prescription", new JSONArray());
            backend.list("appointments").put(appt);
            return Backend.success(appt).put("messege", "Appointment added");
        });
        backend.route("/updateToken", call -> {
            JSONObject doctor = backend.doctor(call);
            if (doctor == null) {
                return Backend.failed("Unauthorized");
            }
            doctor.put("token", call.param("token"));
            return Backend.success(new JSONObject());
        });
    }

    static long when(JSONObject appt) {
        try {
            return new SimpleDateFormat(DATE + " hh:mm a", Locale.ENGLISH).parse(appt.getString("appt_date") + " " + appt.getString("appt_ts")).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
