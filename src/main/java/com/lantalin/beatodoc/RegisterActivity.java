/*
 * Runs phone sign-in with a one-time code. The login button checks the typed number, reduces it to
 * its national digits under country code 91 and asks OtpSender to send a code, after which
 * OtpCallbackHandler switches the screen to code entry. The done button posts that number, the
 * country code and the typed code as JSON to the verify endpoint through Volley, and
 * verifyListener then opens the next screen or shows the error. Each send also starts the SMS
 * Retriever, and smsReceiver, registered while the activity is resumed, hands a retrieved code to
 * onCodeReceived. The number is read from the field again at each step, so login, resend and done
 * send the same number only while the field is unchanged.
 */
package com.lantalin.beatodoc;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import common.util.ValidationUtils;
import app.home.BaseActivity;
import app.home.FocusShowKeyboardListener;
import app.home.NetworkUtils;
import app.appointment.api.OtpSender;
import app.appointment.api.RegisterRequest;
import app.appointment.api.RegisterErrorListener;
import app.appointment.api.RegisterHolder;
import app.appointment.api.RegisterResponseListener;

import com.lantalin.beatodoc.services.SMSBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all five clickable views set up in onCreate, and as the code
 * listener for smsReceiver.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, SMSBroadcastReceiver.SmsCodeListener {

    /**
     * These views are public so that OtpCallbackHandler can switch the screen to code entry and
     * read otpInput.
     */
    public EditText phoneInput, otpInput;
    public TextView resendOtpView;
    public TextView termConditionView, privacyPolicyView;
    public LinearLayout phoneLayout, otpLayout, loginLayout, btnDoneLayout;

    public SMSBroadcastReceiver smsReceiver;
    public IntentFilter smsIntentFilter;

    /**
     * One callback instance, built with this activity, serves every send: both the login button
     * and the resend link pass it to a new OtpSender.
     */
    public OtpSender.OtpCallback otpCallback = new OtpCallbackHandler(this);

    /**
     * A new RegisterHolder wraps this listener on each tap of the done button, and that holder is
     * then passed to both Volley listeners.
     */
    public RegisterHolder.RegisterCallback verifyListener = new RegisterHolder.RegisterCallback() {
        @Override
        public void onDone() {
            Intent intent;
            // A user with neither education nor speciality set goes to DoctorInformationActivity, any
            // other user goes to HomeActivity.
            if (!ValidationUtils.isValid(AppController.getUser().education) && !ValidationUtils.isValid(AppController.getUser().speciality)) {
                intent = new Intent(RegisterActivity.this, DoctorInformationActivity.class);
            } else {
                intent = new Intent(RegisterActivity.this, HomeActivity.class);
            }
            // The activity finishes after starting the next screen, so pressing back from there
            // does not return to sign-in.
            startActivity(intent);
            RegisterActivity.this.finish();
        }

        @Override
        public void onError(final String message) {
            // A null message shows nothing. The catch in the done branch relies on this when it
            // reports a failure to queue the request.
            if (!RegisterActivity.this.isFinishing() && message != null) {
                AppController.showValidationDialog(getString(R.string.whoops), message, RegisterActivity.this);
            }
        }
    };

    public NetworkUtils networkHelper;

    /** The field that FocusRequestRunnable moves focus to. */
    public View focusField;

    /** Hands this activity to FocusRequestRunnable. */
    public class FocusHandler {
        public final RegisterActivity outer = RegisterActivity.this;
    }

    /**
     * Views exist only after setContentView, so every lookup and listener comes after it. The
     * receiver and filter are built here because onResume, which runs after onCreate, registers
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        networkHelper = new NetworkUtils();

        phoneInput = findViewById(R.id.et_mobile);
        otpInput = findViewById(R.id.et_otp);
        resendOtpView = findViewById(R.id.tv_resendOtp);
        termConditionView = findViewById(R.id.tv_term_condition);
        privacyPolicyView = findViewById(R.id.tv_privacy_policy);
        phoneLayout = findViewById(R.id.ll_phone);
        otpLayout = findViewById(R.id.ll_otp);
        loginLayout = findViewById(R.id.ll_btn_login);
        btnDoneLayout = findViewById(R.id.ll_btn_done);

        resendOtpView.setOnClickListener(this);
        btnDoneLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        termConditionView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);

        // The listener is attached before requestFocus, so it is already listening when the first
        // focus change arrives.
        phoneInput.setOnFocusChangeListener(new FocusShowKeyboardListener(this));
        phoneInput.requestFocus();

        smsReceiver = new SMSBroadcastReceiver();
        smsReceiver.setListener(this);

        smsIntentFilter = new IntentFilter();
        // The filter holds only the broadcast action that the SMS Retriever sends when it gets a
        // matching message.
        smsIntentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Views are told apart by id; a click from any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.tv_term_condition: {
                // Both legal links open WebActivity and pass the page address under the "url"
                // extra.
                intent = new Intent(this, WebActivity.class);
                String url = "https://www.portal.example/clinic-terms-conditions";
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            }
            case R.id.tv_privacy_policy: {
                intent = new Intent(this, WebActivity.class);
                String url = "https://portal.example/clinic-privacy";
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            }
            case R.id.tv_resendOtp: {
                // Resend sends the field's number in the national form the login sent, without the
                // validation the login button applies.
                new OtpSender(otpCallback).sendOtp(this, nationalNumber(), "91");

                // Starts a new SMS Retriever listen so the resent code can reach smsReceiver.
                // Success and failure are only logged, and the resend has already been requested
                // either way.
                Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
                task.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.i("SmsRetrieverClient", "Success");
                    }
                });
                task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.i("SmsRetrieverClient", "Failed");
                    }
                });
                break;
            }
            case R.id.ll_btn_login: {
                // Connectivity is checked first; when offline, none of the number checks run and
                // the dialog in the else branch shows instead.
                if(NetworkUtils.isNetworkAvailable(this)){
                    // The emptiness test uses the untrimmed text. Input of only spaces passes
                    // here, trims to an empty string, and then fails to parse, which shows the
                    // invalid-number dialog.
                    if (!phoneInput.getText().toString().equals("")) {
                        String phoneNumber= phoneInput.getText().toString().trim();
                        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                        int code =91;
                        // Parsing uses the region for country code 91, so a number typed without a
                        // country prefix is read as a number of that region.
                        String region = phoneNumberUtil.getRegionCodeForCountryCode(code);
                        try {
                            Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(phoneNumber, region);
                            // The input is reduced to its national digits. For example, "+91 98765
                            // 43210" or "098765 43210" both become "9876543210".
                            phoneNumber = String.valueOf(numberProto.getNationalNumber());
                        } catch (NumberParseException e) {
                            // If parsing fails, the number is refused with this one dialog.
                            try {
                                if (!this.isFinishing()) {
                                    AppController.showValidationDialog(getString(R.string.whoops), getString(R.string.please_enter_valid_mobile_number), this);
                                }
                            } catch (WindowManager.BadTokenException exception) {
                                exception.printStackTrace();
                            }
                            // This break leaves the whole switch, so no code is sent after a parse
                            // failure.
                            break;
                        }
                        if (phoneNumber.length() > 0){
                            Boolean isMobileNumberValid  = false;
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                // The national digits must also match Android's general phone
                                // pattern before the metadata check runs.
                                isMobileNumberValid =  Patterns.PHONE.matcher(phoneNumber).matches();

                            }
                            if(isMobileNumberValid)
                            {
                                PhoneNumberUtil phoneNumberUtil1 = PhoneNumberUtil.getInstance();

                                String regionCode = phoneNumberUtil1.getRegionCodeForCountryCode(Integer.parseInt("91"));

                                Phonenumber.PhoneNumber mobileNumberProto = null;
                                try {

                                    // The national digits are parsed again. If this parse fails,
                                    // mobileNumberProto stays null and isValid below is false,
                                    // which shows the invalid-number dialog.
                                    mobileNumberProto = phoneNumberUtil1.parse(phoneNumber, regionCode);
                                } catch (NumberParseException e) {
                                    System.err.println(e);
                                }
                                // Check the number against the phone number metadata of its region
                                boolean isValid = mobileNumberProto != null && phoneNumberUtil1.isValidNumber(mobileNumberProto);

                                if(isValid)
                                {
                                    // The international form is computed but not used
                                    phoneNumberUtil1.format(mobileNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

                                    // The number is sent as national digits, with the country code
                                    // as a separate argument. nationalNumber() rebuilds this same
                                    // form for resend and verify.
                                    new OtpSender(otpCallback).sendOtp(RegisterActivity.this, phoneNumber, "91");

                                    // Starts listening for the code's SMS. As with resend, the
                                    // outcome is only logged.
                                    Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
                                    task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            Log.i("SmsRetrieverClient", "Success");
                                        }
                                    });
                                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            Log.i("SmsRetrieverClient", "Failed");
                                        }
                                    });

                                }
                                else {

                                    try {
                                        // The isFinishing check and the BadTokenException catch
                                        // keep a dialog from being shown on a window that is going
                                        // away.
                                        if (!this.isFinishing()) {
                                            AppController.showValidationDialog(getString(R.string.whoops), getString(R.string.please_enter_valid_mobile_number), this);
                                        }
                                    } catch (WindowManager.BadTokenException exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                            else {

                                try {
                                    if (!this.isFinishing()) {
                                        AppController.showValidationDialog(getString(R.string.whoops), getString(R.string.please_enter_valid_mobile_number), this);
                                    }
                                } catch (WindowManager.BadTokenException exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        else {

                            try {
                                AppController.showValidationDialog(getString(R.string.whoops),"Country Code and Phone Number is required",this);
                            } catch (WindowManager.BadTokenException exception) {
                                exception.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            AppController.showValidationDialog(getString(R.string.whoops), getString(R.string.please_enter_phone_number), this);
                        } catch (WindowManager.BadTokenException exception) {
                            exception.printStackTrace();
                        }
                    }
                }else{
                    AppController.showValidationDialog(getString(R.string.whoops),"No Internet Connection",this);
                }
                break;
            }
            case R.id.ll_btn_done: {

                if(NetworkUtils.isNetworkAvailable(this)){
                    // As with the login field, this test uses the raw text, while the code
                    // actually sent is trimmed.
                    if (!otpInput.getText().toString().equals("")) {

                        // The holder carries verifyListener to both Volley listeners, and the
                        // catch below calls it directly.
                        RegisterHolder registerHolder = new RegisterHolder(verifyListener);
                        // The phone is read again from the field, in the national form used when
                        // the OTP was sent.
                        String phoneNumber = nationalNumber();
                        String otp = otpInput.getText().toString().trim();


                        // The loading indicator is shown before the request is queued. If building
                        // or queueing the request throws, the catch hides it again.
                        AppController.showLoading(RegisterActivity.this, getString(R.string.str_loading), true);

                        RegisterRequest registerRequest;

                        // The body looks like
                        // {"isdcode":"91","phone":"9876543210","otp":"123456"}, with phone in the
                        // national form sent at login when the field is unchanged.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("isdcode", "91");
                            json.put("phone", phoneNumber);
                            json.put("otp", otp);

                            Log.d("request_otp", json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            registerRequest = new RegisterRequest(registerHolder, Request.Method.POST, "https://ws.portal.example/docotp/verify", json,
                                    new RegisterResponseListener(registerHolder, RegisterActivity.this), new RegisterErrorListener(registerHolder, RegisterActivity.this));
                            // Volley's DefaultRetryPolicy with a 10000 ms timeout, one retry and
                            // multiplier 1 gives the first try 10 s. The timeout then grows by
                            // itself times 1, so the retry gets 20 s.
                            registerRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
                            AppController.getInstance().addToRequestQueueWithTag(registerRequest, "verify");
                        } catch (Exception ex) {
                            AppController.showLoading(RegisterActivity.this, getString(R.string.str_loading), false);
                            registerHolder.callback.onError(null);
                            ex.printStackTrace();
                        }

                    } else {
                        AppController.showValidationDialog(getString(R.string.alert), "Please enter OTP", RegisterActivity.this);
                    }
                }else{
                    AppController.showValidationDialog(getString(R.string.whoops),"No Internet Connection",this);
                }
                break;
            }
        }
    }

    /**
     * The field's number as the login sends it: the national digits read in region "IN" (code 91),
     * or the trimmed text when it does not parse.
     */
    public String nationalNumber() {
        String phone = phoneInput.getText().toString().trim();
        try {
            // Parsing works as in the login branch, so "+91 98765 43210" gives "9876543210". Text
            // that does not parse, such as letters, comes back trimmed but otherwise unchanged.
            return String.valueOf(PhoneNumberUtil.getInstance().parse(phone, PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(91)).getNationalNumber());
        } catch (NumberParseException e) {
            return phone;
        }
    }

    @Override
    public void onCodeReceived(String code) {
        // Unregisters through LocalBroadcastManager before filling in the code.
        if (smsReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
        }
        // Filling the field and then clicking done runs the same verify branch as a manual tap, so
        // its network and empty-code checks still apply to the received code.
        otpInput.setText(code);
        btnDoneLayout.performClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration is tied to onResume and removal to onPause, so the receiver listens only
        // while the screen is in front. The catch absorbs the IllegalArgumentException that
        // unregisterReceiver throws for a receiver that is not registered.
        try {
            if (smsReceiver != null)
                unregisterReceiver(smsReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The receiver is registered again on each resume, using the filter built in onCreate.
            if (smsReceiver != null)
                registerReceiver(smsReceiver, smsIntentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
