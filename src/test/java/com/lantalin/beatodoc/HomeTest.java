/*
 * Robolectric tests that drive the doctor's home screen and the add-appointment screen against a
 * Backend started fresh for each test. They cover the appointment list, search and paging, the
 * availability switch, row and chat taps, the battery prompt, the push token, booking, and the
 * reminder alarm with its notification. setUp starts the Backend, signs in doctor 101 and keeps
 * that doctor's JSON record. Tests often edit Backend records before opening a screen, then poll
 * the record or the on-screen text with waitFor. Started intents are read from the activity's
 * shadow queue, and the reminder tests move the default time zone, which tearDown restores.
 */
package com.lantalin.beatodoc;

import static com.lantalin.beatodoc.TestSupport.texts;
import static com.lantalin.beatodoc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.lantalin.beatodoc.services.MyFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import app.appointment.model.AppointmentDetail;
import stubs.backend.Backend;

/** The home screen (appointments, availability, add appointment, reminders) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Days from today to the next Monday, a day of the seed doctor's weekly schedule. */
    static final int MONDAY = 7 - (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    /**
     * Captured when the test instance is created, before any test body runs, so tearDown can put
     * back the zone that todaysReminder replaces.
     */
    final TimeZone zone = TimeZone.getDefault();
    Backend backend;
    /**
     * The signed-in doctor's Backend record. theSwitchSetsTheDoctorsAvailability edits it before
     * home opens and expects home to show the change, and other tests poll it for what home sends.
     */
    JSONObject doctor;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Sign-in must come before any activity is built, so that screens load doctor 101's data.
        TestSupport.signIn(backend, "101");
        doctor = backend.find("doctors", "id", "101");
    }

    @After
    public void tearDown() {
        // Stops this test's Backend so the next test starts its own.
        backend.stop();
        TimeZone.setDefault(zone);
    }

    HomeActivity openHome() {
        // setup() runs the activity through create, start and resume. The wait then holds until a
        // name from the first page is on screen, which means the first list reply has been
        // handled.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> texts(home).contains("Meera Iyer"));
        return home;
    }

    /** The view showing exactly this text. */
    static View viewWithText(View root, String text) {
        // Depth-first, parent before children, returning the first match in child order. EditText
        // and Button are TextViews too, so they match on their text.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        // The instanceof test in the loop condition ends the loop at once for plain views, with no
        // separate cast check.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // null when nothing in the subtree shows the text; callers that chain getParent or
        // performClick need the text to be on screen.
        return null;
    }

    /** The next started Intent for the class, passing the battery prompt and others. */
    static Intent started(HomeActivity home, Class<?> target) {
        Intent intent;
        // Each call removes one intent from the activity's started queue, so intents skipped here
        // are gone for later calls and for getNextStartedActivity.
        while ((intent = shadowOf(home).getNextStartedActivity()) != null) {
            // Action-only intents, such as the battery-optimisation request, have no component and
            // are passed over.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
        }
        // Reached once the queue is empty without a match.
        throw new AssertionError("not started: " + target);
    }

    /** The message of the dialog shown last. */
    static String latestMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // null when the latest dialog has no standard message view, for example a custom layout.
        return message == null ? null : message.getText().toString();
    }

    static String inDays(int days, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // The English locale keeps month abbreviations in English even while the default locale is
        // German, as todaysAppointmentsGetAReminderFiveMinutesBefore sets it.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(day.getTime());
    }

    @Test
    public void listShowsTheLatestPageOfTheDoctorsAppointments() {
        // The first page only: rows with their date, time, registration, age, case, consultation
        // type and status texts.
        String shown = texts(openHome());
        for (String text : new String[]{"Meera Iyer", "Karan Singh", "Sunita Rao", "Ravina Das", "Anil Mehta", "Available",
                "06 Mar 2026", "04:00 PM", "Reg. No: 203", "Repeat", "Age: 61   Gender: Male", "Case: Foot numbness", "Text",
                "Voice", "Video", "Payment received", "Consultation completed", "Cancelled by Patient", "Cancelled by you"}) {
            assertTrue(text, shown.contains(text));
        }
        // This patient appears only once the next page loads, as
        // scrollingToTheBottomAppendsTheNextPage shows.
        assertFalse(shown.contains("Priya Sharma"));
    }

    @Test
    public void searchFromAnyPageShowsOnlyTheMatchingAppointments() {
        HomeActivity home = openHome();
        NestedScrollView scroll = home.findViewById(R.id.nestedScrollView);
        // Scrolling to the content's measured height reaches the bottom and loads the second page,
        // so the search below starts from a list longer than one page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        waitFor(() -> texts(home).contains("Ravi Kumar"));
        ((EditText) home.findViewById(R.id.et_searchpatient)).setText("rav");
        // The search must replace the list, not add to it: a first-page row that does not match
        // must be gone.
        waitFor(() -> texts(home).contains("Ravi Kumar") && !texts(home).contains("Meera Iyer"));
        String shown = texts(home);
        assertTrue(shown.contains("Ravina Das"));
        assertFalse(shown.contains("Anil Mehta") || shown.contains("Meera Iyer"));
    }

    @Test
    public void typingQuicklyShowsOnlyTheLastTextsRowsOnce() {
        HomeActivity home = openHome();
        AtomicInteger answered = new AtomicInteger();
        // Added after openHome, so the first page's request is not counted. Only finished requests
        // tagged appointments count, one per search text.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && "appointments".equals(request.getTag())) {
                answered.incrementAndGet();
            }
        });
        EditText search = home.findViewById(R.id.et_searchpatient);
        search.setText("Rav");
        // Two texts set back to back; the reply for the second is the one that must be shown.
        search.setText("Ravin");
        // Both replies have been handled here, whichever arrived last.
        waitFor(() -> answered.get() == 2);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // One row only: the earlier text's reply, which matches two patients, is neither shown nor
        // added to the later one.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(home).contains("Ravina Das"));
        assertFalse(texts(home).contains("Ravi Kumar"));
    }

    @Test
    public void scrollingToTheBottomAppendsTheNextPage() {
        HomeActivity home = openHome();
        NestedScrollView scroll = home.findViewById(R.id.nestedScrollView);
        // Scrolling to the bottom of the scroll view's content loads the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        waitFor(() -> texts(home).contains("Ravi Kumar"));
        String shown = texts(home);
        assertTrue(shown.contains("Priya Sharma") && shown.contains("Payment pending") && shown.contains("New"));
        // A row from the first page stays, so the new page was appended rather than swapped in.
        assertTrue(shown.contains("Meera Iyer"));
    }

    @Test
    public void theSwitchSetsTheDoctorsAvailability() throws Exception {
        // Set before home opens so the first load reads the doctor as unavailable.
        doctor.put("flag_available", false);
        HomeActivity home = openHome();
        TextView status = home.findViewById(R.id.tv_status);
        assertEquals("Unavailable", status.getText().toString());
        home.findViewById(R.id.docSwitch).performClick();
        // Waits for both the Backend record and the status label to switch: the tap must reach the
        // server and the screen must follow.
        waitFor(() -> doctor.optBoolean("flag_available") && status.getText().toString().equals("Available"));
    }

    @Test
    public void aRowOpensTheAppointmentAndItsChatOpensTheChatPage() {
        HomeActivity home = openHome();
        ((View) viewWithText(home.getWindow().getDecorView(), "Karan Singh").getParent()).performClick();
        // The tap lands on the row, which is the name's parent. started() skips the battery prompt
        // queued before it, and the row's appointment arrives as the patientmodel parcelable.
        AppointmentDetail patient = started(home, AppointmentActivity.class).getParcelableExtra("patientmodel");
        assertEquals("6", patient.appointmentId);
        assertEquals("09 Mar 2026", patient.date);
        ((View) viewWithText(home.getWindow().getDecorView(), "Meera Iyer").getParent()).findViewById(R.id.tv_chat).performClick();
        // The chat view inside another row opens WebActivity with that row's chat page URL in its
        // url extra.
        assertEquals("https://doc.clinic-portal.example/chat/index.php?a=7&r=DOCTOR",
                started(home, WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void theBatteryPromptOpensOnTheHomeScreen() {
        HomeActivity home = openHome();
        // Read without started(), because the battery request must be the first intent home
        // starts.
        Intent prompt = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, prompt.getAction());
        // The data URI is package: followed by the app's package name.
        assertEquals("package:com.lantalin.beatodoc", prompt.getDataString());
    }

    @Test
    public void homeSendsThePushToken() {
        // A new token arrives before home opens; home is expected to send it to the Backend when
        // it opens.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("tok-42");
        openHome();
        // Polls the doctor record until its token field holds the new token.
        waitFor(() -> "tok-42".equals(doctor.optString("token")));
    }

    /** Opens the add screen from home, fills the patient, picks the date and loads its free slots. */
    AddAppointmentActivity openAddAppointment(HomeActivity home, Intent intent, String date) {
        // Built from the intent home started for result, so it carries whatever home put in it.
        AddAppointmentActivity add = Robolectric.buildActivity(AddAppointmentActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("Lata Joshi");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("9800000009");
        add.findViewById(R.id.cv_date).performClick();
        // The date card's click opened this DatePickerDialog, which is now the latest dialog.
        DatePicker picker = ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        Calendar day = Calendar.getInstance();
        // MONDAY days ahead is the next Monday after today, never today itself. On a Saturday it
        // is 7 - (7 + 5) % 7 = 2; on a Monday it is 7.
        day.add(Calendar.DAY_OF_MONTH, MONDAY);
        // Calendar.MONTH is zero-based, like DatePicker's month, so it passes unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The 09:30 AM slot showing marks the slot reply as handled.
        waitFor(() -> texts(add).contains("09:30 AM"));
        // The picked date is shown in the same dd MMM yyyy form the caller passes.
        assertTrue(texts(add).contains(date));
        return add;
    }

    @Test
    public void anAddedAppointmentIsBookedAndTheListReloads() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.addPatientLayout).performClick();
        // The for-result record also carries the request code that receiveResult matches further
        // down.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        String date = inDays(MONDAY, "dd MMM yyyy");
        // A copy of appointment 1, made through its JSON text so that 1 itself is left as it was,
        // becomes id 8 and holds 10:00 AM on the chosen Monday, so that slot must not be offered.
        backend.list("appointments").put(new JSONObject(backend.find("appointments", "id", "1").toString())
                .put("id", "8").put("appt_date", date).put("appt_ts", "10:00 AM"));
        AddAppointmentActivity add = openAddAppointment(home, intent, date);
        assertFalse(texts(add).contains("10:00 AM"));
        viewWithText(add.getWindow().getDecorView(), "09:30 AM").performClick();
        add.findViewById(R.id.ll_save).performClick();
        // A successful save ends with the screen finishing after the Backend reply.
        waitFor(add::isFinishing);
        JSONObject booked = backend.find("appointments", "p_mobile", "9800000009");
        assertEquals(date + " 09:30 AM", booked.getString("appt_date") + " " + booked.getString("appt_ts"));
        // 12 is the result code the add screen sets on success; home is handed the same code
        // below.
        assertEquals(12, shadowOf(add).getResultCode());
        shadowOf(home).receiveResult(intent, 12, null);
        // Advances the main looper 600 ms so delayed work queued after the result runs; the
        // reloaded list must then show the new patient.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> texts(home).contains("Lata Joshi"));
    }

    @Test
    public void addingRefusesAMissingTimeAndReportsATakenSlot() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.addPatientLayout).performClick();
        AddAppointmentActivity add = openAddAppointment(home, shadowOf(home).getNextStartedActivityForResult().intent, inDays(MONDAY, "dd MMM yyyy"));
        // Saving with no time picked is refused at once with a dialog.
        add.findViewById(R.id.ll_save).performClick();
        assertEquals("Select appointment time", latestMessage());
        // The slot is picked while it is still free.
        viewWithText(add.getWindow().getDecorView(), "09:30 AM").performClick();
        backend.list("appointments").put(new JSONObject().put("id", "9").put("doctor_id", "101")
                .put("appt_date", inDays(MONDAY, "dd MMM yyyy")).put("appt_ts", "09:30 AM").put("status", "APPT_BOOKED"));
        // This save now asks for a slot that the booked appointment 9 already holds.
        add.findViewById(R.id.ll_save).performClick();
        // The refusal comes with the Backend reply, so it is awaited.
        waitFor(() -> "The appointment could not be added".equals(latestMessage()));
        assertFalse(add.isFinishing());
        // No appointment was created for the entered mobile number.
        assertTrue(backend.find("appointments", "p_mobile", "9800000009") == null);
    }

    /**
     * Moves the default time zone so that it is now between 09:00 and 10:00 here, books an
     * appointment today at 11:00 AM, opens home and returns the reminder alarm it sets.
     */
    ShadowAlarmManager.ScheduledAlarm todaysReminder() throws Exception {
        // Offset that makes the local hour 9. At 14:xx UTC it is -5, giving GMT-05:00 and 09:xx
        // local; at 22:xx UTC it is -13, moved by 24 to +11, giving 09:xx local on the next day.
        int offset = 9 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // %+03d writes a sign and two digits, such as GMT-05:00 or GMT+11:00; the offsets stay
        // within -12 to +11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", offset < -12 ? offset + 24 : offset)));
        // A copy of appointment 3 becomes id 20, today at 11:00 AM, one to two hours after the
        // moved clock, so a reminder is due later today.
        backend.list("appointments").put(new JSONObject(backend.find("appointments", "id", "3").toString())
                .put("id", "20").put("p_fname", "Today Patient").put("appt_date", inDays(0, "dd MMM yyyy")).put("appt_ts", "11:00 AM"));
        return reminderOnOpening();
    }

    /** Opens home and returns the reminder alarm it sets. */
    ShadowAlarmManager.ScheduledAlarm reminderOnOpening() {
        openHome();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // peek leaves the alarm queued and get below removes it, so the next reminderOnOpening
        // reads the alarm of its own opening.
        waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        return shadowOf(alarms).getNextScheduledAlarm();
    }

    @Test
    public void todaysAppointmentsGetAReminderFiveMinutesBefore() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = todaysReminder();
        Calendar at = Calendar.getInstance();
        // The expected trigger is 11:00 AM less five minutes: 10:55:00.000 today in the moved
        // zone.
        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 55);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // The alarm's broadcast carries the appointment time, the patient name, and the id as an
        // int (20, from the record's text id).
        assertEquals("11:00 AM", intent.getStringExtra("time"));
        assertEquals("Today Patient", intent.getStringExtra("name"));
        assertEquals(20, intent.getIntExtra("id", 0));
        // the same reminder below Android O, and on a device set to German
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            // Opening again with SDK_INT set to 25 must schedule the same trigger time.
            assertEquals(at.getTimeInMillis(), reminderOnOpening().getTriggerAtMs());
        } finally {
            // Set back to 35 in finally so that a failed assertion does not leave the lower level
            // for later code.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        Locale locale = Locale.getDefault();
        // With a German default locale, the 11:00 AM text must still give 10:55.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(at.getTimeInMillis(), reminderOnOpening().getTriggerAtMs());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theReminderAlarmPostsTheNotification() throws Exception {
        // Fires the alarm's PendingIntent directly; idling the main looper lets its receiver run
        // and post the notification.
        todaysReminder().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted under id 20, the appointment's id.
        Notification notification = shadowOf(manager).getNotification(20);
        assertEquals("5 minutes to go!", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your digital consultation with Today Patient at 11:00 AM is about to start!",
                notification.extras.getString(Notification.EXTRA_TEXT));
        // A tap opens AppointmentActivity with that same id as notification_id.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppointmentActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(20, tap.getIntExtra("notification_id", 0));
    }
}
