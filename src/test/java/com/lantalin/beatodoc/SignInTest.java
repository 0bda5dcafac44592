/*
 * These tests drive RegisterActivity, DoctorInformationActivity and WebActivity under Robolectric
 * against a backend that setUp starts fresh for each test and tearDown stops. Each test reads what
 * the backend recorded, such as the "otps" and "doctors" lists, to learn which code was sent and
 * what was stored. Backend replies are handled on the main looper, so the tests call waitFor
 * instead of asserting at once. requestCode builds on openRegister, and nextScreen and
 * dialogMessage read the intent and the dialog that Robolectric recorded last.
 */
package com.lantalin.beatodoc;

import static com.lantalin.beatodoc.TestSupport.startBackend;
import static com.lantalin.beatodoc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.lantalin.beatodoc.services.MyFirebaseMessagingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.Backend;

/** Sign-in with phone and one-time code, the profile completion and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * A new instance for each test, so recorded lists and routes replaced with backend.route do
     * not carry over between tests.
     */
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * setup() takes the activity through create, start and resume so its views exist; the phone is
     * only typed here, never submitted.
     */
    RegisterActivity openRegister(String phone) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(phone);
        return activity;
    }

    /** Types the number, asks for a code and waits for the code-entry step. */
    RegisterActivity requestCode(String phone) {
        RegisterActivity activity = openRegister(phone);
        activity.findViewById(R.id.ll_btn_login).performClick();
        // ll_otp becomes visible only after the backend's reply to the click has been handled on
        // the main looper, hence the wait.
        waitFor(() -> activity.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The codes the backend made for the phone, oldest first. */
    String[] codes(String phone) throws Exception {
        // Every stored code is scanned, and only entries whose phone equals the argument exactly
        // are kept.
        JSONArray otps = backend.list("otps");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < otps.length(); i++) {
            if (otps.getJSONObject(i).getString("phone").equals(phone)) {
                out.append(otps.getJSONObject(i).getString("otp")).append(' ');
            }
        }
        // With no match this yields one empty string rather than an empty array, so a length of 1
        // does not by itself prove that a code exists.
        return out.toString().trim().split(" ");
    }

    static Intent nextScreen(Activity activity) {
        // peek waits without consuming the intent; get then consumes it, so the next call sees the
        // following started activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message of the dialog shown last, or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either step may be null, when no dialog has been shown or the dialog has no
        // android.R.id.message view.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void requestingACodeMovesToCodeEntry() throws Exception {
        RegisterActivity activity = requestCode("+91 98765 43210");
        // The number was typed as "+91 98765 43210", but the code is found under "9876543210", so
        // the app sends the bare ten digits.
        assertEquals(1, codes("9876543210").length);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_btn_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_btn_done).getVisibility());
        assertTrue(activity.findViewById(R.id.et_otp).isFocused());
    }

    @Test
    public void resendMakesANewCode() throws Exception {
        RegisterActivity activity = requestCode("9876543210");
        activity.findViewById(R.id.tv_resendOtp).performClick();
        // Counts codes for every phone, which is valid only because the backend starts empty in
        // each test; 2 means the first code and the resent one.
        waitFor(() -> backend.data.optJSONArray("otps").length() == 2);
        assertEquals(2, codes("9876543210").length);
    }

    @Test
    public void resendAndVerifySendTheNumberTheCodeWasSentTo() throws Exception {
        List<String> phones = new CopyOnWriteArrayList<>();
        // Replaces the code route so that each request records the phone it sent and gets back the
        // fixed code "123456".
        backend.route("/docotp", call -> {
            phones.add(call.param("phone"));
            return Backend.success(new JSONObject().put("otp", "123456"));
        });
        backend.route("/docotp/verify", call -> {
            phones.add(call.param("phone"));
            // Verification fails so that the test can stop after counting three calls, without any
            // screen change.
            return Backend.failed("Wrong OTP");
        });
        RegisterActivity activity = requestCode("+91 98765 43210");
        activity.findViewById(R.id.tv_resendOtp).performClick();
        // Two calls: the first request and the resend.
        waitFor(() -> phones.size() == 2);
        ((EditText) activity.findViewById(R.id.et_otp)).setText("123456");
        activity.findViewById(R.id.ll_btn_done).performClick();
        waitFor(() -> phones.size() == 3);
        // The typed "+91 98765 43210" reaches all three calls as the same normalised ten digits.
        assertEquals(Arrays.asList("9876543210", "9876543210", "9876543210"), phones);
    }

    @Test
    public void codeFromTheSmsSignsInAndOpensHome() throws Exception {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("tok-7");
        RegisterActivity activity = requestCode("9876543210");
        String code = codes("9876543210")[0];
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        // The code is embedded in the text of a retrieved SMS; the app must extract it from that
        // text.
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your Cloud Clinic code is " + code + "\nJmmhHVVxXUW");
        activity.sendBroadcast(sms);
        // Runs the broadcast receiver on the main looper, which fills et_otp and submits the code
        // without a click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, ((EditText) activity.findViewById(R.id.et_otp)).getText().toString());
        assertEquals(HomeActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        // Doctor 101 is the seeded doctor whose phone is 9876543210, so sign-in finds the existing
        // record.
        assertEquals("101", AppController.getUser().id);
        assertEquals("9876543210", AppController.getUser().phone);
        assertEquals("tok-7", backend.find("doctors", "id", "101").getString("token"));
    }

    @Test
    public void typedCodeSignsInANewDoctorAndAsksForTheProfile() throws Exception {
        RegisterActivity activity = requestCode("9123456789");
        ((EditText) activity.findViewById(R.id.et_otp)).setText(codes("9123456789")[0]);
        activity.findViewById(R.id.ll_btn_done).performClick();
        assertEquals(DoctorInformationActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        // The id is not known in advance; verification creates the doctor record, and the user
        // must carry that record's id.
        assertEquals(backend.find("doctors", "phone", "9123456789").getString("id"), AppController.getUser().id);
    }

    @Test
    public void wrongCodeShowsTheMessage() throws Exception {
        RegisterActivity activity = requestCode("9876543210");
        String code = codes("9876543210")[0];
        ((EditText) activity.findViewById(R.id.et_otp)).setText(code.equals("111111") ? "222222" : "111111");
        activity.findViewById(R.id.ll_btn_done).performClick();
        waitFor(() -> "Wrong OTP".equals(dialogMessage()));
        // No user is stored on failure, and no activity is started.
        assertNull(AppController.getUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyOrWrongPhoneShowsItsMessage() throws Exception {
        // An empty number and a number that is too short get different messages.
        openRegister("").findViewById(R.id.ll_btn_login).performClick();
        assertEquals("Please enter phone number", dialogMessage());
        openRegister("12345").findViewById(R.id.ll_btn_login).performClick();
        assertEquals("Please enter valid mobile number", dialogMessage());
        // a number that does not parse is refused with that one dialog
        int shown = ShadowDialog.getShownDialogs().size();
        openRegister("   ").findViewById(R.id.ll_btn_login).performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("Please enter valid mobile number", dialogMessage());
        // None of the three attempts reached the backend.
        assertEquals(0, backend.list("otps").length());
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        RegisterActivity activity = openRegister("");
        activity.findViewById(R.id.tv_term_condition).performClick();
        // The two pages use different hosts (with and without www), and both are pinned exactly.
        assertEquals("https://www.portal.example/clinic-terms-conditions", nextScreen(activity).getStringExtra("url"));
        activity.findViewById(R.id.tv_privacy_policy).performClick();
        Intent intent = nextScreen(activity);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://portal.example/clinic-privacy", intent.getStringExtra("url"));
    }

    @Test
    public void webPageShowsTheUrlAndPdfThroughTheViewer() {
        String page = "https://portal.example/clinic-privacy";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", page)).setup().get();
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        // a mailto link is dropped without bringing the loader back
        AppController.showLoading(web, web.getString(R.string.str_loading), false);
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "mailto:someone@example.com");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        // the pdf's own query stays inside the viewer's url parameter
        String pdf = "https://ws.service.example/uploads/get?id=7&name=prescription.pdf";
        web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", pdf)).setup().get();
        // getQueryParameter decodes its value, so equality with pdf shows that its & and = were
        // encoded rather than split into the viewer's own parameters.
        Uri viewer = Uri.parse(shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("https://docs.google.com/gview", viewer.getScheme() + "://" + viewer.getAuthority() + viewer.getPath());
        assertEquals(pdf, viewer.getQueryParameter("url"));
        // An empty url must leave the activity open, not finished.
        web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "")).setup().get();
        assertFalse(web.isFinishing());
    }

    @Test
    public void savedProfileIsStoredAndHomeOpens() throws Exception {
        // Stores seeded doctor 101 as the user that the profile screen reads and updates.
        TestSupport.signIn(backend, "101");
        DoctorInformationActivity activity = Robolectric.buildActivity(DoctorInformationActivity.class).setup().get();
        // values and ids pair up by index.
        String[] values = {"Ravi Kumar Rao", "45", "Cardiology", "MBBS, DM", "FACC", "English, Tamil", "18"};
        int[] ids = {R.id.et_name, R.id.et_age, R.id.et_speciality, R.id.et_education, R.id.et_certification, R.id.et_languages, R.id.et_experience};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        JSONObject doctor = backend.find("doctors", "id", "101");
        // The name is split at its first space: "Ravi Kumar Rao" gives fname "Ravi" and lname
        // "Kumar Rao".
        assertEquals("Ravi", doctor.getString("fname"));
        assertEquals("Kumar Rao", doctor.getString("lname"));
        assertEquals("Cardiology", doctor.getString("speciality"));
        assertEquals("18", doctor.getString("experience"));
        assertEquals("MBBS, DM", AppController.getUser().education);
        // The phone of the signed-in user survives the profile update.
        assertEquals("9876543210", AppController.getUser().phone);
    }

    @Test
    public void profileReplyWithoutStatusOrDataSaysItWasNotSaved() throws Exception {
        TestSupport.signIn(backend, "101");
        // An empty reply and a reply with status success but no data must both count as not saved.
        for (JSONObject reply : new JSONObject[]{new JSONObject(), new JSONObject().put("status", "success")}) {
            // The route is replaced on each pass, and the lambda returns that pass's reply.
            backend.route("/updateDoctorProfile", call -> reply);
            DoctorInformationActivity activity = Robolectric.buildActivity(DoctorInformationActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.et_name)).setText("Ravi Kumar Rao");
            activity.findViewById(R.id.btn_save).performClick();
            waitFor(() -> activity.getString(R.string.profile_not_saved).equals(dialogMessage()));
            // No screen is started after a failed save.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
