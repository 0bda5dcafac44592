/*
 * Sends the doctor's profile details from one form. save reads the seven inputs, trimmed, and
 * passes them in order to DoctorProfileUpdateRequest. The DoctorInfoHolder it builds carries both
 * the progress dialog and this activity as the callback. The listeners report back through
 * onSuccess, which moves on to home, or onFailure, which keeps the form open.
 */
package com.lantalin.beatodoc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.android.volley.Request;

import app.appointment.api.DoctorInfoErrorListener;
import app.appointment.api.DoctorInfoResponseListener;
import app.appointment.api.DoctorProfileUpdateRequest;
import app.appointment.api.DoctorInfoHolder;
import app.home.BaseActivity;

/**
 * Completes the signed-in doctor's profile: the fields are sent, the reply is stored as the user,
 * then the home screen opens.
 */
public class DoctorInformationActivity extends BaseActivity implements DoctorInfoHolder.DoctorInfoCallback {

    public EditText nameInput, ageInput, specialityInput, educationInput, certificationInput, languagesInput, experienceInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_information);
        nameInput = findViewById(R.id.et_name);
        ageInput = findViewById(R.id.et_age);
        specialityInput = findViewById(R.id.et_speciality);
        educationInput = findViewById(R.id.et_education);
        certificationInput = findViewById(R.id.et_certification);
        languagesInput = findViewById(R.id.et_languages);
        experienceInput = findViewById(R.id.et_experience);
        findViewById(R.id.btn_save).setOnClickListener(view -> save());
    }

    public void save() {
        DoctorInfoHolder loader = new DoctorInfoHolder(this);
        // The progress dialog lives on the loader rather than in AppController's shared dialog
        // field, so that field's show and hide calls do not touch it.
        loader.progressDialog = new ProgressDialog(this);
        loader.progressDialog.setMessage(getString(R.string.str_loading));
        loader.progressDialog.show();
        // The seven values are positional and must follow the request constructor's order: name,
        // age, speciality, education, certification, languages, experience.
        DoctorProfileUpdateRequest request = new DoctorProfileUpdateRequest(loader, Request.Method.POST,
                "https://ws.portal.example/updateDoctorProfile", new DoctorInfoResponseListener(loader), new DoctorInfoErrorListener(loader),
                text(nameInput), text(ageInput), text(specialityInput), text(educationInput),
                text(certificationInput), text(languagesInput), text(experienceInput));
        AppController.getInstance().addToRequestQueueWithTag(request, "doctor_info");
    }

    /**
     * Trims the input; an empty field is sent as an empty string, since nothing is checked before
     * sending.
     */
    private static String text(EditText input) {
        return input.getText().toString().trim();
    }

    @Override
    public void onSuccess() {
        // Finishing after starting home means back does not return to the completed form.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onFailure() {
        // The form and its inputs stay as they were, so pressing save again resends the same
        // values.
        AppController.showValidationDialog(getString(R.string.whoops), getString(R.string.profile_not_saved), this);
    }
}
