/*
 * Handles the registration reply. A "failed" status passes the server's message to onError. A
 * successful reply with a "data" object is turned into a DoctorProfile, saved through
 * AppController.saveUser and then reported with onDone. Any error while parsing leads to
 * onError(null).
 */
package app.appointment.api;

import android.content.Context;

import app.home.model.DoctorProfile;

import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;

import org.json.JSONObject;

public class RegisterResponseListener implements com.android.volley.Response.Listener {
    public final RegisterHolder holder;
    public final Context context;

    public RegisterResponseListener(RegisterHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject obj = (JSONObject) response;
        try {
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            // A reply without "status", or a successful one without "data", calls neither onDone
            // nor onError.
            if (obj.has("status")) {
                if (obj.getString("status").equals("failed")) {
                    // If "messege" is missing here, the exception is caught and onError is called
                    // with null instead.
                    this.holder.callback.onError(obj.getString("messege"));
                } else {
                    if (obj.has("data")) {
                        JSONObject dataObj = obj.getJSONObject("data");
                        // Every field is read with getString, so a single missing key skips both
                        // saveUser and onDone and goes to onError(null).
                        DoctorProfile profile = new DoctorProfile();
                        profile.id = dataObj.getString("id");
                        profile.firstName = dataObj.getString("fname");
                        profile.lastName = dataObj.getString("lname");
                        profile.yearOfBirth = dataObj.getString("yob");
                        profile.speciality = dataObj.getString("speciality");
                        profile.experience = dataObj.getString("experience");
                        profile.yearOfPractice = dataObj.getString("yop");
                        profile.education = dataObj.getString("education");
                        profile.certification = dataObj.getString("certification");
                        profile.languages = dataObj.getString("languages");
                        profile.image = dataObj.getString("image");
                        profile.phone = dataObj.getString("phone");
                        profile.email = dataObj.getString("email");
                        profile.otp = dataObj.getString("otp");
                        profile.age = dataObj.getString("age");
                        // The country code is fixed to "91" rather than taken from the reply.
                        profile.countryCode = "91";
                        // The profile is saved before onDone is called, so the callback runs only
                        // after saveUser has returned.
                        AppController.saveUser(profile);
                        this.holder.callback.onDone();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppController.showLoading(this.context, this.context.getString(R.string.str_loading), false);
            this.holder.callback.onError(null);

        }
    }
}
