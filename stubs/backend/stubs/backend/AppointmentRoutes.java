package stubs.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The stand-in's paths for one appointment and the appointment history: the appointment with its
 * patient's earlier ones, cancelling by the doctor, and the doctor's past appointments. State:
 * "appointments", each with the id of its doctor ("doctor_id") and its "created" time
 * ("yyyy-MM-dd HH:mm:ss", so that the text sorts by time).
 */
public final class AppointmentRoutes {

    private AppointmentRoutes() {
    }

    public static void register(Backend backend) {
        backend.route("/appointmentsHistory2", call -> {
            JSONObject appointment = backend.appointment(call, call.param("id"));
            if (appointment == null) {
                return Backend.failed("No such appointment");
            }
            JSONObject data = new JSONObject(appointment.toString());
            JSONArray history = new JSONArray();
            for (JSONObject earlier : newestFirst(backend, appointment.getString("doctor_id"))) {
                if (earlier.getString("userid").equals(appointment.getString("userid"))
                        && earlier.getString("created").compareTo(appointment.getString("created")) < 0) {
                    history.put(earlier);
                }
            }
            return Backend.success(data.put("history", history));
        });
        backend.route("/cancelAppointment", call -> {
            JSONObject appointment = backend.appointment(call, call.param("id"));
            if (appointment == null) {
                return Backend.failed("No such appointment");
            }
            String status = appointment.getString("status");
            if (!status.equals("APPT_INITIATED") && !status.equals("APPT_BOOKED")) {
                return Backend.failed("The appointment can no longer be cancelled");
            }
            appointment.put("status", "APPT_CANCELLED_DOC");
            return Backend.success(new JSONObject().put("messege", "Appointment cancelled"));
        });
        backend.route("/getAppointmentsHistory", call -> {
            JSONObject doctor = backend.doctor(call);
            if (doctor == null) {
                return Backend.failed("Not signed in");
            }
            JSONArray past = new JSONArray();
            for (JSONObject appointment : newestFirst(backend, doctor.getString("id"))) {
                String status = appointment.getString("status");
                if (!status.equals("APPT_INITIATED") && !status.equals("APPT_BOOKED")) {
                    past.put(appointment);
                }
            }
            return Backend.success(past);
        });
    }

    /** The doctor's appointments, the latest booked first. */
    private static List<JSONObject> newestFirst(Backend backend, String doctorId) throws JSONException {
        List<JSONObject> result = backend.appointments(doctorId);
        result.sort((a, b) -> b.optString("created").compareTo(a.optString("created")));
        return result;
    }
}
