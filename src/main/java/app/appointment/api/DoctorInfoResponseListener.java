/*
 * Turns a doctor-info reply into a stored DoctorProfile. It decodes the raw NetworkResponse bytes
 * as JSON and closes the holder's progress dialog. It calls onSuccess only after a profile has
 * been built from the data object and saved through AppController. Every other outcome calls
 * onFailure.
 */
package app.appointment.api;

import app.home.model.DoctorProfile;

import com.lantalin.beatodoc.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfoResponseListener implements com.android.volley.Response.Listener {

    public final DoctorInfoHolder holder;

    public DoctorInfoResponseListener(DoctorInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires the request using this listener to deliver a NetworkResponse rather
        // than parsed JSON; the body is decoded with the platform's default charset.
        com.android.volley.NetworkResponse networkResponse = (com.android.volley.NetworkResponse) response;
        String responseBody = new String(networkResponse.data);
        try {
            holder.progressDialog.cancel();
            JSONObject jsonObject = new JSONObject(responseBody);
            if(jsonObject.has("status")){
                // Only the exact value failed counts as failure here; any other status value falls
                // through to the data check.
                if(jsonObject.getString("status").equals("failed")){
                    holder.callback.onFailure();
                } else{
                    if(jsonObject.has("data")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");

                        DoctorProfile user = new DoctorProfile();

                        // Each getString throws if its key is missing, which sends the whole reply
                        // to the catch block, so a partly filled profile is never saved.
                        user.id = dataObj.getString("id");
                        user.firstName = dataObj.getString("fname");
                        user.lastName = dataObj.getString("lname");
                        user.yearOfBirth = dataObj.getString("yob");
                        user.speciality = dataObj.getString("speciality");
                        user.experience = dataObj.getString("experience");
                        user.yearOfPractice = dataObj.getString("yop");
                        user.education = dataObj.getString("education");
                        user.certification = dataObj.getString("certification");
                        user.languages = dataObj.getString("languages");
                        user.image = dataObj.getString("image");
                        user.phone = dataObj.getString("phone");
                        user.email = dataObj.getString("email");
                        user.otp = dataObj.getString("otp");
                        user.age = dataObj.getString("age");
                        // The country code is fixed here rather than read from the reply.
                        user.countryCode = "91";
                        // Saving comes before onSuccess so the callback can already read the new
                        // profile through AppController.
                        AppController.saveUser(user);

                        holder.callback.onSuccess();
                    } else {
                        holder.callback.onFailure();
                    }
                }
            } else {
                holder.callback.onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON or any missing profile key ends here as a failure.
            holder.progressDialog.cancel();
            holder.callback.onFailure();
        }
    }
}
