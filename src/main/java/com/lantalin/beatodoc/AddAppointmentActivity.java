/*
 * Books one appointment through a single screen whose fields hold the state shared by the
 * listeners and the slot adapter. Picking a date stores it in calendar and selectedDate, clears
 * selectedTime and posts the date. slotsListener then swaps in the returned slots with a fresh
 * SlotAdapter, or clears them on error. A slot row's click handler reaches the activity through
 * SlotSelectHandler and SlotRowBinder to set selectedTime. save checks the inputs and the time
 * before posting, and AddAppointmentSaveCallback takes the reply. A date must therefore be picked
 * and its slots loaded before save can send anything.
 */
package com.lantalin.beatodoc;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.appointment.api.AddAppointmentErrorListener;
import app.appointment.api.AddAppointmentHolder;
import app.appointment.api.AddAppointmentRequest;
import app.appointment.api.AddAppointmentResponseListener;
import app.appointment.api.TimeSlotHolder;
import app.appointment.api.TimeSlotErrorListener;
import app.appointment.api.TimeSlotRequest;
import app.appointment.api.TimeSlotResponseListener;
import app.appointment.model.TimeSlot;
import app.home.BaseActivity;
import app.home.AddAppointmentSlotClickListener;
import common.util.AppUtils;

/**
 * Books an appointment for a patient: the doctor enters the patient's name and mobile, picks a
 * date and one of that date's free slots, and saves. A saved appointment ends the screen with
 * result 12, which makes the home list reload.
 */
public class AddAppointmentActivity extends BaseActivity implements View.OnClickListener {

    public EditText nameInput, mobileInput;
    public TextView selectedDateView, noSlotView;
    public RecyclerView slotRecycler;
    /**
     * Holds the picked date as "dd MMM yyyy", which is the same text posted for the slots and for
     * the save; it stays empty until the picker returns a date.
     */
    public String selectedDate = "";
    /**
     * save refuses to send while this is blank, and each new slot load clears it, so a time picked
     * for an earlier date is never sent with a later one.
     */
    public String selectedTime = "";
    /**
     * Created in onCreate and overwritten by every pick, so the date picker reopens on the last
     * chosen day rather than today.
     */
    public Calendar calendar;
    /**
     * SlotAdapter reads this field directly at bind time and for its count, so replacing the list
     * needs a new adapter, as both listener branches do.
     */
    public List<TimeSlot> slots = new ArrayList<>();
    /**
     * Null before any successful load and again after a failed one; each successful load builds a
     * new one rather than notifying the old one.
     */
    public SlotAdapter adapter;

    /** The save's callback: the listeners end the screen through activity, or call onSaveFailed. */
    public static class AddAppointmentSaveCallback implements AddAppointmentHolder.AddAppointmentCallback {
        public final AddAppointmentActivity activity;

        public AddAppointmentSaveCallback(AddAppointmentActivity activity) {
            this.activity = activity;
        }

        /**
         * Only an alert is shown: the screen stays open with its inputs and selected slot, so the
         * doctor can press save again.
         */
        public void onSaveFailed() {
            AppController.showAlert(activity.getString(R.string.whoops), "The appointment could not be added", activity);
        }
    }

    /**
     * Takes the result of the slot request that loadTimeSlots sends; the screen's list and grid
     * change only here.
     */
    public TimeSlotHolder.TimeSlotCallback slotsListener = new TimeSlotHolder.TimeSlotCallback() {
        @Override
        public void onSuccess(List<TimeSlot> items) {
            slots = items;
            // An empty result shows the "no slot" text over an empty grid; any result with slots
            // hides it.
            noSlotView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            // SlotSelectHandler is an inner class, so it needs a SlotRowBinder instance; the
            // resulting chain goes from handler to binder to this activity.
            adapter = new SlotAdapter(new SlotRowBinder(AddAppointmentActivity.this).new SlotSelectHandler());
            slotRecycler.setAdapter(adapter);
        }

        @Override
        public void onError() {
            slots = new ArrayList<>();
            // Clearing the adapter as well means getSlotAdapter returns null until a later load
            // succeeds.
            adapter = null;
            slotRecycler.setAdapter(null);
            AppController.showToast(AddAppointmentActivity.this, "Could not load the time slots");
        }
    };

    /**
     * month arrives zero-based, as Calendar.set expects. For example, year 2024, month 2 and day 5
     * give "05 Mar 2024". Locale.ENGLISH keeps the month abbreviation in English whatever the
     * device language.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = (view, year, month, dayOfMonth) -> {
        calendar.set(year, month, dayOfMonth);
        selectedDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(calendar.getTime());
        selectedDateView.setText(selectedDate);
        // Each pick starts a new load, which also clears the previously selected time.
        loadTimeSlots(selectedDate);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_appointment);
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        nameInput = findViewById(R.id.et_name);
        mobileInput = findViewById(R.id.et_mobile);
        selectedDateView = findViewById(R.id.tv_selected_date);
        noSlotView = findViewById(R.id.noSlotTextView);
        slotRecycler = findViewById(R.id.timeRecycler);
        // Lays the slots out three per row and scrolls vertically.
        slotRecycler.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        findViewById(R.id.cv_date).setOnClickListener(this);
        findViewById(R.id.ll_save).setOnClickListener(this);
        // Starts at the current moment, so the first picker opens on today.
        calendar = Calendar.getInstance();
    }

    /** Posts the date; the free slots of that date come back to slotsListener. */
    public void loadTimeSlots(String date) {
        // Cleared before the request goes out, so a slot of the previous date cannot be saved
        // while the new date's slots are loading.
        selectedTime = "";
        TimeSlotHolder holder = new TimeSlotHolder(slotsListener);
        // A non-cancelable loading dialog is shown before the request is queued, so the doctor
        // cannot use the form while it runs.
        AppController.showLoading(this, getString(R.string.str_loading), true);
        JSONObject params = new JSONObject();
        // put with a non-null key and a String value does not throw; the catch only satisfies the
        // checked exception.
        try {
            params.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TimeSlotRequest request = new TimeSlotRequest(holder, Request.Method.POST, "https://ws.telehealth.example/getSlots7", params,
                new TimeSlotResponseListener(holder, this), new TimeSlotErrorListener(holder, this));
        // Uses a 10 s first timeout with one retry. The backoff multiplier is 1, so the retry's
        // timeout becomes 10 000 + 10 000 × 1 = 20 000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        // The "time_slot" tag lets the shared queue cancel these requests by tag.
        AppController.getInstance().addToRequestQueueWithTag(request, "time_slot");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cv_date) {
            DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Sets the minimum date one second before now, so today stays selectable while every
            // earlier day is disabled.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dialog.show();
        } else if (view.getId() == R.id.ll_save) {
            save();
        }
    }

