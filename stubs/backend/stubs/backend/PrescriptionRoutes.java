package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * The stand-in backend's paths for closing a consultation: the patient's programmes, the
 * prescription files of an appointment (upload, fetch by the URL the upload hands out, delete) and
 * the saved notes and prescription, which complete the appointment. Appointments are the state's
 * "appointments" (fields as the appointment replies carry them: id, userid, status, programme,
 * issued_prescription, ...); the programmes on offer are "programmes"; the uploaded files are kept
 * in "prescription_files", numbered by "prescription_uploads".
 */
public final class PrescriptionRoutes {

    private PrescriptionRoutes() {
    }

    public static void register(Backend backend) {
        backend.route("/getProgrammes/", call -> {
            if (backend.doctor(call) == null) {
                return Backend.failed("Unauthorized");
            }
            JSONArray programmes = backend.list("programmes");
            if (programmes.length() == 0) {
                return Backend.failed("None found");
            }
            String last = "";
            JSONArray appointments = backend.list("appointments");
            for (int i = 0; i < appointments.length(); i++) {
                JSONObject appointment = appointments.getJSONObject(i);
                if (appointment.optString("userid").equals(call.segments[1]) && !appointment.optString("programme").isEmpty()) {
                    last = appointment.optString("programme");
                }
            }
            return new JSONObject().put("status", "success").put("messege", "")
                    .put("programmes", programmes).put("last_prg_selected", last);
        });
        backend.route("/addPatientPrescription5/", call -> {
            JSONObject appointment = backend.find("appointments", "id", call.segments[1]);
            if (backend.doctor(call) == null || appointment == null) {
                return Backend.failed(appointment == null ? "No such appointment" : "Unauthorized");
            }
            byte[] body = call.body;
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = text.substring(0, text.indexOf("\r\n"));
            int headerEnd = text.indexOf("\r\n\r\n");
            String headers = text.substring(0, headerEnd);
            if (!headers.contains("name=\"dd\"")) {
                return Backend.failed("No file");
            }
            int nameAt = headers.indexOf("filename=\"") + 10;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, text.indexOf("\r\n" + boundary, headerEnd));
            // numbered by the uploads so far, so a number freed by a delete is not given again
            int number = backend.data.optInt("prescription_uploads") + 1;
            backend.data.put("prescription_uploads", number);
            JSONArray files = backend.list("prescription_files");
            String url = backend.baseUrl() + "/prescriptions/" + call.segments[1] + "/" + number + "_" + name;
            files.put(new JSONObject().put("url", url).put("appointment", call.segments[1])
                    .put("content", Base64.getEncoder().encodeToString(content)));
            if (!appointment.has("issued_prescription")) {
                appointment.put("issued_prescription", new JSONArray());
            }
            appointment.getJSONArray("issued_prescription").put(url);
            return Backend.success(new JSONObject().put("issued_prescription", appointment.getJSONArray("issued_prescription")));
        });
        backend.route("/prescriptions/", call -> {
            JSONObject file = backend.find("prescription_files", "url", backend.baseUrl() + call.path);
            if (file == null) {
                return null;
            }
            String type = URLConnection.guessContentTypeFromName(call.path);
            call.file = Base64.getDecoder().decode(file.getString("content"));
            call.fileType = type == null ? "application/octet-stream" : type;
            return new JSONObject();
        });
        backend.route("/deletePrescription", call -> {
            JSONObject appointment = backend.find("appointments", "id", call.param("apptId"));
            JSONArray issued = appointment == null ? new JSONArray() : appointment.optJSONArray("issued_prescription");
            for (int i = 0; backend.doctor(call) != null && issued != null && i < issued.length(); i++) {
                if (issued.getString(i).equals(call.param("prescription"))) {
                    issued.remove(i);
                    JSONArray files = backend.list("prescription_files");
                    for (int j = files.length() - 1; j >= 0; j--) {
                        if (files.getJSONObject(j).getString("url").equals(call.param("prescription"))) {
                            files.remove(j);
                        }
                    }
                    return new JSONObject().put("status", "success").put("message", "Prescription deleted");
                }
            }
            return new JSONObject().put("status", "failed").put("message", "No such prescription");
        });
        backend.route("/addPatientPrescriptionNew2/", call -> {
            JSONObject appointment = backend.find("appointments", "id", call.segments[1]);
            if (backend.doctor(call) == null || appointment == null) {
                return Backend.failed(appointment == null ? "No such appointment" : "Unauthorized");
            }
            for (String key : new String[]{"case_notes", "prescription_text", "programme", "remarks", "followup"}) {
                if (call.json.has(key)) {
                    appointment.put(key, call.json.getString(key));
                }
            }
            appointment.put("status", "APPT_COMPLETE");
            return Backend.success(appointment).put("messege", "Consultation of " + appointment.optString("p_fname") + " closed");
        });
    }
}
