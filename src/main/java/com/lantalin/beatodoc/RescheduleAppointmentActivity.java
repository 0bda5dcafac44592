/*
 * Lets the user pick a new date and time slot for an existing appointment and post the change.
 * onCreate reads the appointment from the "patientmodel" extra, binds the views and shows the
 * patient name and call type. Tapping the date card clears selectedTime and opens a date picker.
 * The chosen date is formatted, shown and passed to loadTimeSlots, whose reply reaches
 * slotsListener, which builds a TimeSlotAdapter over the returned slots. Save checks selectedTime
 * and posts appointment id, selectedDate and selectedTime. Code outside the activity can reach the
 * adapter and selectedTime through the two static accessors.
 */
package com.lantalin.beatodoc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import app.home.BaseActivity;
import app.home.SlotSelectClickListener;
import app.appointment.api.TimeSlotFetchRequest;
import app.appointment.api.TimeSlotFetchErrorListener;
import app.appointment.api.TimeSlotHolder;
import app.appointment.api.RescheduleHolder;
import app.appointment.api.RescheduleRequest;
import app.appointment.api.RescheduleErrorListener;
import app.appointment.api.RescheduleResponseListener;
import app.appointment.api.TimeSlotFetchListener;
import app.appointment.model.AppointmentDetail;
import app.appointment.model.TimeSlot;
import common.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RescheduleAppointmentActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView timeRecycler;
    public TextView nameView;
    public TextView callTypeView;
    public ImageView callTypeIcon;
    public TextView timeView;
    /**
     * Starts as "" so save refuses until a slot time is stored. It is set back to "" on each date
     * card tap and to null when a slot fetch fails.
     */
    public String selectedTime = "";
    public LinearLayout saveButton;
    public CardView dateCard;
    public TextView selectedDateView;
    /**
     * Stays null until the first date is picked; save sends it unchanged as "date".
     */
    public String selectedDate;
    /**
     * Created in onCreate at the current time. onDateSet overwrites only year, month and day, so
     * the picker reopens on the last picked date.
     */
    public Calendar calendar;
    public RelativeLayout parentView;
    /**
     * onCreate reads patientName and consultationType from it, so the extra must be present.
     */
    public AppointmentDetail patient;

    /**
     * Null until the first slot reply; onError only resets the grid once this is non-null.
     */
    public List<TimeSlot> slots;
    public TimeSlotAdapter adapter;

    /**
     * Its failure method does nothing, so a failed reschedule leaves the screen unchanged. The
     * save path also calls it directly when building the request throws.
     */
    public RescheduleHolder.RescheduleCallback rescheduleListener =  new RescheduleSaveCallback() {

        @Override
        public void onRescheduleFailed() {

        }
    };

    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Day as two digits, English short month and four-digit year. Locale.ENGLISH keeps the
            // month name the same on every device language.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "dd MMM yyyy", Locale.ENGLISH);
            String updatedDate = dateFormat.format(calendar.getTime());
            selectedDate = updatedDate;
            selectedDateView.setText(selectedDate);
            // The slot request gets the same string that is shown on screen.
            loadTimeSlots(updatedDate);
        }

    };

    public TimeSlotHolder.TimeSlotCallback slotsListener =
            new TimeSlotHolder.TimeSlotCallback() {

        @Override
        public void onError() {
            // Slots are reset only if a list has already been loaded, and the grid of the earlier
            // date is cleared. selectedTime becomes null here, not "", so the save check has to
            // treat both as empty.
            if(slots != null) {
                slots = new ArrayList<>();
                selectedTime = null;
                timeRecycler.setAdapter(null);
            }
        }

        @Override
        public void onSuccess(List<TimeSlot> items) {

            // timeView is the same view as et_appointment_time, so the empty branch below
            // overrides this VISIBLE with INVISIBLE. INVISIBLE keeps the space it takes in the
            // layout.
            timeView.setVisibility(View.VISIBLE);
            if (items.size() > 0) {
                findViewById(R.id.noSlotTextView).setVisibility(View.GONE);
                findViewById(R.id.et_appointment_time).setVisibility(View.VISIBLE);
                slots = items;
            }else{
                findViewById(R.id.et_appointment_time).setVisibility(View.INVISIBLE);
                slots = new ArrayList<>();
                findViewById(R.id.noSlotTextView).setVisibility(View.VISIBLE);
            }

            // A fresh adapter is built on every reply, so any highlight from an earlier date's
            // grid is dropped. The listener is an empty marker whose only content is the path back
            // to this activity.
            adapter = new TimeSlotAdapter(new SlotRowBinder().new SlotSelectListener() {
            }, slots);
            timeRecycler.setAdapter(adapter);

        }
    };

    /**
     * Posts the date to the slot endpoint. The reply goes through TimeSlotHolder to
     * slotsListener, and the loading dialog is shown before the request is queued.
     */
    public void loadTimeSlots(String date)
    {
        // The holder wraps slotsListener and is shared by the request and both of its listeners.
        TimeSlotHolder objHolder = new TimeSlotHolder(slotsListener);

        AppController.showLoading(this, getString(R.string.str_loading), true);

        JSONObject params = new JSONObject();
        try {
            params.put("date", date);
            Log.d("request_time_slot", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            TimeSlotFetchRequest req = new TimeSlotFetchRequest(objHolder, Request.Method.POST, "https://ws.telehealth.example/getSlots7",
                    params, new TimeSlotFetchListener(objHolder, this), new TimeSlotFetchErrorListener(objHolder, this));
            // 10 s timeout, one retry, backoff multiplier 1. Volley adds timeout × multiplier on
            // the retry, so the second attempt waits 20 s, up to about 30 s in total.
            req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000,1,1f));

            AppController.getInstance().addToRequestQueueWithTag(req, "time_slotMedicine");
        } catch (Exception e) {
            AppController.showLoading(this, getString(R.string.str_loading),false);
            objHolder.callback.onError();
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reschedule_appointment);

        // The extra is read twice; patient stays null when it is absent.
        if(getIntent().getParcelableExtra("patientmodel") != null){
            patient = getIntent().getParcelableExtra("patientmodel");
        }


        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        timeRecycler = findViewById(R.id.timeRecycler);
        // Three columns, so seven slots fill three rows: three, three and one.
        GridLayoutManager manager = new GridLayoutManager(this,3,  RecyclerView.VERTICAL,false);
        timeRecycler.setLayoutManager(manager);
        // Stops the grid from taking nested scroll gestures itself.
        timeRecycler.setNestedScrollingEnabled(false);
        nameView = findViewById(R.id.tv_name);
        callTypeView = findViewById(R.id.tv_call_type);
        callTypeIcon = findViewById(R.id.iv_call_type);
        timeView = findViewById(R.id.et_appointment_time);
        saveButton = findViewById(R.id.ll_save);
        saveButton.setOnClickListener(this);
        dateCard = findViewById(R.id.cv_date);
        selectedDateView = findViewById(R.id.tv_selected_date);
        dateCard.setOnClickListener(this);
        parentView = findViewById(R.id.parentView);
        calendar = Calendar.getInstance();

        // Must run after parentView is assigned, because the touch listeners pass it to
        // hideKeyboard.
        setupUI(parentView);
        nameView.setText(patient.patientName);
        // Any type other than "voice", compared ignoring case, is shown as Video.
        if(patient.consultationType.equalsIgnoreCase("voice")){
            callTypeView.setText("Voice");
            callTypeIcon.setImageResource(R.drawable.icon_voice);
        }else{
            callTypeIcon.setImageResource(R.drawable.icon_type_video);
            callTypeView.setText("Video");
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case R.id.cv_date:
                // Cleared before the new date is chosen, so a time picked for the old date cannot
                // be saved with the new one. Cancelling the dialog still leaves it cleared.
                selectedTime = "";
                DatePickerDialog datepickerdialog = new DatePickerDialog(this,
                        dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Subtracting one second keeps today selectable while blocking earlier days.
                datepickerdialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datepickerdialog.show();
                break;
            case R.id.ll_save:
                if(AppUtils.isBlank(selectedTime))
                {
                    // Skips the alert while the activity is closing.
                    if(!this.isFinishing()) {
                        AppController.showAlert(getString(R.string.whoops),"Select appointment time", this);
                    }
                }else{
                    // The holder wraps rescheduleListener for the request and both of its
                    // listeners.
                    RescheduleHolder objHolder = new RescheduleHolder(rescheduleListener);
                    String appointment_id = patient.appointmentId;
                    String date = selectedDate;
                    String time = selectedTime;

                    AppController.showLoading(this, getString(R.string.str_loading), true);

                    JSONObject params = new JSONObject();
                    try {
                        params.put("appt_id", appointment_id);
                        params.put("date", date);
                        params.put("time", time);
                        Log.d("request_reschedule", params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        RescheduleRequest req = new RescheduleRequest(objHolder, Request.Method.POST, "https://ws.telehealth.example/appoinmentsReSchedule",
                                params, new RescheduleResponseListener(objHolder, this), new RescheduleErrorListener(objHolder, this));
                        // 15 s timeout, one retry; the retry waits 30 s under the same Volley
                        // backoff rule.
                        req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(15000,1,1f));

                        AppController.getInstance().addToRequestQueueWithTag(req, "reschedule");
                    } catch (Exception e) {
                        AppController.showLoading(this, getString(R.string.str_loading),false);
                        objHolder.callback.onRescheduleFailed();
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    /**
     * Static access for code that holds only the activity, such as slot click handling.
     */
    public static TimeSlotAdapter getAdapter(RescheduleAppointmentActivity activity) {
        return activity.adapter;
    }

    /**
     * Stores the time that save will send and returns the same value.
     */
    public static String setSelectedTime(RescheduleAppointmentActivity activity, String time) {
        activity.selectedTime = time;
        return time;
    }

    /**
     * Walks the view tree depth-first from the given view. Returning false leaves each touch to
     * the view's own handling. setOnTouchListener replaces any touch listener a view already had.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    AppController.hideKeyboard(RescheduleAppointmentActivity.this, parentView);
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeSlotViewHolder>
    {

        /**
         * The empty default is replaced in the constructor by the list passed in, which is the
         * activity's current slots.
         */
        public List<TimeSlot> slots = new ArrayList<>();

        public SlotClickListener listener = null;

        public TimeSlotAdapter( SlotClickListener listener, List<TimeSlot> slots) {
            this.slots = slots;
            this.listener = listener;
        }

        public class TimeSlotViewHolder extends RecyclerView.ViewHolder {
            public TextView itemText;

            public TimeSlotViewHolder(View view) {
                super(view);
                itemText = view.findViewById(R.id.itemTextView);
            }
        }

        @Override
        public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_section, parent, false);

            return new TimeSlotViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final TimeSlotViewHolder holder, final int position) {
            // get element from your dataset at this position
            // replace the contents of the view with that element
            final TimeSlot slot = slots.get(position);
            holder.itemText.setText(slot.time);

            final SlotClickListener listener = this.listener;

            // Both branches set background and text colour, so a recycled row never keeps the
            // styling of the slot it showed before.
            if(slot.selected){
                holder.itemText.setBackground(getResources().getDrawable(R.drawable.btn_bg_selected));
                holder.itemText.setTextColor(getResources().getColor(R.color.white));
            }else{
                holder.itemText.setBackground(getResources().getDrawable(R.drawable.btn_bg_unselected));
                holder.itemText.setTextColor(getResources().getColor(R.color.btn_select_color));
            }

            // A new click handler is made on every bind, carrying the holder, the shared listener,
            // the slot and its position.
            holder.itemText.setOnClickListener(new SlotSelectClickListener(holder,listener,slot, position));

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return slots.size();
        }
    }

    /**
     * Has no methods; it only marks the object handed to each row's click handler.
     */
    public static interface SlotClickListener
    {

    }

    /** The screen as the slot click handling reaches it. */
    public class SlotRowBinder {
        /**
         * Gives slot click handling a field path back to the screen.
         */
        public RescheduleAppointmentActivity activity = RescheduleAppointmentActivity.this;

        public class SlotSelectListener implements SlotClickListener {
            public SlotRowBinder binder = SlotRowBinder.this;
        }
    }

    /** The screen as the reschedule listeners reach it. */
    public abstract class RescheduleSaveCallback implements RescheduleHolder.RescheduleCallback {
        /**
         * Lets the reschedule listeners reach the screen through a field.
         */
        public Activity activity = RescheduleAppointmentActivity.this;
    }

}
