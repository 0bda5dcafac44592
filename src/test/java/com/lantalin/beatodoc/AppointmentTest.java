/*
 * Drives AppointmentActivity and the history list under Robolectric against a stub Backend. Before
 * each test the backend is started and doctor "101" is signed in; it is stopped after each test.
 * Helpers build the intent the home list sends, start the screen, advance the main looper past the
 * delayed load and poll until the detail arrives. Tests change stored backend records through
 * find, then check texts, visibility, started intents and result codes. Each started intent is
 * read once through getNextStartedActivity.
 */
package com.lantalin.beatodoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.appointment.home.AppointmentsScreen;
import app.appointment.model.AppointmentDetail;
import com.lantalin.beatodoc.voice.VoiceChatViewActivity;
import stubs.backend.Backend;

/** One appointment (detail, cancel, contact, hand-overs, back) and the appointment history list. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Signs in doctor "101", the same record whose phone historyListSaysSoWhenItCannotLoad
        // changes.
        backend = TestSupport.startBackend();
        TestSupport.signIn(backend, "101");
    }

    @After
    public void tearDown() {
        // Stopping the backend here lets the next test start a fresh one with unchanged data.
        backend.stop();
    }

    /** Opens the appointment as the home list's row does: its model as "patientmodel", for result 33. */
    private AppointmentActivity open(String id) {
        return show(row(id));
    }

    private static Intent row(String id) {
        // The model carries only ids and the new-patient flag, so every name, date and status the
        // tests assert must come from the backend's record for appointmentId.
        AppointmentDetail row = new AppointmentDetail();
        row.appointmentId = id;
        row.userId = "201";
        row.newPatient = "no";
        return new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class).putExtra("patientmodel", row);
    }

    /** Starts the screen and waits until the detail has loaded (onResume loads it after 500 ms). */
    private AppointmentActivity show(Intent intent) {
        // setup drives the activity through create, start and resume, which is where the delayed
        // load gets scheduled.
        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
        // Advances the main looper 500 ms of virtual time so the load posted by onResume actually
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Polls until the reply has been applied; a non-null history marks a fully loaded detail.
        TestSupport.waitFor(() -> activity.patient != null && activity.patient.history != null);
        // Another 100 ms lets the UI updates posted after the reply run before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Returns null when the click started no activity; reading it consumes it, so a later call
     * sees only newer starts.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only VISIBLE counts; GONE and INVISIBLE both give false.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static AppointmentDetail model(Intent intent) {
        // The detail model travels as a Parcelable extra under "patientmodel", which every
        // hand-over test reads back.
        return intent.getParcelableExtra("patientmodel");
    }

    /**
     * Checks that texts holds every expected string from the header, patient, payment, uploads,
     * past case notes, programme and prescription sections.
     */
    @Test
    public void bookedAppointmentShowsDetailHistoryAndItsActions() {
        AppointmentActivity activity = open("501");
        String texts = TestSupport.texts(activity);
        for (String text : new String[]{"Appointment", "05 Mar 2024", "Ravi Kumar", "10:30 AM", "Video", "Reg. No: 201", "Repeat",
                "Age :52   Gender :Male", "Case :Sugar levels high after meals", "Payment received", "PatientUpload_1",
                "02 Feb 2024", "HbA1c 8.1, start metformin", "Diabetes Reversal", "Prescription_1"}) {
            assertTrue(text, texts.contains(text));
        }
        assertTrue(shown(activity, R.id.tv_action));
        assertTrue(shown(activity, R.id.iv_cancel));
        assertTrue(shown(activity, R.id.contactLayout));
        // the programme of this appointment, though it has no case notes yet
        assertEquals("Diabetes Reversal", activity.programText.getText().toString());
    }

    @Test
    public void aKnownStatusAfterAnUnknownOneShowsThePaymentLineAgain() throws Exception {
        // find returns the backend's live record, so putting a status here changes what the next
        // detail request receives.
        JSONObject stored = backend.find("appointments", "id", "501").put("status", "APPT_RESCHEDULED");
        ActivityController<AppointmentActivity> screen = Robolectric.buildActivity(AppointmentActivity.class, row("501")).setup();
        AppointmentActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.waitFor(() -> "APPT_RESCHEDULED".equals(activity.patient.status));
        // With an unknown status the payment line is not shown.
        assertFalse(shown(activity, R.id.tv_payment));

        stored.put("status", "APPT_BOOKED");
        // Pausing and resuming runs onResume again, which schedules another detail load.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.waitFor(() -> "APPT_BOOKED".equals(activity.patient.status));
        // Once the status is known again, the same activity shows the payment text, proving the
        // earlier hidden state does not stick.
        assertTrue(TestSupport.texts(activity).contains("Payment received"));
    }

    @Test
    public void aTapBeforeANotificationsAppointmentHasLoadedDoesNothing() {
        // The intent carries only "notification_id" and no model, so the screen has nothing to act
        // on until the backend replies.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class).putExtra("notification_id", 501);
        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, tap).setup().get();
        // Before the load, both the consultation and the action clicks start nothing, and the
        // screen does not finish.
        assertEquals(null, click(activity, R.id.ll_conversation));
        assertEquals(null, click(activity, R.id.tv_action));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.waitFor(() -> activity.patient != null);
        Intent call = click(activity, R.id.ll_conversation);
        // After the load, the same click opens the video call with the fetched appointment's
        // model.
        assertEquals("com.lantalin.beatodoc.video.VideoChatViewActivityNew", call.getComponent().getClassName());
        assertEquals("501", model(call).appointmentId);
    }

    @Test
    public void completedAppointmentHidesCancelAndRescheduleAndOpensItsFiles() {
        // Appointment "480" is completed: it has a completed status and no previous consultation.
        AppointmentActivity activity = open("480");
        assertTrue(TestSupport.texts(activity).contains("Consultation completed"));
        assertTrue(shown(activity, R.id.tv_no_previous));
        assertFalse(shown(activity, R.id.tv_action));
        assertFalse(shown(activity, R.id.iv_cancel));
        ViewGroup prescriptions = activity.findViewById(R.id.ll_p_issued);
        // The first issued prescription row opens WebActivity, passing that file's address as
        // "url".
        prescriptions.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://files.clinic.example/prescriptions/480-1.pdf", web.getStringExtra("url"));
    }

    @Test
    public void cancelMakesTheAppointmentCancelledByTheDoctor() throws Exception {
        AppointmentActivity activity = open("501");
        // The cancel icon opens a confirmation dialog; only its tv_cancel button sends the cancel
        // request.
        activity.findViewById(R.id.iv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        TestSupport.waitFor(() -> TestSupport.texts(activity).contains("Cancelled by you"));
        // The stored status becomes APPT_CANCELLED_DOC, the screen shows "Cancelled by you" and
        // the reschedule action is hidden.
        assertEquals("APPT_CANCELLED_DOC", backend.find("appointments", "id", "501").getString("status"));
        assertFalse(shown(activity, R.id.tv_action));
    }

    @Test
    public void refusedCancelHidesTheLoaderAndKeepsTheAppointment() throws Exception {
        // Appointment "490" is already cancelled by the patient, so the backend refuses the
        // doctor's cancel.
        AppointmentActivity activity = open("490");
        activity.findViewById(R.id.iv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Right after confirming, the latest dialog is the loading dialog, and the test waits for
        // it to close.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        assertEquals("APPT_CANCELLED", backend.find("appointments", "id", "490").getString("status"));
        assertTrue(TestSupport.texts(activity).contains("Cancelled by Patient"));
    }

    @Test
    public void consultationOfABookedVideoAppointmentStartsTheVideoCall() {
        AppointmentActivity activity = open("501");
        Intent call = click(activity, R.id.ll_conversation);
        assertEquals("com.lantalin.beatodoc.video.VideoChatViewActivityNew", call.getComponent().getClassName());
        assertEquals("501", model(call).appointmentId);
    }

    @Test
    public void confirmedCallOfAnUnpaidVoiceAppointmentKeepsTheScreenAtTheRoot() throws Exception {
        // Setting APPT_INITIATED marks appointment "1" as unpaid, so the call asks for
        // confirmation first.
        backend.find("appointments", "id", "1").put("status", "APPT_INITIATED");
        AppointmentActivity activity = open("1");
        // The click starts nothing by itself; it only shows the "payment still pending"
        // confirmation.
        assertEquals(null, click(activity, R.id.ll_conversation));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("payment still pending do you want to proceed",
                ((TextView) confirm.findViewById(R.id.tv_bg_discription)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("1", model(call).appointmentId);
        // Starting the voice call leaves the appointment screen open rather than finishing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void phoneCallsThePatientOnceThePermissionIsGranted() {
        AppointmentActivity activity = open("501");
        // The permission is granted before the click, so the call starts directly instead of a
        // permission prompt appearing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.ll_phone_call).performClick();
        // Idling runs any work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL dials the patient's number from the loaded detail.
        assertEquals("tel:9812345670", call.getDataString());
    }

    @Test
    public void whatsAppOpensTheConversationOrItsStoreListing() {
        AppointmentActivity activity = open("501");
        // With the messaging app not installed, the click shows a toast and opens its store
        // listing.
        Intent store = click(activity, R.id.ll_whatsapp);
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.whatsapp", store.getDataString());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package with the messaging app's name makes the same click open its
        // conversation screen instead.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        Intent chat = click(activity, R.id.ll_whatsapp);
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        // The jid puts the country code 91 in front of the patient's number 9812345670.
        assertEquals("919812345670@s.whatsapp.net", chat.getStringExtra("jid"));
    }

    @Test
    public void handsTheAppointmentOverToTrendsCloseRescheduleAndChat() {
        AppointmentActivity activity = open("501");
        // The model's userId text "201" reaches the trends screen as the int extra 201.
        Intent trends = click(activity, R.id.tv_trends);
        assertEquals(TrendActivity.class.getName(), trends.getComponent().getClassName());
        assertEquals(201, trends.getIntExtra("userid", 0));
        Intent close = click(activity, R.id.tv_close_appointment);
        assertEquals(FeedBackActivity.class.getName(), close.getComponent().getClassName());
        assertEquals("501", model(close).appointmentId);
        // Rescheduling receives the loaded model, with its patient name filled from the backend.
        Intent reschedule = click(activity, R.id.tv_action);
        assertEquals(RescheduleAppointmentActivity.class.getName(), reschedule.getComponent().getClassName());
        assertEquals("Ravi Kumar", model(reschedule).patientName);
        Intent chat = click(activity, R.id.tv_chat);
        // The chat address carries the appointment id and the DOCTOR role.
        assertEquals("https://doc.clinic-portal.example/chat/index.php?a=501&r=DOCTOR", chat.getStringExtra("url"));
    }

    @Test
    public void backReturnsTheResultTheHomeListReloadsOn() {
        AppointmentActivity activity = open("501");
        // Back opens the home screen, finishes, and sets result 44.
        Intent home = click(activity, R.id.btn_back);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(44, shadowOf(activity).getResultCode());
    }

    @Test
    public void historyListOpensAPastAppointmentInHistoryMode() {
        // The history list is opened from the loaded appointment's tv_history button.
        Intent list = click(open("501"), R.id.tv_history);
        AppointmentsScreen screen = Robolectric.buildActivity(AppointmentsScreen.class, list).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // laid out taller than the screen, so that every row is bound
        TestSupport.waitFor(() -> {
            // Rows arrive asynchronously, so the list is measured and laid out again on every poll
            // until all five rows are children.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return rows.getChildCount() == 5;
        });
        String texts = TestSupport.texts(screen);
        // Past appointments appear newest first, each as patient name then date.
        assertTrue(texts.contains("Sunita Rao\n07 Mar 2026\nRavina Das\n06 Mar 2026\nAnil Mehta\n06 Mar 2026\n"
                + "Meena Shah\n21 Feb 2024\nRavi Kumar\n02 Feb 2024"));
        // The appointment the list was opened from, dated 05 Mar 2024, is not among the rows.
        assertFalse(texts.contains("05 Mar 2024"));
        rows.getChildAt(0).performClick();
        Intent past = shadowOf(screen).getNextStartedActivity();
        // A row click opens the detail with "isfrom" set to "History". In that mode the screen
        // shows the history title and hides the contact, cancel and reschedule controls.
        assertEquals("History", past.getStringExtra("isfrom"));
        AppointmentActivity activity = show(past);
        assertTrue(TestSupport.texts(activity).contains("Appointment History"));
        assertFalse(shown(activity, R.id.contactLayout));
        assertFalse(shown(activity, R.id.iv_cancel));
        assertFalse(shown(activity, R.id.tv_action));
    }

    @Test
    public void historyListSaysSoWhenItCannotLoad() throws Exception {
        // The session's password is the phone the doctor signed in with, so changing the stored
        // phone makes the backend reject the list request.
        backend.find("doctors", "id", "101").put("phone", "9000000000");
        // The list starts with no extras and shows its error text once the load fails.
        AppointmentsScreen screen = Robolectric.buildActivity(AppointmentsScreen.class).setup().get();
        TestSupport.waitFor(() -> shown(screen, R.id.tv_no_appointments));
        assertTrue(TestSupport.texts(screen).contains("The appointments could not be loaded"));
    }
}
