package app.appointment.api;

import app.home.model.DoctorProfile;

import com.lantalin.beatodoc.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfoResponseListener implements com.android.volley.Response.Listener {

    public final DoctorInfoHolder loader;

    public DoctorInfoResponseListener(DoctorInfoHolder loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(Object response) {
        com.android.volley.NetworkResponse networkResponse = (com.android.volley.NetworkResponse) response;
        String responseBody = new String(networkResponse.data);
        try {
            loader.progressDialog.cancel();
            JSONObject jsonObject = new JSONObject(responseBody);
            if(jsonObject.has("status")){
                if(jsonObject.getString("status").equals("failed")){
                    loader.callback.onFailure();
                } else{
                    if(jsonObject.has("data")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");

                        DoctorProfile user = new DoctorProfile();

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
                        user.countryCode = "91";
                        AppController.saveUser(user);

                        loader.callback.onSuccess();
                    } else {
                        loader.callback.onFailure();
                    }
                }
            } else {
                loader.callback.onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loader.progressDialog.cancel();
            loader.callback.onFailure();
        }
    }
}
