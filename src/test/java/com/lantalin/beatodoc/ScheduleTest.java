/*
 * Robolectric tests of the schedule tab on the home screen against a Backend started for each test
 * and signed in as doctor 101. They cover loading the stored schedule, choosing weekdays, adding
 * and deleting time rows, slot duration, the extra slot, holidays, saving and its refusals (both
 * before and after the server), sharing, and the terms and privacy pages. openSchedule builds
 * HomeActivity, waits for the list's loading dialog to close, then taps the tab and waits the same
 * way for the schedule reply. Times are picked through a PopupWindow holding three NumberPickers
 * and dates through a DatePickerDialog. stored() reads the doctor's schedule record to check what
 * a save sent, and most helpers idle the main looper after acting.
 */
package com.lantalin.beatodoc;

import static com.lantalin.beatodoc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubs.backend.Backend;

/** The schedule tab of the home screen: load, days, slots, duration, extra slot, holidays, save, share, pages. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Saved so tearDown can restore it after timePickersOpenAtTheCurrentQuarterHour moves the
     * default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Backend backend;
    /**
     * The home screen of the running test, set by openSchedule; the view helpers read from it.
     */
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn(backend, "101");
    }

    @After
    public void tearDown() {
        backend.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void loadShowsTheStoredSchedule() {
        openSchedule();
        // Checks the two fee fields, the slot duration, Monday's one row, Wednesday's two, Tuesday
        // hidden, and the stored holiday as a formatted range.
        assertEquals("300", text(R.id.tv_consult2));
        assertEquals("500", text(R.id.tv_consult3));
        assertEquals("30", text(R.id.tv_slot_duration));
        assertEquals(1, rows(R.id.dayRecycler1).getChildCount());
        assertEquals("09:00 AM", ((TextView) cell(R.id.dayRecycler1, 0, R.id.tv_from_time)).getText().toString());
        assertEquals(2, rows(R.id.dayRecycler3).getChildCount());
        assertEquals(View.GONE, view(R.id.dayRecycler2).getVisibility());
        assertEquals("25 Dec 2030 9:00 AM to 26 Dec 2030 6:00 PM", ((TextView) cell(R.id.selectDateRecycler, 0, R.id.itemTextView)).getText().toString());
        // Only the fixed start of the version label is checked.
        assertTrue(text(R.id.tv_version).startsWith("Cloud Clinic Version:- "));
    }

    @Test
    public void choosingEveryDayTicksAllDays() {
        openSchedule();
        // Chooses Tuesday and Thursday through Sunday; with Monday and Wednesday already stored,
        // all seven days end up chosen.
        for (int id : new int[]{R.id.itemTextView2, R.id.itemTextView4, R.id.itemTextView5, R.id.itemTextView6, R.id.itemTextView7}) {
            click(id);
        }
        assertTrue(((CheckBox) view(R.id.checkbox)).isChecked());
        // A newly chosen day opens with one empty row and its add link.
        assertEquals(1, rows(R.id.dayRecycler2).getChildCount());
        assertEquals(View.VISIBLE, view(R.id.tv_add_time_slot2).getVisibility());
        // Unchoosing one day hides its rows and clears the all-days box.
        click(R.id.itemTextView2);
        assertEquals(View.GONE, view(R.id.dayRecycler2).getVisibility());
        assertTrue(!((CheckBox) view(R.id.checkbox)).isChecked());
    }

    @Test
    public void tickingAllDaysOpensEveryDay() {
        openSchedule();
        // Ticking the box opens each day: stored days keep their rows, and new ones get one empty
        // row.
        click(R.id.checkbox);
        assertEquals(1, rows(R.id.dayRecycler2).getChildCount());
        assertEquals(2, rows(R.id.dayRecycler3).getChildCount());
        click(R.id.ll_save);
        // The empty rows stop the save at once with this message.
        assertEquals("Please Select Time", dialogMessage());
    }

    @Test
    public void timePickersOpenAtTheCurrentQuarterHour() {
        // a zone where it is now 9:10, AM or PM
        long halfDay = 12 * 3600000L;
        // Offset that makes the local clock read 9:10 on a 12-hour cycle. At 14:00 UTC, 9:10 -
        // 14:00 = -4:50; floorMod gives 7:10, which is over six hours, so it becomes -4:50 and
        // local time is 9:10 AM.
        long offset = Math.floorMod(9 * 3600000L + 10 * 60000L - System.currentTimeMillis(), halfDay);
        // The offset is kept within plus or minus six hours; the zone's id is only a label.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > halfDay / 2 ? offset - halfDay : offset), "9:10"));
        openSchedule();
        // AM or PM depends on which half of the day 9:10 fell in.
        String amPm = Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        cell(R.id.dayRecycler1, 0, R.id.tv_to_time).performClick();
        // At 9:10 the picker opens on the quarter hour below, 09 00.
        assertEquals("09 00 " + amPm, pickerTime());
        click(R.id.tv_extrafrom_time);
        assertEquals("09 00 " + amPm, pickerTime());
        click(R.id.rl_select_date);
        pickDate(LocalDate.of(2031, 1, 5));
        // The holiday time picker shows the hour without a leading zero.
        assertEquals("9 00 " + amPm, pickerTime());
    }

    @Test
    public void addPickAndDeleteADaysSlots() throws Exception {
        openSchedule();
        click(R.id.itemTextView2);
        // Adding a row while the day's only row has no times is refused.
        click(R.id.tv_add_time_slot2);
        assertEquals("Please select time", dialogMessage());
        cell(R.id.dayRecycler2, 0, R.id.tv_from_time).performClick();
        pickTime("10", "00", "AM");
        cell(R.id.dayRecycler2, 0, R.id.tv_to_time).performClick();
        // 12:00 AM as an end time is refused with a toast, and the picker stays open for another
        // choice.
        PopupWindow endPicker = pickTime("12", "00", "AM");
        assertEquals("End Time Can't be 12:00 AM, Set to 11:45 PM", ShadowToast.getTextOfLatestToast());
        assertTrue(endPicker.isShowing());
        pickTime("11", "00", "AM");
        assertEquals("11:00 AM", ((TextView) cell(R.id.dayRecycler2, 0, R.id.tv_to_time)).getText().toString());
        // With the row filled, add gives a second row; its delete removes it again.
        click(R.id.tv_add_time_slot2);
        assertEquals(2, rows(R.id.dayRecycler2).getChildCount());
        cell(R.id.dayRecycler2, 1, R.id.iv_delete).performClick();
        // Settled so the removal is laid out before the rows are counted.
        settle();
        assertEquals(1, rows(R.id.dayRecycler2).getChildCount());
        click(R.id.ll_save);
        // The saved schedule has Monday, Tuesday and Wednesday; Tuesday comes second with the one
        // row that was picked.
        waitFor(() -> stored().optJSONArray("schedule").length() == 3);
        assertEquals("{\"day\":\"Tuesday\",\"slots\":[{\"from\":\"10:00 AM\",\"to\":\"11:00 AM\"}]}",
                stored().getJSONArray("schedule").getJSONObject(1).toString());
    }

    @Test
    public void overlappingSlotsAreRefusedByTheServer() {
        openSchedule();
        click(R.id.tv_add_time_slot1);
        // A second Monday row from 12 PM to 2 PM overlaps the stored 09:00 AM to 01:00 PM row.
        pickRow(R.id.dayRecycler1, 1, "12 PM", "02 PM");
        click(R.id.ll_save);
        // The message comes with the server reply, so it is awaited.
        waitFor(() -> "Overlapping time slots".equals(dialogMessage()));
    }

    @Test
    public void slotDurationIsChosenFromTheServersList() throws Exception {
        openSchedule();
        click(R.id.tv_slot_duration);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.dialog_number_picker);
        // The picker's values come from the server's list of durations.
        assertEquals(Arrays.asList("15", "30", "45", "60"), Arrays.asList(picker.getDisplayedValues()));
        // Index 3 is 60.
        picker.setValue(3);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("60", text(R.id.tv_slot_duration));
        click(R.id.ll_save);
        waitFor(() -> stored().optString("slot_duration").equals("60"));
    }

    @Test
    public void extraSlotIsCheckedSavedAndCleared() throws Exception {
        openSchedule();
        LocalDate date = LocalDate.now().plusDays(7);
        click(R.id.tv_additional_slot);
        // Picking a date shows it and opens the extra slot's time row.
        pickDate(date);
        String shown = date.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        assertEquals(shown, text(R.id.tv_additional_slot));
        assertEquals(View.VISIBLE, view(R.id.ll_extra_slot).getVisibility());
        click(R.id.tv_extrafrom_time);
        pickTime("11", "00", "PM");
        click(R.id.tv_extrato_time);
        pickTime("10", "00", "PM");
        click(R.id.ll_save);
        // A start of 11 PM with an end of 10 PM is refused; the message text is matched exactly.
        waitFor(() -> "Start time for additonal slot is greater than the end time".equals(dialogMessage()));
        click(R.id.tv_extrafrom_time);
        pickTime("09", "00", "PM");
        click(R.id.ll_save);
        // With the start fixed to 9 PM, the save stores the date and both times.
        waitFor(() -> stored().optString("extraDate").equals(shown));
        assertEquals("09:00 PM", stored().getString("extraStart"));
        assertEquals("10:00 PM", stored().getString("extraEnd"));
        // Deleting the extra slot hides its row and empties the date text.
        click(R.id.iv_delete_extra);
        assertEquals(View.GONE, view(R.id.ll_extra_slot).getVisibility());
        assertEquals("", text(R.id.tv_additional_slot));
    }

    @Test
    public void holidayIsAddedUnlessItOverlaps() throws Exception {
        openSchedule();
        // This range ends at noon on the stored holiday's first day, which overlaps it, so it is
        // refused.
        addHoliday(LocalDate.of(2030, 12, 24), "9", LocalDate.of(2030, 12, 25), "12");
        assertEquals("Holidays Overlapped", dialogMessage());
        // This range is apart from the stored holiday, so it becomes the second row.
        addHoliday(LocalDate.of(2031, 1, 5), "9", LocalDate.of(2031, 1, 6), "6");
        assertEquals("5 Jan 2031 9:00 AM to 6 Jan 2031 6:00 PM", ((TextView) cell(R.id.selectDateRecycler, 1, R.id.itemTextView)).getText().toString());
        // Starts at 9 AM on the day the previous range ends at 6 PM, so it overlaps.
        addHoliday(LocalDate.of(2031, 1, 6), "9", LocalDate.of(2031, 1, 7), "6");
        assertEquals("Holidays Overlapped", dialogMessage());
        assertEquals(2, rows(R.id.selectDateRecycler).getChildCount());
        // below Android O the picked times are read too
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            // Added with SDK_INT at 25 so the pre-O path is used.
            addHoliday(LocalDate.of(2031, 2, 1), "9", LocalDate.of(2031, 2, 2), "6");
        } finally {
            // Put back to 35 even if the add fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(3, rows(R.id.selectDateRecycler).getChildCount());
        assertEquals("1 Feb 2031 9:00 AM to 2 Feb 2031 6:00 PM", ((TextView) cell(R.id.selectDateRecycler, 2, R.id.itemTextView)).getText().toString());
        click(R.id.ll_save);
        // All three holidays are saved; the second's end keeps the d MMM yyyy h:mm a form.
        waitFor(() -> stored().optJSONArray("holidays").length() == 3);
        assertEquals("6 Jan 2031 6:00 PM", stored().getJSONArray("holidays").getJSONObject(1).getString("to"));
    }

    @Test
    public void deletedHolidayLeavesTheListAndTheServer() throws Exception {
        openSchedule();
        // The cross removes the holiday without a save.
        cell(R.id.selectDateRecycler, 0, R.id.iv_cross).performClick();
        waitFor(() -> rows(R.id.selectDateRecycler).getChildCount() == 0);
        // Deleting it also removes it from the stored record.
        assertEquals(0, stored().getJSONArray("holidays").length());
    }

    @Test
    public void savedScheduleComesBackOnTheNextLoad() throws Exception {
        openSchedule();
        ((TextView) view(R.id.tv_consult2)).setText("350");
        // The first fee field was set to 350 just before this save.
        click(R.id.ll_save);
        waitFor(() -> "Schedule saved successfully".equals(dialogMessage()));
        // That field is stored as c_3cons, and the duration is sent unchanged.
        assertEquals("350", stored().getString("c_3cons"));
        assertEquals("30", stored().getString("slot_duration"));
        // Reopening the tab reloads from the Backend, which shows the saved values.
        openScheduleTab();
        assertEquals("350", text(R.id.tv_consult2));
        assertEquals(2, rows(R.id.dayRecycler3).getChildCount());
        assertEquals(1, rows(R.id.selectDateRecycler).getChildCount());
    }

    @Test
    public void saveWithNoDayChosenIsRefused() throws Exception {
        // Removes the first stored schedule, so the tab loads with no days and empty fields.
        backend.data.getJSONArray("schedules").remove(0);
        openSchedule();
        assertEquals("", text(R.id.tv_consult2));
        click(R.id.ll_save);
        assertEquals("Please select the day of week", dialogMessage());
    }

    @Test
    public void saveWithStartAfterEndIsRefused() {
        openSchedule();
        // also after a holiday on a later date was picked
        addHoliday(LocalDate.of(2031, 3, 3), "9", LocalDate.of(2031, 3, 4), "6");
        click(R.id.itemTextView2);
        // Tuesday's row runs from 5 PM to 9 AM.
        pickRow(R.id.dayRecycler2, 0, "05 PM", "09 AM");
        click(R.id.ll_save);
        // Checked before any request, and the message names the day.
        assertEquals("Start time is greater than the end time on Tuesday", dialogMessage());
    }

    @Test
    public void shareSendsTheServersScheduleText() {
        openSchedule();
        // In the schedule tab this view shares the schedule; the text comes from the server.
        click(R.id.addPatientLayout);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Dr. Asha Menon is available on:\nMonday 09:00 AM - 01:00 PM\n"
                + "Wednesday 09:00 AM - 01:00 PM, 05:00 PM - 08:00 PM\nVoice consultation: 300\nVideo consultation: 500",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        openSchedule();
        click(R.id.tv_term_condition);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://www.clinic.example/cloudclinic-terms-conditions", terms.getStringExtra("url"));
        click(R.id.tv_privacy_policy);
        assertEquals("https://clinic.example/cloudclinic-privacy", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    /** Opens home, waits for its list's reply (which closes the loading dialog), then opens the schedule tab. */
    private void openSchedule() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The list's loading dialog closing marks the home screen as ready.
        waitFor(ScheduleTest::loaded);
        openScheduleTab();
    }

    /** Taps the schedule tab and waits until the schedule's reply has been handled. */
    private void openScheduleTab() {
        activity.findViewById(R.id.tab_schedule).performClick();
        // Running the tab's posted work first makes any dialog it opens the latest one, so
        // loaded() does not pass on the closed list dialog.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(ScheduleTest::loaded);
        settle();
    }

    private static boolean loaded() {
        // Ready once a dialog has been shown and is no longer showing.
        return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
    }

    private void addHoliday(LocalDate from, String fromHour, LocalDate to, String toHour) {
        // One tap opens the start date, then its time, then the end date and its time, in that
        // order.
        click(R.id.rl_select_date);
        pickDate(from);
        // Start hours are AM and end hours PM, on the hour.
        pickTime(fromHour, "00", "AM");
        pickDate(to);
        pickTime(toHour, "00", "PM");
        settle();
    }

    private JSONObject stored() {
        try {
            // Wraps find's checked exception so callers, including waitFor conditions, need no
            // throws clause.
            return backend.find("schedules", "doctor_id", "101");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the views lay out and posted work run. */
    private static void settle() {
        // Advances the main looper 100 ms, running work posted up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        settle();
    }

    private RecyclerView rows(int id) {
        // Settles first so rows added by the last action are laid out before their children are
        // counted.
        settle();
        return (RecyclerView) view(id);
    }

    private <T extends View> T cell(int list, int row, int id) {
        // row counts laid-out children from the top.
        return rows(list).getChildAt(row).findViewById(id);
    }

    private static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // null when the latest dialog has no standard message view.
        return message == null ? null : message.getText().toString();
    }

    private static void pickDate(LocalDate date) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog's month is zero-based.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks the row's from and to times, each given as "hh AM" on the hour. */
    private void pickRow(int list, int row, String from, String to) {
        cell(list, row, R.id.tv_from_time).performClick();
        // "05 PM" splits into the hour "05" and "PM".
        pickTime(from.substring(0, 2), "00", from.substring(3));
        cell(list, row, R.id.tv_to_time).performClick();
        pickTime(to.substring(0, 2), "00", to.substring(3));
    }

    /** The open time picker's hour, minute and AM/PM as shown. */
    private static String pickerTime() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.hour, R.id.minute, R.id.amPm}) {
            NumberPicker picker = content.findViewById(id);
            // Each wheel's displayed text at its current index, giving for example 09 00 AM.
            shown.add(picker.getDisplayedValues()[picker.getValue()]);
        }
        return String.join(" ", shown);
    }

    /** Sets the open time picker's wheels to the shown values and taps Done; returns the picker. */
    private static PopupWindow pickTime(String hour, String minute, String amPm) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        String[] values = {hour, minute, amPm};
        int[] ids = {R.id.hour, R.id.minute, R.id.amPm};
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = content.findViewById(ids[i]);
            // Each wheel is set to the index of the wanted text among its displayed values.
            picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(values[i]));
        }
        // Done applies the choice.
        content.findViewById(R.id.btn_ok).performClick();
        settle();
        // Returned so a caller can check whether the picker stayed open after a refused time.
        return popup;
    }
}