    /**
     * Runs the checks in order: name and mobile first, then the time. Each failed check shows one
     * alert and returns before any request is built. Inputs are trimmed first, so a name of only
     * spaces counts as blank. selectedDate is not checked here, because a time can only come from
     * slots that were loaded for a picked date.
     */
    public void save() {
        String name = nameInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        if (AppUtils.isBlank(name) || AppUtils.isBlank(mobile)) {
            AppController.showAlert(getString(R.string.whoops), "Enter the patient's name and mobile number", this);
            return;
        }
        if (AppUtils.isBlank(selectedTime)) {
            AppController.showAlert(getString(R.string.whoops), "Select appointment time", this);
            return;
        }
        AddAppointmentHolder holder = new AddAppointmentHolder(new AddAppointmentSaveCallback(this));
        AppController.showLoading(this, getString(R.string.str_loading), true);
        JSONObject params = new JSONObject();
        try {
            params.put("p_fname", name);
            params.put("p_mobile", mobile);
            // Sends the same "dd MMM yyyy" text that fetched the slots, so the date and the time
            // belong together.
            params.put("date", selectedDate);
            params.put("time", selectedTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AddAppointmentRequest request = new AddAppointmentRequest(holder, Request.Method.POST, "https://ws.clinic-portal.example/addAppointment",
                params, new AddAppointmentResponseListener(holder, this), new AddAppointmentErrorListener(holder, this));
        // Uses 15 s with one retry; with a multiplier of 1 the retry waits up to 30 s.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
        AppController.getInstance().addToRequestQueueWithTag(request, "add_appointment");
    }

    /**
     * Sets the time that save will send. A blank value makes save refuse with the "Select
     * appointment time" alert.
     */
    public static void setSelectedTime(AddAppointmentActivity activity, String time) {
        activity.selectedTime = time;
    }

    /**
     * Returns null before the first successful slot load and after a failed one.
     */
    public static SlotAdapter getSlotAdapter(AddAppointmentActivity activity) {
        return activity.adapter;
    }

    /**
     * Declares no methods. SlotAdapter only keeps the listener and passes it to each row's click
     * listener.
     */
    public interface SlotClickListener {
    }

    /** Gives a slot's click handler the screen it picks the time on. */
    public static class SlotRowBinder {
        /**
         * Gives each SlotSelectHandler created from this binder a way back to the screen whose
         * selectedTime it sets.
         */
        public final AddAppointmentActivity activity;

        public SlotRowBinder(AddAppointmentActivity activity) {
            this.activity = activity;
        }

        /**
         * Being a non-static inner class, each handler belongs to exactly one binder, which its
         * binder field exposes.
         */
        public class SlotSelectHandler implements SlotClickListener {
            public final SlotRowBinder binder = SlotRowBinder.this;
        }
    }

    /** The slot grid: one text per slot, the picked one highlighted. */
    public class SlotAdapter extends RecyclerView.Adapter<SlotAdapter.SlotViewHolder> {
        /**
         * Receives the same listener for every row, handed over at bind time.
         */
        public final SlotClickListener listener;

        public SlotAdapter(SlotClickListener listener) {
            this.listener = listener;
        }

        public class SlotViewHolder extends RecyclerView.ViewHolder {
            public final TextView itemText;

            public SlotViewHolder(TextView view) {
                super(view);
                itemText = view;
            }
        }

        /**
         * Builds rows in code as bare TextViews, with no layout inflation.
         */
        @Override
        public SlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // The padding is in raw pixels, not dp, so rows look smaller on denser screens.
            view.setPadding(16, 16, 16, 16);
            return new SlotViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SlotViewHolder holder, int position) {
            // position indexes the activity's current slots, the same list getItemCount measures,
            // so the two agree as long as slots is swapped only together with a new adapter.
            TimeSlot slot = slots.get(position);
            holder.itemText.setText(slot.time);
            // The slot's selected flag picks the selected background with white text, or the
            // unselected background with btn_select_color text.
            holder.itemText.setBackgroundResource(slot.selected ? R.drawable.btn_bg_selected : R.drawable.btn_bg_unselected);
            holder.itemText.setTextColor(getResources().getColor(slot.selected ? R.color.white : R.color.btn_select_color));
            // A new click listener is made on every bind, so it always carries the row's current
            // holder, slot and position.
            holder.itemText.setOnClickListener(new AddAppointmentSlotClickListener(holder, listener, slot, position));
        }

        @Override
        public int getItemCount() {
            return slots.size();
        }
    }
}
