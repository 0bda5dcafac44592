package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Stand-in paths for signing in with a one-time code and for the doctor's profile.
 * /docotp makes a six-digit code for the phone (state key "otps", with the device's push token);
 * /docotp/verify checks the phone's latest code, uses it up and returns the doctor with that phone
 * (a phone not yet known gets a new doctor with an empty profile), who takes the code's token; /updateDoctorProfile saves the profile fields of the
 * doctor whose credentials the call carries.
 */
public class SignInRoutes {

    static final String[] FIELDS = {"id", "fname", "lname", "yob", "speciality", "experience", "yop", "education",
            "certification", "languages", "image", "phone", "email", "otp", "age"};
    static final SecureRandom RANDOM = new SecureRandom();

    public static void register(Backend backend) {
        backend.route("/docotp", call -> {
            String phone = national(call.param("phone"));
            if (phone.length() != 10) {
                return Backend.failed("Invalid phone number");
            }
            String otp = String.format("%06d", RANDOM.nextInt(1000000));
            backend.list("otps").put(new JSONObject().put("phone", phone).put("otp", otp).put("token", call.param("token")));
            return Backend.success(new JSONObject().put("otp", otp));
        });
        backend.route("/docotp/verify", call -> {
            String phone = national(call.param("phone"));
            JSONArray otps = backend.list("otps");
            int latest = -1;
            for (int i = 0; i < otps.length(); i++) {
                if (otps.getJSONObject(i).getString("phone").equals(phone)) {
                    latest = i;
                }
            }
            if (latest < 0 || !otps.getJSONObject(latest).getString("otp").equals(call.param("otp"))) {
                return Backend.failed("Wrong OTP");
            }
            JSONObject used = (JSONObject) otps.remove(latest);
            JSONObject doctor = backend.find("doctors", "phone", phone);
            if (doctor == null) {
                doctor = new JSONObject();
                for (String field : FIELDS) {
                    doctor.put(field, "");
                }
                int id = 0;
                JSONArray doctors = backend.list("doctors");
                for (int i = 0; i < doctors.length(); i++) {
                    id = Math.max(id, doctors.getJSONObject(i).optInt("id"));
                }
                doctors.put(doctor.put("id", String.valueOf(id + 1)).put("phone", phone));
            }
            return Backend.success(doctor.put("token", used.getString("token")));
        });
        backend.route("/updateDoctorProfile", call -> {
            JSONObject doctor = backend.doctor(call);
            if (doctor == null) {
                return Backend.failed("Please sign in again");
            }
            String name = call.param("name").trim();
            int space = name.indexOf(' ');
            return Backend.success(doctor.put("fname", space < 0 ? name : name.substring(0, space))
                    .put("lname", space < 0 ? "" : name.substring(space + 1).trim())
                    .put("age", call.param("age")).put("speciality", call.param("specialistIn"))
                    .put("education", call.param("education")).put("certification", call.param("certification"))
                    .put("languages", call.param("languages")).put("experience", call.param("experienceYrs")));
        });
    }

    /** The phone's last ten digits, as the national number of an Indian mobile. */
    static String national(String phone) {
        String digits = String.valueOf(phone).replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }
}
