/*
 * Robolectric tests of RescheduleAppointmentActivity against a Backend started for each test and
 * signed in as doctor 101. They cover the free slots for a picked date, holidays and extra slots,
 * a failed slot load, slot choice, a save that moves appointment 501, and refused saves. open()
 * builds the screen with an AppointmentDetail in the patientmodel extra. pick() chooses a date in
 * the date dialog and waits for that date's slot adapter, and slotTexts lays out the grid to read
 * it. Tests edit Backend records directly to make slots taken or days off.
 */
package com.lantalin.beatodoc;

import static com.lantalin.beatodoc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.appointment.model.AppointmentDetail;
import stubs.backend.Backend;

/** Rescheduling an appointment, opened as AppointmentActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class RescheduleTest {

    /**
     * next() gives the Monday strictly after today, seven days ahead when today is a Monday.
     */
    private static final LocalDate MONDAY = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
    /**
     * English month names in the dd MMM yyyy form; tests write this text into appt_date and expect
     * it back.
     */
    private static final String MONDAY_TEXT = MONDAY.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn(backend, "101");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private RescheduleAppointmentActivity open() {
        AppointmentDetail patient = new AppointmentDetail();
        // The screen reschedules the appointment with this id; tests move 501 and read it back.
        patient.appointmentId = "501";
        patient.patientName = "Ravi Kumar";
        patient.consultationType = "voice";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RescheduleAppointmentActivity.class);
        intent.putExtra("patientmodel", patient);
        return Robolectric.buildActivity(RescheduleAppointmentActivity.class, intent).setup().get();
    }

    /** Picks the date in the date dialog and waits for its slots; returns the slot texts shown. */
    private List<String> pick(RescheduleAppointmentActivity activity, LocalDate date) {
        // Cleared so the wait below ends only on the adapter this pick's reply sets; an adapter
        // left from an earlier pick would end it at once.
        activity.adapter = null;
        choose(activity, date);
        waitFor(() -> activity.adapter != null);
        return slotTexts(activity);
    }

    private static void choose(RescheduleAppointmentActivity activity, LocalDate date) {
        activity.findViewById(R.id.cv_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, while LocalDate's start at 1.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<String> slotTexts(RescheduleAppointmentActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.timeRecycler);
        // A RecyclerView creates no children until it is measured and laid out; 1080 by 1920
        // leaves room for the slots these tests read.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, in display order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.itemTextView)).getText().toString());
        }
        return texts;
    }

    private static TextView slot(RescheduleAppointmentActivity activity, String time) {
        RecyclerView grid = activity.findViewById(R.id.timeRecycler);
        // The time must be on screen; its position in slotTexts is its child index in the grid.
        int index = slotTexts(activity).indexOf(time);
        return grid.getChildAt(index).findViewById(R.id.itemTextView);
    }

    @Test
    public void pickingADateShowsTheFreeSlotsOfItsWeekday() throws Exception {
        // A patient holds 10:30 AM that Monday.
        backend.find("appointments", "id", "501").put("appt_date", MONDAY_TEXT);
        RescheduleAppointmentActivity activity = open();
        // The header shows the patient name and the capitalised consultation type on two lines.
        assertTrue(TestSupport.texts(activity).contains("Ravi Kumar\nVoice"));

        // Monday's slots come in 30-minute steps with 10:30 AM missing, the time appointment 501
        // now holds on that day.
        assertEquals(List.of("09:00 AM", "09:30 AM", "10:00 AM", "11:00 AM", "11:30 AM", "12:00 PM", "12:30 PM"), pick(activity, MONDAY));
        assertEquals(MONDAY_TEXT, ((TextView) activity.findViewById(R.id.tv_selected_date)).getText().toString());
        assertFalse(TestSupport.texts(activity).contains("No slots available"));

        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SUNDAY));
        // Sunday has no schedule rows, so there are no slots and the empty message shows.
        assertEquals(List.of(), pick(activity, sunday));
        assertTrue(TestSupport.texts(activity).contains("No slots available"));
    }

    @Test
    public void aHolidayTakesItsDaysSlotsAndTheExtraSlotAddsSlotsToItsDate() throws Exception {
        // the schedule as a save leaves it: a holiday over the Monday, an extra slot that Saturday
        LocalDate saturday = MONDAY.plusDays(5);
        // Holiday dates have no leading zero, unlike the extra date.
        DateTimeFormatter holidayDate = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);
        backend.find("schedules", "doctor_id", "101").put("extraDate", saturday.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)))
                .put("extraStart", "10:00 AM").put("extraEnd", "11:15 AM").getJSONArray("holidays")
                .put(new JSONObject().put("from", MONDAY.minusDays(1).format(holidayDate) + " 6:00 PM").put("to", MONDAY.format(holidayDate) + " 11:59 PM"));
        // The holiday runs from Sunday 6:00 PM to Monday 11:59 PM, covering all of Monday.
        RescheduleAppointmentActivity activity = open();
        assertEquals(List.of(), pick(activity, MONDAY));
        // The extra window from 10:00 to 11:15 AM on the Saturday gives 10:00 and 10:30; an 11:00
        // slot of 30 minutes would run past 11:15.
        assertEquals(List.of("10:00 AM", "10:30 AM"), pick(activity, saturday));
    }

    @Test
    public void aDateWhoseSlotsCannotLoadShowsNoneOfTheEarlierDate() throws Exception {
        RescheduleAppointmentActivity activity = open();
        assertFalse(pick(activity, MONDAY).isEmpty());
        // Every later call to this slots path fails on the Backend side.
        backend.route("/getSlots7", call -> {
            throw new IllegalStateException("slot service down");
        });
        // choose, not pick: the wait is on the slot list, not on a new adapter.
        choose(activity, MONDAY.plusDays(1));
        waitFor(() -> activity.slots.isEmpty());
        // The grid shows nothing, and none of Monday's slots remain.
        assertEquals(List.of(), slotTexts(activity));
    }

    @Test
    public void choosingASlotMarksOnlyThatSlot() {
        RescheduleAppointmentActivity activity = open();
        pick(activity, MONDAY);
        int white = activity.getColor(R.color.white);

        slot(activity, "10:00 AM").performClick();
        slot(activity, "12:30 PM").performClick();

        // The last chosen slot has white text, the earlier one is back to btn_select_color, and
        // selectedTime holds only the last choice.
        assertEquals(white, slot(activity, "12:30 PM").getCurrentTextColor());
        assertEquals(activity.getColor(R.color.btn_select_color), slot(activity, "10:00 AM").getCurrentTextColor());
        assertEquals("12:30 PM", activity.selectedTime);
    }

    @Test
    public void savingMovesTheAppointmentAndTakesTheSlot() throws Exception {
        RescheduleAppointmentActivity activity = open();
        pick(activity, MONDAY);
        slot(activity, "10:00 AM").performClick();
        activity.findViewById(R.id.ll_save).performClick();
        // The save finishes the screen after the Backend reply.
        waitFor(activity::isFinishing);

        JSONObject appointment = backend.find("appointments", "id", "501");
        assertEquals(MONDAY_TEXT, appointment.getString("appt_date"));
        assertEquals("10:00 AM", appointment.getString("appt_ts"));
        // A fresh screen no longer offers the taken time on that Monday.
        assertFalse(pick(open(), MONDAY).contains("10:00 AM"));
    }

    @Test
    public void saveErrors() throws Exception {
        RescheduleAppointmentActivity activity = open();
        // With no time chosen, the save is refused at once with a dialog.
        activity.findViewById(R.id.ll_save).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Select appointment time", message.getText().toString());

        // The slot is booked by someone else before the save reaches the backend.
        pick(activity, MONDAY);
        slot(activity, "09:00 AM").performClick();
        // Appointment 502 takes 09:00 AM after the grid has shown it free.
        backend.list("appointments").put(new JSONObject().put("id", "502").put("doctor_id", "101")
                .put("appt_date", MONDAY_TEXT).put("appt_ts", "09:00 AM"));
        // Clears dialogs so the wait below sees the one this save opens, not the earlier message
        // dialog.
        ShadowDialog.reset();
        activity.findViewById(R.id.ll_save).performClick();
        // Waits for the save's dialog to close on the Backend reply.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // Appointment 501 keeps its seeded date.
        assertEquals("05 Mar 2024", backend.find("appointments", "id", "501").getString("appt_date"));
    }
}
