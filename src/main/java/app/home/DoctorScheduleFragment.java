/*
 * Lets a doctor edit a weekly consultation schedule: time slots for each weekday, holiday ranges,
 * voice and video charges, a slot duration and one extra dated slot. onCreateView binds seven sets
 * of label, list and add button to the seven TimeSlot entries in weekDays, with Monday at index 0.
 * It then queues a GET request whose callback, scheduleLoadListener, fills weekDays, holidays and
 * the text fields. Each open day gets a DaySlotAdapter that holds that day's start and end lists
 * by reference, so the time pickers in its rows write straight into weekDays. A holiday is entered
 * as start date, start time, end date and end time, then checked for order and overlap before it
 * joins holidays; deleting one asks the server first and removes the row locally only on success.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;
import app.appointment.api.ScheduleLoadRequest;
import app.appointment.api.HolidayDeleteErrorListener;
import app.appointment.api.HolidayDeleteHolder;
import app.appointment.api.HolidayDeleteRequest;
import app.appointment.api.HolidayDeleteResponseListener;
import app.appointment.api.ScheduleLoadHolder;
import app.appointment.api.ScheduleErrorListener;
import app.appointment.api.ScheduleResponseListener;
import app.appointment.api.ScheduleUploader;
import app.appointment.model.Holiday;
import app.appointment.model.ScheduleData;
import app.appointment.model.TimeSlot;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.R;
import com.lantalin.beatodoc.WebActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for most clickable views in the main layout, and onClick switches
 * on the view id. A new clickable view therefore needs both setOnClickListener(this) in
 * onCreateView and a matching case in onClick.
 */
public class DoctorScheduleFragment extends Fragment implements View.OnClickListener {


    ArrayList<String> holidayList = new ArrayList<>();

    /**
     * These sets are matched by their number suffix: dayLabelN, daySlotListN, addSlotButtonN and
     * daySlotAdapterN all belong to weekDays index N-1, so suffix 1 is Monday and suffix 7 is
     * Sunday. updateDaySlots and the delete handler in DaySlotAdapter hard-code this mapping.
     */
    TextView dayLabel1,dayLabel2,dayLabel3,dayLabel4,dayLabel5,dayLabel6,dayLabel7;
    RecyclerView daySlotList1,daySlotList2,daySlotList3,daySlotList4,daySlotList5,daySlotList6,daySlotList7,timeSlotList,selectDateList;
    TextView addSlotButton1,addSlotButton2,addSlotButton3,addSlotButton4,addSlotButton5,addSlotButton6,addSlotButton7,fromTimeText,toTimeText;
    LinearLayout addPatientLayout,saveLayout,extraSlotLayout;
    public CheckBox allDaysCheckBox;
    RelativeLayout selectDateLayout;

    TextView consultCharge1,consultCharge2,consultCharge3,slotDurationText;
    /**
     * The values the slot duration picker offers. onScheduleLoaded replaces this array with the
     * server's list, and the picker then displays whatever that list holds.
     */
    String [] slotDurationOptions={"15","30","45","60","75","90"};
    /**
     * Empty until the load callback or the duration dialog sets it. It is passed to the uploader
     * as it stands, so a save made before either step sends an empty duration.
     */
    String slotDuration="";

    TextView termConditionText,privacyPolicyText,additionalSlotText,extraFromText,extraToText,versionText,deviceModelText ;
    ImageView deleteExtraIcon;
    /**
     * Holds seven entries in label order. selectDay and deselectDay find an entry by comparing a
     * label's text with getWeekDay, so every weekday name must equal its label's text exactly.
     */
    private ArrayList<TimeSlot> weekDays;
    private DaySlotAdapter daySlotAdapter1,daySlotAdapter2,daySlotAdapter3,daySlotAdapter4,daySlotAdapter5,daySlotAdapter6,daySlotAdapter7;
    /**
     * True only during updateDaySlots calls made by the add-slot buttons, so that those calls
     * replace the day's adapter instead of toggling the list open or closed. It is static and
     * therefore shared by every instance, which is why onCreate resets it.
     */
    static boolean isAddingSlot;
    private HolidayAdapter holidayAdapter;
    /**
     * Reused by the date listeners. startDate receives the holiday start date, while endDate
     * receives both the holiday end date and the extra slot date. The click handlers and
     * showHolidayDatePicker reset each one to now before they open a picker.
     */
    public Calendar startDate,endDate;
    /**
     * A one-element array, so that the done-button lambda in startDateListener can store the
     * holiday start time. The same text is read later by holidayDateListener, once the end time is
     * chosen.
     */
    String[] pickedTime = {""};
    /**
     * The holiday start date as "d MMM yyyy" text, set by startDateListener and read in the
     * holiday end step, where it is joined with the start time.
     */
    String selectedStartDate;
    List<String> holidayLabels;
    /**
     * Each entry's From and To hold a date with a 12-hour time. They come from the server, or are
     * built by holidayDateListener as "d MMM yyyy h:mm a" text. HolidayAdapter reads this list
     * directly for its rows and its count.
     */
    ArrayList<Holiday> holidays;
    /**
     * The row whose delete request is in flight; deleteListener removes exactly this index on
     * success. A second delete tapped before the first one returns overwrites it.
     */
    int holidayDeletePosition;
    /**
     * Filled from the load response. Tapping addPatientLayout shares it as plain text, and while
     * it is blank that tap does nothing.
     */
    String shareText="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, which runs before onCreateView, so the load callback and the
        // adapters never see these lists as null.
        holidayLabels = new ArrayList<>();
        holidays = new ArrayList<>();
        // The field is static and could keep a value left by an earlier instance, so each new
        // fragment clears it.
        isAddingSlot = false;

        // Both calendars start at the current time, so the date listeners always have an object to
        // set fields on.
        startDate = Calendar.getInstance();
        endDate= Calendar.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, container, false);

        termConditionText = view.findViewById(R.id.tv_term_condition);
        privacyPolicyText = view.findViewById(R.id.tv_privacy_policy);

        termConditionText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);

        dayLabel1 = view.findViewById(R.id.itemTextView1);
        dayLabel2 = view.findViewById(R.id.itemTextView2);
        dayLabel3 = view.findViewById(R.id.itemTextView3);
        dayLabel4 = view.findViewById(R.id.itemTextView4);
        dayLabel5 = view.findViewById(R.id.itemTextView5);
        dayLabel6 = view.findViewById(R.id.itemTextView6);
        dayLabel7 = view.findViewById(R.id.itemTextView7);

        daySlotList1 = view.findViewById(R.id.dayRecycler1);
        daySlotList2 = view.findViewById(R.id.dayRecycler2);
        daySlotList3 = view.findViewById(R.id.dayRecycler3);
        daySlotList4 = view.findViewById(R.id.dayRecycler4);
        daySlotList5 = view.findViewById(R.id.dayRecycler5);
        daySlotList6 = view.findViewById(R.id.dayRecycler6);
        daySlotList7 = view.findViewById(R.id.dayRecycler7);

        dayLabel1.setOnClickListener(this);
        dayLabel2.setOnClickListener(this);
        dayLabel3.setOnClickListener(this);
        dayLabel4.setOnClickListener(this);
        dayLabel5.setOnClickListener(this);
        dayLabel6.setOnClickListener(this);
        dayLabel7.setOnClickListener(this);

        addSlotButton1 = view.findViewById(R.id.tv_add_time_slot1);
        addSlotButton2 = view.findViewById(R.id.tv_add_time_slot2);
        addSlotButton3 = view.findViewById(R.id.tv_add_time_slot3);
        addSlotButton4 = view.findViewById(R.id.tv_add_time_slot4);
        addSlotButton5 = view.findViewById(R.id.tv_add_time_slot5);
        addSlotButton6 = view.findViewById(R.id.tv_add_time_slot6);
        addSlotButton7 = view.findViewById(R.id.tv_add_time_slot7);

        addSlotButton1.setOnClickListener(this);
        addSlotButton2.setOnClickListener(this);
        addSlotButton3.setOnClickListener(this);
        addSlotButton4.setOnClickListener(this);
        addSlotButton5.setOnClickListener(this);
        addSlotButton6.setOnClickListener(this);
        addSlotButton7.setOnClickListener(this);

        fromTimeText = view.findViewById(R.id.tv_from_time);
        toTimeText = view.findViewById(R.id.tv_to_time);
        selectDateLayout = view.findViewById(R.id.rl_select_date);
        saveLayout = view.findViewById(R.id.ll_save);
        consultCharge1 = view.findViewById(R.id.tv_consult1);
        consultCharge2 = view.findViewById(R.id.tv_consult2);
        consultCharge3 = view.findViewById(R.id.tv_consult3);
        versionText = view.findViewById(R.id.tv_version);
        deviceModelText = view.findViewById(R.id.tv_device_model);

        // Prefixed with the app version as AppController reports it.
        versionText.setText("Cloud Clinic Version:- "+AppController.getAppVersion());
        // The model, manufacturer and release are joined with no separator. The placeholder stays
        // only if reading the Build fields throws.
        String deviceModel = "NO-MODEL";
        try {
            deviceModel = android.os.Build.MODEL+android.os.Build.MANUFACTURER+android.os.Build.VERSION.RELEASE;
        }catch (Exception e1) {
        }
        deviceModelText.setText("Device Model :- "+deviceModel);

        addPatientLayout = view.findViewById(R.id.addPatientLayout);
        slotDurationText = view.findViewById(R.id.tv_slot_duration);
        addPatientLayout.setOnClickListener(this);
        slotDurationText.setOnClickListener(this);
        selectDateList = view.findViewById(R.id.selectDateRecycler);
        timeSlotList = view.findViewById(R.id.rv_time_slot);
        LinearLayoutManager timeSlotLayoutManager = new LinearLayoutManager(getActivity());
        timeSlotList.setLayoutManager(timeSlotLayoutManager);

        // Every RecyclerView gets its own LayoutManager, because one LayoutManager instance cannot
        // be attached to two RecyclerViews at once.
        LinearLayoutManager daySlotLayoutManager1 = new LinearLayoutManager(getActivity());
        LinearLayoutManager daySlotLayoutManager2 = new LinearLayoutManager(getActivity());
        LinearLayoutManager daySlotLayoutManager3 = new LinearLayoutManager(getActivity());
        LinearLayoutManager daySlotLayoutManager4 = new LinearLayoutManager(getActivity());
        LinearLayoutManager daySlotLayoutManager5 = new LinearLayoutManager(getActivity());
        LinearLayoutManager daySlotLayoutManager6 = new LinearLayoutManager(getActivity());
        LinearLayoutManager daySlotLayoutManager7 = new LinearLayoutManager(getActivity());

        daySlotList1.setLayoutManager(daySlotLayoutManager1);
        daySlotList2.setLayoutManager(daySlotLayoutManager2);
        daySlotList3.setLayoutManager(daySlotLayoutManager3);
        daySlotList4.setLayoutManager(daySlotLayoutManager4);
        daySlotList5.setLayoutManager(daySlotLayoutManager5);
        daySlotList6.setLayoutManager(daySlotLayoutManager6);
        daySlotList7.setLayoutManager(daySlotLayoutManager7);


        // A vertical grid with a span count of 1 lays the holiday rows out like a single-column
        // list.
        GridLayoutManager layoutManager= new GridLayoutManager(getActivity(), 1,LinearLayoutManager.VERTICAL,false);

        selectDateList.setLayoutManager(layoutManager);
        allDaysCheckBox = view.findViewById(R.id.checkbox);
        fromTimeText.setOnClickListener(this);
        toTimeText.setOnClickListener(this);
        selectDateLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);

        weekDays = new ArrayList<>();
        // These names must match the text of dayLabel1 to dayLabel7 in order, or selectDay and
        // deselectDay will not find the entry.
        String [] weekDay = {"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};

        // Each day starts unselected with empty start and end lists. Later code appends to these
        // same list objects, and the adapters hold references to them.
        for(int i=0; i<7; i++){
            weekDays.add(new TimeSlot());
            weekDays.get(i).setWeekDay(weekDay[i]);
            weekDays.get(i).setDaySelected(false);
            weekDays.get(i).setTimeSlotsFrom(new ArrayList<>());
            weekDays.get(i).setTimeSlotsTo(new ArrayList<>());
        }

        // Must run after weekDays is built and every view is bound, because it looks up days by
        // label text and hides each day's list and button.
        resetDayViews();
        allDaysCheckBox.setChecked(false);

        ScheduleLoadHolder scheduleLoadHolder = new ScheduleLoadHolder(scheduleLoadListener);
        Context context = getActivity();

        // The loading indicator is shown before the request is queued. The catch block below hides
        // it again if building or queueing the request throws.
        AppController.showLoading(context,context.getString(R.string.str_loading), true);
        try {
            // The holder carries scheduleLoadListener. The response and error listeners each
            // receive the holder and the context, which is how the reply reaches onScheduleLoaded.
            ScheduleLoadRequest request = new ScheduleLoadRequest(scheduleLoadHolder,Request.Method.GET, "https://ws.clinic.example/getDoctorSchedule5",null,
                    new ScheduleResponseListener(scheduleLoadHolder, context), new ScheduleErrorListener(scheduleLoadHolder, context));
            // Sets a 15000 ms initial timeout with Volley's default retry count and backoff
            // multiplier. The request goes to the app's queue under the tag "doc_schedule".
            request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueueWithTag(request,"doc_schedule");
        }catch(Exception e) {
            // If the request cannot be built or queued, the indicator is hidden and failure is
            // reported through the same callback the holder carries.
            AppController.showLoading(context,context.getString(R.string.str_loading), false);
            scheduleLoadHolder.getCallback().onFailure();
            e.printStackTrace();
        }

        allDaysCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(allDaysCheckBox.isChecked()){
                    // Checking the box selects and opens every day not yet selected, as tapping it does.
                    DaySlotAdapter[] daySlotAdapters = {daySlotAdapter1,daySlotAdapter2,daySlotAdapter3,daySlotAdapter4,daySlotAdapter5,daySlotAdapter6,daySlotAdapter7};
                    TextView[] dayLabels = {dayLabel1,dayLabel2,dayLabel3,dayLabel4,dayLabel5,dayLabel6,dayLabel7};
                    RecyclerView[] recyclerList ={daySlotList1,daySlotList2,daySlotList3,daySlotList4,daySlotList5,daySlotList6,daySlotList7};

                    for(int i=0; i<weekDays.size(); i++){
                        if(!weekDays.get(i).isDaySelected()){
                            selectDay(dayLabels[i]);
                            updateDaySlots(recyclerList[i],i);
                        }
                    }
                }else{
                    // Unchecking the box deselects and collapses every day. resetDayViews does not
                    // clear the stored start and end times, so a day selected again shows its
                    // earlier rows.
                    resetDayViews();
                }
            }
        });

        additionalSlotText = view.findViewById(R.id.tv_additional_slot);
        extraFromText = view.findViewById(R.id.tv_extrafrom_time);
        extraToText = view.findViewById(R.id.tv_extrato_time);
        deleteExtraIcon = view.findViewById(R.id.iv_delete_extra);
        extraSlotLayout = view.findViewById(R.id.ll_extra_slot);

        additionalSlotText.setOnClickListener(this);
        extraFromText.setOnClickListener(this);
        extraToText.setOnClickListener(this);
        deleteExtraIcon.setOnClickListener(this);

        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View clickedView) {
        Intent intent;
        switch (clickedView.getId()){

            // Hides the extra slot row and clears its date and both times. A later save then sends
            // all three as empty strings, and the extra-slot check in save is skipped because the
            // date is blank.
            case R.id.iv_delete_extra:
                extraSlotLayout.setVisibility(View.GONE);
                additionalSlotText.setText("");
                extraFromText.setText("");
                extraToText.setText("");

                break;

            // Each label toggles its own weekDays entry. The index passed here must match the
            // suffix of the label and the list.
            case R.id.itemTextView1:
                TimeSlot timeSlot1 = weekDays.get(0);
                toggleDay(timeSlot1,0,dayLabel1,daySlotList1);
                break;
            case R.id.itemTextView2:
                TimeSlot timeSlot2 = weekDays.get(1);
                toggleDay(timeSlot2,1,dayLabel2,daySlotList2);

                break;
            case R.id.itemTextView3:
                TimeSlot timeSlot3 = weekDays.get(2);
                toggleDay(timeSlot3,2,dayLabel3,daySlotList3);

                break;
            case R.id.itemTextView4:
                TimeSlot timeSlot4 = weekDays.get(3);
                toggleDay(timeSlot4,3,dayLabel4,daySlotList4);

                break;
            case R.id.itemTextView5:
                TimeSlot timeSlot5 = weekDays.get(4);
                toggleDay(timeSlot5,4,dayLabel5,daySlotList5);

                break;
            case R.id.itemTextView6:
                TimeSlot timeSlot6 = weekDays.get(5);
                toggleDay(timeSlot6,5,dayLabel6,daySlotList6);

                break;
            case R.id.itemTextView7:
                TimeSlot timeSlot7 = weekDays.get(6);
                toggleDay(timeSlot7,6,dayLabel7,daySlotList7);

                break;
            // Adds a row only when the day's last row has both a start and an end time. Example:
            // Monday holds one row from "09:00 AM" to "12:00 PM", so "" is appended to both lists
            // and the list now shows two rows, the new one empty. getLastStartTime reads the last
            // index, so the day's lists must not be empty here. The add button is only visible
            // while updateDaySlots keeps the list non-empty.
            case R.id.tv_add_time_slot1:
                String fromTime1 = getLastStartTime(weekDays.get(0));
                String toTime1 = getLastEndTime(weekDays.get(0));
                if(!AppUtils.isBlank(fromTime1) && !AppUtils.isBlank(toTime1)) {
                    weekDays.get(0).getTimeSlotsFrom().add("");
                    weekDays.get(0).getTimeSlotsTo().add("");
                    // With the flag set, updateDaySlots takes its first branch: it builds a new
                    // adapter over the grown lists instead of opening or closing the day. The flag
                    // is cleared right after, so later label taps toggle as usual.
                    isAddingSlot = true;
                    updateDaySlots(daySlotList1,0);
                    isAddingSlot = false;
                }else{
                    AppController.showValidationDialog(getString(R.string.whoops), "Please select time", getActivity());
                }
                break;
            case R.id.tv_add_time_slot2:

                String fromTime2 = getLastStartTime(weekDays.get(1));
                String toTime2 = getLastEndTime(weekDays.get(1));


                if(!AppUtils.isBlank(fromTime2) && !AppUtils.isBlank(toTime2)) {
                    weekDays.get(1).getTimeSlotsFrom().add("");
                    weekDays.get(1).getTimeSlotsTo().add("");
                    isAddingSlot = true;
                    updateDaySlots(daySlotList2,1);
                    isAddingSlot = false;
                }else{
                    AppController.showValidationDialog(getString(R.string.whoops), "Please select time", getActivity());
                }

                break;

            case R.id.tv_add_time_slot3:

                String fromTime3 = getLastStartTime(weekDays.get(2));
                String toTime3 = getLastEndTime(weekDays.get(2));


                if(!AppUtils.isBlank(fromTime3) && !AppUtils.isBlank(toTime3)) {
                    weekDays.get(2).getTimeSlotsFrom().add("");
                    weekDays.get(2).getTimeSlotsTo().add("");
                    isAddingSlot = true;
                    updateDaySlots(daySlotList3,2);
                    isAddingSlot = false;
                }else{
                    AppController.showValidationDialog(getString(R.string.whoops), "Please select time", getActivity());
                }

                break;

            case R.id.tv_add_time_slot4:

                String fromTime4 = getLastStartTime(weekDays.get(3));
                String toTime4 = getLastEndTime(weekDays.get(3));


                if(!AppUtils.isBlank(fromTime4) && !AppUtils.isBlank(toTime4)) {
                    weekDays.get(3).getTimeSlotsFrom().add("");
                    weekDays.get(3).getTimeSlotsTo().add("");
                    isAddingSlot = true;
                    updateDaySlots(daySlotList4,3);
                    isAddingSlot = false;
                }else{
                    AppController.showValidationDialog(getString(R.string.whoops), "Please select time", getActivity());
                }

                break;

            case R.id.tv_add_time_slot5:

                String fromTime5 = getLastStartTime(weekDays.get(4));
                String toTime5 = getLastEndTime(weekDays.get(4));


                if(!AppUtils.isBlank(fromTime5) && !AppUtils.isBlank(toTime5)) {
                    weekDays.get(4).getTimeSlotsFrom().add("");
                    weekDays.get(4).getTimeSlotsTo().add("");
                    isAddingSlot = true;
                    updateDaySlots(daySlotList5,4);
                    isAddingSlot = false;
                }else{
                    AppController.showValidationDialog(getString(R.string.whoops), "Please select time", getActivity());
                }

                break;

            case R.id.tv_add_time_slot6:

                String fromTime6 = getLastStartTime(weekDays.get(5));
                String toTime6 = getLastEndTime(weekDays.get(5));


                if(!AppUtils.isBlank(fromTime6) && !AppUtils.isBlank(toTime6)) {
                    weekDays.get(5).getTimeSlotsFrom().add("");
                    weekDays.get(5).getTimeSlotsTo().add("");
                    isAddingSlot = true;
                    updateDaySlots(daySlotList6,5);
                    isAddingSlot = false;
                }else{
                    AppController.showValidationDialog(getString(R.string.whoops), "Please select time", getActivity());
                }

                break;

            case R.id.tv_add_time_slot7:

                String fromTime7 = getLastStartTime(weekDays.get(6));
                String toTime7 = getLastEndTime(weekDays.get(6));


                if(!AppUtils.isBlank(fromTime7) && !AppUtils.isBlank(toTime7)) {
                    weekDays.get(6).getTimeSlotsFrom().add("");
                    weekDays.get(6).getTimeSlotsTo().add("");
                    isAddingSlot = true;
                    updateDaySlots(daySlotList7,6);
                    isAddingSlot = false;
                }else{
                    AppController.showValidationDialog(getString(R.string.whoops), "Please select time", getActivity());
                }

                break;

            case R.id.rl_select_date:

                // Reset to now so the picker opens on today, whatever date an earlier holiday left
                // in this calendar.
                startDate = Calendar.getInstance();

                DatePickerDialog fromDateDialog = new DatePickerDialog(getActivity(),startDateListener,startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
                // The minimum date is one second before now, so earlier days are greyed out.
                // Choosing a date continues in startDateListener, which opens the start time
                // popup.
                fromDateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                fromDateDialog.show();
                break;

            case R.id.tv_additional_slot:

                // The extra slot date shares endDate with the holiday flow, and the calendar is
                // reset to now before the picker opens.
                endDate = Calendar.getInstance();

                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(),additionalDateListener,endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
                dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dateDialog.show();
                // The negative button is replaced after the dialog is shown, using a
                // ClearFieldClickListener that is given this fragment.
                dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new ClearFieldClickListener(this));
                break;

            case R.id.ll_save:

                // Save first collects the selected days and checks that each one has complete
                // rows. The break below leaves only the current day's row loop, and noTimeSet
                // stays true once it is set.
                ArrayList<String> days = new ArrayList<>();
                boolean noTimeSet = false, noDayAdded = true;

                for (int i=0; i<weekDays.size(); i++){
                    if(weekDays.get(i).isDaySelected()){
                        days.add(weekDays.get(i).getWeekDay());
                        for (int j=0; j<weekDays.get(i).getTimeSlotsFrom().size(); j++){
                            // A row counts as incomplete if either its start or its end text is
                            // blank. A freshly opened day holds one empty row, so selecting a day
                            // without picking times blocks the save.
                            if(AppUtils.isBlank(weekDays.get(i).getTimeSlotsFrom().get(j)) || AppUtils.isBlank(weekDays.get(i).getTimeSlotsTo().get(j))){
                                noTimeSet = true;
                                break;
                            }
                        }
                        noDayAdded = false;
                    }
                }

                // The checks run in this order, and the first one that fails shows a dialog and
                // ends the save: no day selected (the all-days box overrides this), an incomplete
                // row, a blank or "0" voice charge, a blank or "0" video charge, and finally an
                // extra date with a missing time. Each dialog is skipped while the activity is
                // finishing.
                if (noDayAdded && !allDaysCheckBox.isChecked()){
                    if(!getActivity().isFinishing())
                        AppController.showValidationDialog(getString(R.string.whoops), "Please select the day of week", getActivity());
                }else if (noTimeSet){
                    if(!getActivity().isFinishing())
                        AppController.showValidationDialog(getString(R.string.whoops), "Please Select Time", getActivity());
                }else if (AppUtils.isBlank(consultCharge2.getText().toString())){
                    if(!getActivity().isFinishing())
                        AppController.showValidationDialog(getString(R.string.whoops), "Please enter voice consultation charge", getActivity());
                }else if (consultCharge2.getText().toString().equals("0")){
                    if(!getActivity().isFinishing())
                        AppController.showValidationDialog(getString(R.string.whoops), "Voice consultation fee should not be less than zero", getActivity());
                }else if (AppUtils.isBlank(consultCharge3.getText().toString())){
                    if(!getActivity().isFinishing())
                        AppController.showValidationDialog(getString(R.string.whoops), "Please enter video consultation charge", getActivity());
                }else if (consultCharge3.getText().toString().equals("0")){
                    if(!getActivity().isFinishing())
                        AppController.showValidationDialog(getString(R.string.whoops), "Video consultation fee should not be less than zero", getActivity());
                }else if (!AppUtils.isBlank(additionalSlotText.getText().toString()) && (AppUtils.isBlank(extraFromText.getText().toString()) || AppUtils.isBlank(extraToText.getText().toString()))){
                    if(!getActivity().isFinishing())
                        AppController.showValidationDialog(getString(R.string.whoops), "Time Slots cannot be empty", getActivity());
                }else{

                    // Row times are "hh:mm a" text, such as "09:30 PM". Today's date is joined in
                    // front so that each text parses to a full Date that can be compared.
                    SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                    SimpleDateFormat dateFormat = null;
                    SimpleDateFormat dateFormat1 = null;
                    try {
                        // Both patterns format the same current day, so the start and end of a row
                        // differ only in their time.
                        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        String date = dateFormat.format(new Date());
                        dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");

                        String date1 = dateFormat1.format(new Date());

                        boolean isAllTimeValid = true;
                        for (int i=0; i<weekDays.size(); i++){
                            if(weekDays.get(i).isDaySelected()){
                                for (int j=0; j<weekDays.get(i).getTimeSlotsFrom().size(); j++){

                                    // Both times are placed on today's date, then the two are
                                    // compared.
                                    Date inDate = timeFormat.parse(date+" "+weekDays.get(i).getTimeSlotsFrom().get(j));
                                    Date outDate = timeFormat.parse(date1+" "+weekDays.get(i).getTimeSlotsTo().get(j));

                                    // Example: "09:00 AM" to "01:30 PM" parses to 09:00 and 13:30,
                                    // so compareTo returns -1 and the row passes. "02:00 PM" to
                                    // "11:00 AM" returns 1, which shows the start-after-end dialog
                                    // that names the day. Each break leaves only the current day's
                                    // rows; later days are still checked.
                                    if (inDate.compareTo(outDate) == 0) {
                                        if(!getActivity().isFinishing()) {
                                            AppController.showValidationDialog(getString(R.string.whoops), "Start and end time are same on "+weekDays.get(i).getWeekDay(), getActivity());
                                            // In this branch the flag is cleared only when the
                                            // dialog is actually shown, which means the activity
                                            // is not finishing.
                                            isAllTimeValid = false;
                                            break;
                                        }
                                    }else if (inDate.compareTo(outDate) == 1 && !getActivity().isFinishing()) {
                                        AppController.showValidationDialog(getString(R.string.whoops), "Start time is greater than the end time on "+weekDays.get(i).getWeekDay(), getActivity());
                                        isAllTimeValid = false;
                                        break;
                                    }
                                }
                            }
                        }

                        // The upload runs only if every selected row passed. A ParseException from
                        // a time text that does not fit "hh:mm a" lands in the catch below and
                        // ends the save with no dialog and no upload.
                        if (isAllTimeValid){

                            ScheduleUploader uploader = new ScheduleUploader(saveListener);
                            // The first charge is sent as the literal "0", and consultCharge1's
                            // text is not sent. Voice and video charges, the holidays, the
                            // duration and the extra slot fields follow. Results return through
                            // saveListener.
                            uploader.uploadSchedule(getActivity(),weekDays,"0",consultCharge2.getText().toString().trim(),consultCharge3.getText().toString().trim(),
                                    holidays,slotDuration,additionalSlotText.getText().toString().trim(),extraFromText.getText().toString().trim(),
                                    extraToText.getText().toString().trim());
                        }

                    } catch (Exception exception) {

                    }

                }

                break;
            case R.id.addPatientLayout:
                // While shareText is blank the tap does nothing. Otherwise the text goes to a
                // chooser-less ACTION_SEND intent.
                if (!AppUtils.isBlank(shareText)) {
                    intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                    startActivity(intent);
                }
                break;

            case R.id.tv_term_condition:
                // Both policy rows open WebActivity and pass the page address in the "url" extra.
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "https://www.clinic.example/cloudclinic-terms-conditions");
                startActivity(intent);
                break;
            case R.id.tv_privacy_policy:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "https://clinic.example/cloudclinic-privacy");
                startActivity(intent);
                break;
            case R.id.tv_slot_duration:
                showSlotDurationDialog();
                break;
            // Builds a full-screen popup with three wheels, hour, minute and AM/PM. Tapping the
            // background or cancel dismisses it, and done writes the chosen time to extraFromText.
            case R.id.tv_extrafrom_time:

                View timePickerView = getLayoutInflater().inflate(R.layout.time_picker, null);
                final PopupWindow timePickerWindow = new PopupWindow(timePickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                RelativeLayout blurLayout = timePickerView.findViewById(R.id.rl_parent);
                blurLayout.setOnClickListener(view -> timePickerWindow.dismiss());
                TextView timeFrameTitle = timePickerView.findViewById(R.id.tv_title);
                timeFrameTitle.setText("Select Start Time!");

                NumberPicker hourPicker = timePickerView.findViewById(R.id.hour);
                NumberPicker minutePicker = timePickerView.findViewById(R.id.minute);
                NumberPicker amPmPicker = timePickerView.findViewById(R.id.amPm);

                ArrayList<String> hourList = new ArrayList<>(),minuteList = new ArrayList<>(), amPmList = new ArrayList<>();

                hourPicker.setMinValue(0);
                // Hours are shown as two-digit text "01" to "12", at wheel indexes 0 to 11.
                for (int i = 1;i<=12;i++){
                    hourList.add(String.format("%02d", i));
                }
                hourPicker.setMaxValue(hourList.size()-1);
                hourPicker.setDisplayedValues(hourList.toArray(new String[0]));

                minutePicker.setMinValue(0);
                minutePicker.setMaxValue(3);
                // Minutes come only in quarters, "00", "15", "30" and "45", at indexes 0 to 3,
                // which matches setMaxValue(3).
                for (int j = 0;j<60;j+=15){
                    minuteList.add(String.format("%02d", j));
                }
                minutePicker.setDisplayedValues(minuteList.toArray(new String[0]));

                amPmPicker.setMinValue(0);
                amPmList.add("AM");amPmList.add("PM");
                amPmPicker.setMaxValue(amPmList.size()-1);
                amPmPicker.setDisplayedValues(amPmList.toArray(new String[0]));

                Calendar calendar = Calendar.getInstance();
                // Calendar.HOUR runs from 0 to 11, so 0, meaning twelve o'clock, is mapped to 12
                // to match the "12" entry. At 12:40 PM the hour wheel starts on "12"; at 3:40 PM
                // it starts on "03".
                int currentSetHour = calendar.get(Calendar.HOUR);
                currentSetHour = currentSetHour == 0 ? 12 : currentSetHour;

                hourPicker.setValue(hourList.indexOf(String.format("%02d", currentSetHour)));

                int currentSetMinute = calendar.get(Calendar.MINUTE);

                int selectedMinute = currentSetMinute;

                // Rounds the current minute down to the last quarter. At minute 40, "00", "15" and
                // "30" are all at or below 40, so 30 is kept and the minute wheel starts at index
                // 2.
                for (String s : minuteList){
                    if (Integer.parseInt(s) <=  currentSetMinute)
                        selectedMinute = Integer.parseInt(s);
                }

                minutePicker.setValue(minuteList.indexOf(String.format("%02d", selectedMinute)));
                // AM_PM is 0 for AM and 1 for PM, which matches the order of amPmList.
                amPmPicker.setValue(calendar.get(Calendar.AM_PM));

                timePickerWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                timePickerWindow.setFocusable(true);

                TextView cancelButton = timePickerView.findViewById(R.id.btn_cancel);
                cancelButton.setOnClickListener(view -> timePickerWindow.dismiss());

                TextView doneButton = timePickerView.findViewById(R.id.btn_ok);
                // Produces "hh:mm a" text, for example "03:30 PM", the same form the save check
                // parses.
                doneButton.setOnClickListener(v1 -> {
                    String time = hourList.get(hourPicker.getValue()) + ":"+minuteList.get(minutePicker.getValue())+" "+amPmList.get(amPmPicker.getValue());

                    extraFromText.setText(time);
                    timePickerWindow.dismiss();
                });

                if (!timePickerWindow.isShowing()) {
                    //show the popup window
                    //which view you pass in doesn't matter, it is only used for the window tolken
                    timePickerWindow.showAtLocation(timePickerView, Gravity.CENTER, 0, 500);
                }

                break;

            // Same wheel setup as the start time popup, but done refuses "12:00 AM" as an end
            // time.
            case R.id.tv_extrato_time:
                View timePickerView1 = getLayoutInflater().inflate(R.layout.time_picker, null);
                final PopupWindow timePickerWindow1 = new PopupWindow(timePickerView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                RelativeLayout blurLayout1 = timePickerView1.findViewById(R.id.rl_parent);
                blurLayout1.setOnClickListener(view -> timePickerWindow1.dismiss());
                TextView timeFrameTitle1 = timePickerView1.findViewById(R.id.tv_title);
                timeFrameTitle1.setText("Select End Time!");

                NumberPicker hourPicker1 = timePickerView1.findViewById(R.id.hour);
                NumberPicker minutePicker1 = timePickerView1.findViewById(R.id.minute);
                NumberPicker amPmPicker1 = timePickerView1.findViewById(R.id.amPm);

                ArrayList<String> hourList1 = new ArrayList<>(),minuteList1 = new ArrayList<>(), amPmList1 = new ArrayList<>();

                hourPicker1.setMinValue(0);
                for (int i = 1;i<=12;i++){
                    hourList1.add(String.format("%02d", i));
                }
                hourPicker1.setMaxValue(hourList1.size()-1);
                hourPicker1.setDisplayedValues(hourList1.toArray(new String[0]));

                minutePicker1.setMinValue(0);
                minutePicker1.setMaxValue(3);
                for (int j = 0;j<60;j+=15){
                    minuteList1.add(String.format("%02d", j));
                }
                minutePicker1.setDisplayedValues(minuteList1.toArray(new String[0]));

                amPmPicker1.setMinValue(0);
                amPmList1.add("AM");amPmList1.add("PM");
                amPmPicker1.setMaxValue(amPmList1.size()-1);
                amPmPicker1.setDisplayedValues(amPmList1.toArray(new String[0]));

                Calendar calendar1 = Calendar.getInstance();
                int currentSetHour1 = calendar1.get(Calendar.HOUR);
                currentSetHour1 = currentSetHour1 == 0 ? 12 : currentSetHour1;

                hourPicker1.setValue(hourList1.indexOf(String.format("%02d", currentSetHour1)));

                int currentSetMinute1 = calendar1.get(Calendar.MINUTE);

                int selectedMinute1 = currentSetMinute1;

                for (String s : minuteList1){
                    if (Integer.parseInt(s) <=  currentSetMinute1)
                        selectedMinute1 = Integer.parseInt(s);
                }

                minutePicker1.setValue(minuteList1.indexOf(String.format("%02d", selectedMinute1)));
                amPmPicker1.setValue(calendar1.get(Calendar.AM_PM));

                timePickerWindow1.setAnimationStyle(android.R.style.Animation_Dialog);
                timePickerWindow1.setFocusable(true);

                TextView cancelButton1 = timePickerView1.findViewById(R.id.btn_cancel);
                cancelButton1.setOnClickListener(view -> timePickerWindow1.dismiss());

                TextView doneButton1 = timePickerView1.findViewById(R.id.btn_ok);
                doneButton1.setOnClickListener(v1 -> {
                    String alertMessage = "";
                    String time = hourList1.get(hourPicker1.getValue()) + ":"+minuteList1.get(minutePicker1.getValue())+" "+amPmList1.get(amPmPicker1.getValue());

                    // On "12:00 AM" the wheels are moved to 11:45 PM and a toast explains this.
                    // The popup stays open and nothing is written, so the user must press done
                    // again to accept 11:45 PM.
                    if (time.equals("12:00 AM")){
                        hourPicker1.setValue(hourList1.indexOf("11"));
                        minutePicker1.setValue(minuteList1.indexOf("45"));
                        amPmPicker1.setValue(amPmList1.indexOf("PM"));

                        alertMessage = "End Time Can't be 12:00 AM, Set to 11:45 PM";
                        AppController.showToast(getContext(), alertMessage);

                    }else {
                        extraToText.setText(time);
                        timePickerWindow1.dismiss();
                    }

                });

                if (!timePickerWindow1.isShowing()) {
                    //show the popup window
                    //which view you pass in doesn't matter, it is only used for the window tolken
                    timePickerWindow1.showAtLocation(timePickerView1, Gravity.CENTER, 0, 500);
                }
                break;

            default:
                break;
        }
    }
    /**
     * Opens a dialog with a custom bold title and a number picker over slotDurationOptions. Done
     * stores the chosen option in slotDuration and shows it; cancel changes nothing.
     */
    public void showSlotDurationDialog () {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.number_picker_dialog, null);
        TextView title = new TextView(getActivity());
        builder.setView(view);
        final NumberPicker picker = view.findViewById(R.id.dialog_number_picker);

        title.setText("Select slot duration");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setPadding(20,80,20,20);
        //bold title
        title.setTypeface(Typeface.create("fonts/poppins_bold", Typeface.BOLD));
        title.setTextColor(getResources().getColor(R.color.black_2));
        builder.setCustomTitle(title);

        // The picker works on indexes 0 to length-1 and displays the option strings, so getValue()
        // is an index into slotDurationOptions. It starts at index 0, whatever slotDuration
        // currently holds.
        picker.setMaxValue(slotDurationOptions.length-1);
        picker.setMinValue(0);
        picker.setDisplayedValues(slotDurationOptions);
        // Wrapping is turned off, so the wheel stops at the first and last option. Blocking
        // descendant focus keeps the picker's text field from opening the keyboard.
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.d("number", "onValueChange: ");
            }
        });


        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("number", "onClick: "+slotDurationOptions[picker.getValue()]);
                // The stored value is the option text itself, such as "30", and it is later passed
                // to the uploader unchanged.
                slotDuration = slotDurationOptions[picker.getValue()];
                slotDurationText.setText(slotDuration);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Third step of the holiday chain, opened by the start time popup's done button. The chosen
     * date goes to holidayDateListener, which asks for the end time.
     */
    private void showHolidayDatePicker() {
        endDate = Calendar.getInstance();

        DatePickerDialog dateDialog = new DatePickerDialog(getActivity(),holidayDateListener,endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
        dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dateDialog.show();
    }

    /**
     * Returns the start time of the day's last row. The list must not be empty, or get(size-1)
     * throws.
     */
    private String getLastStartTime(TimeSlot timeSlot) {
        return timeSlot.getTimeSlotsFrom().get(timeSlot.getTimeSlotsFrom().size()-1);
    }
    /**
     * Same as getLastStartTime, but for the end list, which is kept the same length as the start
     * list.
     */
    private String getLastEndTime(TimeSlot timeSlot) {
        return timeSlot.getTimeSlotsTo().get(timeSlot.getTimeSlotsTo().size()-1);
    }
    /**
     * Turns "9:30 PM" into "21:30:00"; below Android O (API 26) through SimpleDateFormat.
     */
    String convertTo24Hour(String time){

        // On API 26 and above, an unparsable text throws from LocalTime.parse. On older versions
        // the ParseException is logged and "" is returned.
        String result="";
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalTime localTime = LocalTime.parse(time, DateTimeFormatter.ofPattern("h:mm a", Locale.US));
            result= localTime.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
            Log.d(time,result);
        } else {
            try {
                result = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new SimpleDateFormat("h:mm a", Locale.US).parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Formats the picked date as "dd MMM yyyy" in English, shows it in additionalSlotText and
     * reveals the extra slot row, whose times are picked separately.
     */
    private DatePickerDialog.OnDateSetListener additionalDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            endDate.set(Calendar.YEAR,year);
            endDate.set(Calendar.MONTH,monthOfYear);
            endDate.set(Calendar.DATE,dayOfMonth);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String selectedDate = dateFormat.format(endDate.getTime());

            extraSlotLayout.setVisibility(View.VISIBLE);
            additionalSlotText.setText(selectedDate);
        }
    };

    /**
     * Final step of a holiday. After the end date, an end time popup opens. On done, both ends are
     * converted to 24-hour text and parsed as full Dates, a range whose ends are equal or reversed
     * is refused, and an overlap with any stored holiday is refused. Only then is the holiday
     * appended.
     */
    private DatePickerDialog.OnDateSetListener holidayDateListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            endDate.set(Calendar.YEAR,year);
            endDate.set(Calendar.MONTH,monthOfYear);
            endDate.set(Calendar.DATE,dayOfMonth);

            // A one-element array, so the done lambda can store the end time text.
            final String[] enteredTime = {""};
            SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
            String selectedDate1 = dateFormat.format(endDate.getTime());

            /////////time picker//////////
            View timePickerView = getLayoutInflater().inflate(R.layout.time_picker, null);
            final PopupWindow timePickerWindow = new PopupWindow(timePickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            RelativeLayout blurLayout = timePickerView.findViewById(R.id.rl_parent);
            blurLayout.setOnClickListener(v -> timePickerWindow.dismiss());
            TextView timeFrameTitle = timePickerView.findViewById(R.id.tv_title);
            timeFrameTitle.setText("Select End Time!");

            NumberPicker hourPicker = timePickerView.findViewById(R.id.hour);
            NumberPicker minutePicker = timePickerView.findViewById(R.id.minute);
            NumberPicker amPmPicker = timePickerView.findViewById(R.id.amPm);

            ArrayList<String> hourList = new ArrayList<>(),minuteList = new ArrayList<>(), amPmList = new ArrayList<>();

            hourPicker.setMinValue(0);
            // These hour labels have no padding ("1" to "12"), unlike the slot pickers, so holiday
            // times read like "9:30 AM", the "h:mm a" form convertTo24Hour expects.
            for (int i = 1; i<=12; i++){
                hourList.add(i+"");
            }
            hourPicker.setMaxValue(hourList.size()-1);
            hourPicker.setDisplayedValues(hourList.toArray(new String[0]));

            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(3);
            for (int j = 0; j<60; j+=15){
                minuteList.add(String.format("%02d", j));
            }
            minutePicker.setDisplayedValues(minuteList.toArray(new String[0]));

            amPmPicker.setMinValue(0);
            amPmList.add("AM");amPmList.add("PM");
            amPmPicker.setMaxValue(amPmList.size()-1);
            amPmPicker.setDisplayedValues(amPmList.toArray(new String[0]));

            Calendar calendar = Calendar.getInstance();
            int currentSetHour = calendar.get(Calendar.HOUR);
            currentSetHour = currentSetHour == 0 ? 12 : currentSetHour;

            // With unpadded labels the lookup uses the plain number, so at 3:40 PM it finds "3" at
            // index 2.
            hourPicker.setValue(hourList.indexOf(currentSetHour + ""));

            int currentSetMinute = calendar.get(Calendar.MINUTE);

            int selectedMinute = currentSetMinute;

            for (String s : minuteList){
                if (Integer.parseInt(s) <=  currentSetMinute)
                    selectedMinute = Integer.parseInt(s);
            }

            minutePicker.setValue(minuteList.indexOf(String.format("%02d", selectedMinute)));
            amPmPicker.setValue(calendar.get(Calendar.AM_PM));

            timePickerWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            timePickerWindow.setFocusable(true);

            TextView cancelButton = timePickerView.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(v -> timePickerWindow.dismiss());

            TextView doneButton = timePickerView.findViewById(R.id.btn_ok);
            // The date picker is already gone at this point, so dismissing this popup ends the
            // visible chain. Everything after it only validates and stores.
            doneButton.setOnClickListener(v1 -> {
                enteredTime[0] = hourList.get(hourPicker.getValue()) + ":"+minuteList.get(minutePicker.getValue())+" "+amPmList.get(amPmPicker.getValue());

                timePickerWindow.dismiss();

                // Example: pickedTime "9:30 AM" becomes "09:30:00", and an end of "6:15 PM"
                // becomes "18:15:00". The dates are then joined in front and parsed with "dd MMM
                // yyyy kk:mm:ss".
                String startTime = convertTo24Hour(pickedTime[0]);
                String endTime = convertTo24Hour(enteredTime[0]);

                SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd MMM yyyy kk:mm:ss", Locale.ENGLISH);


                Date inDate = null;
                try {
                    inDate = dateFormat1.parse(selectedStartDate+" "+startTime);

                    Date outDate = dateFormat1.parse(selectedDate1+" "+endTime);

                    Log.d("inDate", inDate+"");
                    Log.d("outDate", outDate+"");

                    // Date.compareTo returns -1, 0 or 1. A result of 0 means the holiday starts
                    // and ends at the same instant, and 1 means the start is after the end.
                    boolean isRangeRejected = false;
                    if (inDate.compareTo(outDate) == 0) {
                        if(!getActivity().isFinishing()){
                            AppController.showValidationDialog(getString(R.string.whoops), "Holiday start & end are same", getActivity());
                            isRangeRejected = true;
                        }
                    }else if (inDate.compareTo(outDate) == 1) {
                        if(!getActivity().isFinishing()){
                            isRangeRejected = true;
                            AppController.showValidationDialog(getString(R.string.whoops), "Holiday start is greater than the end", getActivity());
                        }
                    }

                    if (!isRangeRejected) {

                        boolean isDatesOverlapped = false;

                        if (!holidays.isEmpty()){
                            // dfParser reads the new range's 24-hour text; dfParser1 reads stored holidays, whose
                            // text is "d MMM yyyy h:mm a" as built below.
                            SimpleDateFormat dfParser=new SimpleDateFormat("dd MMM yyyy kk:mm:ss",Locale.ENGLISH);
                            SimpleDateFormat dfParser1=new SimpleDateFormat("dd MMM yyyy hh:mm a",Locale.ENGLISH);

                            // These are the same instants as inDate and outDate. Stored holidays
                            // are parsed from their 12-hour text for comparison.
                            Date date1=dfParser.parse(selectedStartDate+" "+startTime);
                            Date date2=dfParser.parse(selectedDate1+" "+endTime);

                            // Stops at the first stored holiday that clashes. Example, with a
                            // stored holiday on one day from 10:00 AM to 6:00 PM: 2 PM–8 PM hits
                            // the first case, 8 AM–12 PM the second, 8 AM–8 PM the third, and 6
                            // PM–9 PM passes because a start exactly at the stored end is allowed.
                            for (int i=0; i<holidays.size(); i++){
                                Date holidayFrom = dfParser1.parse(holidays.get(i).getFrom());
                                Date holidayTo = dfParser1.parse(holidays.get(i).getTo());

                                // The new start lies inside a stored range: at or after its start
                                // and before its end.
                                if(date1.compareTo(holidayFrom)>=0 && date1.compareTo(holidayTo)<0){
                                    if(!getActivity().isFinishing()){
                                        Log.d("btw holiday", "holiday overlapped");
                                        AppController.showValidationDialog(getString(R.string.whoops), "Holidays Overlapped", getActivity());
                                        isDatesOverlapped = true;
                                        break;
                                    }
                                }else if(date1.compareTo(holidayFrom)<0 && date2.compareTo(holidayFrom)>=0 && date2.compareTo(holidayTo)<=0){
                                    if(!getActivity().isFinishing()){
                                        Log.d("b4 holiday", "holiday overlapped");
                                        AppController.showValidationDialog(getString(R.string.whoops), "Holidays Overlapped", getActivity());
                                        isDatesOverlapped = true;
                                        break;
                                    }
                                }else if(date1.compareTo(holidayFrom)<0 && date2.compareTo(holidayTo)>=0){
                                    if(!getActivity().isFinishing()){
                                        Log.d("outer holiday", "holiday overlapped");
                                        AppController.showValidationDialog(getString(R.string.whoops), "Holidays Overlapped", getActivity());
                                        isDatesOverlapped = true;
                                        break;
                                    }
                                }
                            }
                        }



                        // The holiday is kept as the picked texts ("d MMM yyyy" plus "h:mm a"),
                        // which dfParser1 can read back in later overlap checks.
                        if(!isDatesOverlapped) {
                            holidays.add(new Holiday());
                            holidays.get(holidays.size()-1).setFrom(selectedStartDate+" "+pickedTime[0]);
                            holidays.get(holidays.size()-1).setTo(selectedDate1+" "+enteredTime[0]);

                        }
                        // Runs whether or not a holiday was added, so the list is rebuilt in
                        // either case.
                        refreshHolidays(DoctorScheduleFragment.this);

                    }
                } catch (ParseException e) {
                    // A ParseException, such as one from a stored holiday whose text does not fit
                    // the 12-hour pattern, is only logged, and nothing is added.
                    e.printStackTrace();
                }

            });

            if (!timePickerWindow.isShowing()) {
                //show the popup window
                //which view you pass in doesn't matter, it is only used for the window tolken
                timePickerWindow.showAtLocation(timePickerView, Gravity.CENTER, 0, 500);
            }

        }
    };

    /**
     * First step of a holiday. It stores the start date, then opens a start time popup, and that
     * popup's done button opens the end date picker. Cancelling at any step adds nothing, though
     * selectedStartDate and pickedTime keep what was already set.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


            startDate.set(Calendar.YEAR,year);
            startDate.set(Calendar.MONTH,monthOfYear);
            startDate.set(Calendar.DATE,dayOfMonth);

            SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
            // Stored as "d MMM yyyy" text, which holidayDateListener later both parses and keeps
            // as part of the holiday's From.
            selectedStartDate = dateFormat.format(startDate.getTime());

            /////////time picker//////////
            View timePickerView = getLayoutInflater().inflate(R.layout.time_picker, null);
            final PopupWindow timePickerWindow = new PopupWindow(timePickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            RelativeLayout blurLayout = timePickerView.findViewById(R.id.rl_parent);
            blurLayout.setOnClickListener(v -> timePickerWindow.dismiss());
            TextView timeFrameTitle = timePickerView.findViewById(R.id.tv_title);
            timeFrameTitle.setText("Select Start Time!");

            NumberPicker hourPicker = timePickerView.findViewById(R.id.hour);
            NumberPicker minutePicker = timePickerView.findViewById(R.id.minute);
            NumberPicker amPmPicker = timePickerView.findViewById(R.id.amPm);

            ArrayList<String> hourList = new ArrayList<>(),minuteList = new ArrayList<>(), amPmList = new ArrayList<>();

            hourPicker.setMinValue(0);
            for (int i = 1; i<=12; i++){
                hourList.add(i+"");
            }
            hourPicker.setMaxValue(hourList.size()-1);
            hourPicker.setDisplayedValues(hourList.toArray(new String[0]));

            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(3);
            for (int j = 0; j<60; j+=15){
                minuteList.add(String.format("%02d", j));
            }
            minutePicker.setDisplayedValues(minuteList.toArray(new String[0]));

            amPmPicker.setMinValue(0);
            amPmList.add("AM");amPmList.add("PM");
            amPmPicker.setMaxValue(amPmList.size()-1);
            amPmPicker.setDisplayedValues(amPmList.toArray(new String[0]));

            Calendar calendar = Calendar.getInstance();
            int currentSetHour = calendar.get(Calendar.HOUR);
            currentSetHour = currentSetHour == 0 ? 12 : currentSetHour;

            hourPicker.setValue(hourList.indexOf(currentSetHour + ""));

            int currentSetMinute = calendar.get(Calendar.MINUTE);

            int selectedMinute = currentSetMinute;

            for (String s : minuteList){
                if (Integer.parseInt(s) <=  currentSetMinute)
                    selectedMinute = Integer.parseInt(s);
            }

            minutePicker.setValue(minuteList.indexOf(String.format("%02d", selectedMinute)));
            amPmPicker.setValue(calendar.get(Calendar.AM_PM));

            timePickerWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            timePickerWindow.setFocusable(true);

            TextView cancelButton = timePickerView.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(v -> timePickerWindow.dismiss());

            TextView doneButton = timePickerView.findViewById(R.id.btn_ok);
            doneButton.setOnClickListener(v1 -> {
                String time = hourList.get(hourPicker.getValue()) + ":"+minuteList.get(minutePicker.getValue())+" "+amPmList.get(amPmPicker.getValue());
                // Stored in the shared field, because the end step runs in another listener after
                // this popup is gone.
                pickedTime[0] = time;

                timePickerWindow.dismiss();
                // The end date picker is opened only after a start time is confirmed, so
                // selectedStartDate and pickedTime are both set by the time the end step reads
                // them.
                showHolidayDatePicker();
            });

            if (!timePickerWindow.isShowing()) {
                //show the popup window
                //which view you pass in doesn't matter, it is only used for the window tolken
                timePickerWindow.showAtLocation(timePickerView, Gravity.CENTER, 0, 500);
            }

        }
    };

    /**
     * With no schedule on the server, every day starts unselected and collapsed.
     */
    public static void clearDaySlots(DoctorScheduleFragment screen) {
        // resetDayViews deselects and collapses all seven days but leaves their stored times in
        // place.
        screen.resetDayViews();
    }

    /**
     * The first call for a view creates and attaches the adapter; later calls only notify it.
     */
    private static void refreshHolidays(DoctorScheduleFragment screen) {
        // HolidayAdapter reads holidays directly. Any change to that list, whether a load, an add
        // or a delete, is followed by this call.
        if(null == screen.holidayAdapter || screen.selectDateList.getAdapter() != screen.holidayAdapter) {
            screen.holidayAdapter = screen.new HolidayAdapter();
            screen.selectDateList.setAdapter(screen.holidayAdapter);
        } else {
            screen.holidayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips one day between selected and not. It then sets the all-days box from the resulting
     * selections. The label, the list and dayPosition must all belong to the same weekDays entry
     * as timeSlot.
     */
    public void toggleDay(TimeSlot timeSlot ,int dayPosition,TextView label,RecyclerView daySlotList){

        boolean isSelected = timeSlot.isDaySelected();

        // Selecting styles the label, marks the entry and opens the list through updateDaySlots;
        // an adapter that is still null makes updateDaySlots show the list. Deselecting reaches
        // updateDaySlots with an adapter present, which hides the list and drops that adapter.
        if (!isSelected){
            for (int i=0; i<weekDays.size(); i++){
                if(timeSlot.getWeekDay().equals(weekDays.get(i).getWeekDay())) {
                    selectDay(label);
                    updateDaySlots(daySlotList,dayPosition);
                    weekDays.set(i, weekDays.get(i));
                    break;
                }
            }
        }else{
            for (int i=0; i<weekDays.size(); i++){
                if(timeSlot.getWeekDay().equals(weekDays.get(i).getWeekDay())) {
                    deselectDay(label);
                    updateDaySlots(daySlotList,dayPosition);
                    timeSlot.setDaySelected(false);
                    weekDays.set(i, weekDays.get(i));
                    break;
                }
            }
        }


        // the all-days box is checked only when every day from Monday on is selected
        int dayPos = 0;
        // dayPos ends at the last index of the unbroken run of selected days starting from Monday.
        // Example: Monday to Saturday selected and Sunday not gives 5, so the box is unchecked;
        // only all seven selected gives 6.
        for (int i=0; i<weekDays.size(); i++){
            if (weekDays.get(i).isDaySelected()){
                dayPos = i;
            }else{
                break;
            }
        }

        if (dayPos == 6) {
            allDaysCheckBox.setChecked(true);

        }else{
            allDaysCheckBox.setChecked(false);

        }
    }

    /**
     * Opens, closes or rebuilds one day's list, chosen by dayPosition from 0 (Monday) to 6
     * (Sunday). Example: Tuesday opened for the first time with no times gets one empty row and a
     * visible list. A second call with the adapter set hides the list and nulls the adapter, while
     * the times stay in weekDays.
     */
    private void updateDaySlots(RecyclerView daySlotList,int dayPosition) {

        if(dayPosition == 0) {

            // On the add-slot path a new adapter always replaces the old one, with no change to
            // visibility.
            if(isAddingSlot){
                daySlotAdapter1 = new DaySlotAdapter(weekDays.get(0));
                daySlotList.setAdapter(daySlotAdapter1);
            }else{
                // A null adapter means the day is closed. Existing times are shown as they are.
                if(daySlotAdapter1 == null && weekDays.get(0).getTimeSlotsFrom().size() >= 1) {
                    daySlotAdapter1 = new DaySlotAdapter(weekDays.get(0));
                    addSlotButton1.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter1);
                }else if(daySlotAdapter1 == null && weekDays.get(0).getTimeSlotsFrom().size() == 0){
                    weekDays.get(0).getTimeSlotsFrom().add("");
                    weekDays.get(0).getTimeSlotsTo().add("");
                    daySlotAdapter1 = new DaySlotAdapter(weekDays.get(0));
                    addSlotButton1.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter1);
                } else{
                    // A non-null adapter means the day is open, so this call closes it. The
                    // adapter is notified before being dropped, and the next open builds a new
                    // one.
                    hideDaySlots(daySlotList,addSlotButton1);
                    daySlotAdapter1.notifyDataSetChanged();
                    daySlotAdapter1 = null;
                }
            }

        }else if(dayPosition == 1) {

            if(isAddingSlot){
                daySlotAdapter2 = new DaySlotAdapter(weekDays.get(1));
                daySlotList.setAdapter(daySlotAdapter2);
            }else{
                if(daySlotAdapter2 == null && weekDays.get(1).getTimeSlotsFrom().size() >= 1) {
                    daySlotAdapter2 = new DaySlotAdapter(weekDays.get(1));
                    addSlotButton2.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter2);
                }else if(daySlotAdapter2 == null && weekDays.get(1).getTimeSlotsFrom().size() == 0){
                    weekDays.get(1).getTimeSlotsFrom().add("");
                    weekDays.get(1).getTimeSlotsTo().add("");
                    daySlotAdapter2 = new DaySlotAdapter(weekDays.get(1));
                    addSlotButton2.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter2);
                } else{
                    hideDaySlots(daySlotList,addSlotButton2);
                    daySlotAdapter2.notifyDataSetChanged();
                    daySlotAdapter2 = null;
                }
            }

        }else if(dayPosition == 2) {

            if(isAddingSlot){
                daySlotAdapter3 = new DaySlotAdapter(weekDays.get(2));
                daySlotList.setAdapter(daySlotAdapter3);
            }else{
                if(daySlotAdapter3 == null && weekDays.get(2).getTimeSlotsFrom().size() >= 1) {
                    daySlotAdapter3 = new DaySlotAdapter(weekDays.get(2));
                    addSlotButton3.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter3);
                }else if(daySlotAdapter3 == null && weekDays.get(2).getTimeSlotsFrom().size() == 0){
                    weekDays.get(2).getTimeSlotsFrom().add("");
                    weekDays.get(2).getTimeSlotsTo().add("");
                    daySlotAdapter3 = new DaySlotAdapter(weekDays.get(2));
                    addSlotButton3.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter3);
                } else{
                    hideDaySlots(daySlotList,addSlotButton3);
                    daySlotAdapter3.notifyDataSetChanged();
                    daySlotAdapter3 = null;
                }
            }

        }else if(dayPosition == 3) {

            if(isAddingSlot){
                daySlotAdapter4 = new DaySlotAdapter(weekDays.get(3));
                daySlotList.setAdapter(daySlotAdapter4);
            }else{
                if(daySlotAdapter4 == null && weekDays.get(3).getTimeSlotsFrom().size() >= 1) {
                    daySlotAdapter4 = new DaySlotAdapter(weekDays.get(3));
                    addSlotButton4.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter4);
                }else if(daySlotAdapter4 == null && weekDays.get(3).getTimeSlotsFrom().size() == 0){
                    weekDays.get(3).getTimeSlotsFrom().add("");
                    weekDays.get(3).getTimeSlotsTo().add("");
                    daySlotAdapter4 = new DaySlotAdapter(weekDays.get(3));
                    addSlotButton4.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter4);
                } else{
                    hideDaySlots(daySlotList,addSlotButton4);
                    daySlotAdapter4.notifyDataSetChanged();
                    daySlotAdapter4 = null;
                }
            }

        }else if(dayPosition == 4) {

            if(isAddingSlot){
                daySlotAdapter5 = new DaySlotAdapter(weekDays.get(4));
                daySlotList.setAdapter(daySlotAdapter5);
            }else{
                if(daySlotAdapter5 == null && weekDays.get(4).getTimeSlotsFrom().size() >= 1) {
                    daySlotAdapter5 = new DaySlotAdapter(weekDays.get(4));
                    addSlotButton5.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter5);
                }else if(daySlotAdapter5 == null && weekDays.get(4).getTimeSlotsFrom().size() == 0){
                    weekDays.get(4).getTimeSlotsFrom().add("");
                    weekDays.get(4).getTimeSlotsTo().add("");
                    daySlotAdapter5 = new DaySlotAdapter(weekDays.get(4));
                    addSlotButton5.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter5);
                } else{
                    hideDaySlots(daySlotList,addSlotButton5);
                    daySlotAdapter5.notifyDataSetChanged();
                    daySlotAdapter5 = null;
                }
            }

        }else if(dayPosition == 5) {

            if(isAddingSlot){
                daySlotAdapter6 = new DaySlotAdapter(weekDays.get(5));
                daySlotList.setAdapter(daySlotAdapter6);
            }else{
                if(daySlotAdapter6 == null && weekDays.get(5).getTimeSlotsFrom().size() >= 1) {
                    daySlotAdapter6 = new DaySlotAdapter(weekDays.get(5));
                    addSlotButton6.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter6);
                }else if(daySlotAdapter6 == null && weekDays.get(5).getTimeSlotsFrom().size() == 0){
                    weekDays.get(5).getTimeSlotsFrom().add("");
                    weekDays.get(5).getTimeSlotsTo().add("");
                    daySlotAdapter6 = new DaySlotAdapter(weekDays.get(5));
                    addSlotButton6.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter6);
                } else{
                    hideDaySlots(daySlotList,addSlotButton6);
                    daySlotAdapter6.notifyDataSetChanged();
                    daySlotAdapter6 = null;
                }
            }

        }else if(dayPosition == 6) {

            if(isAddingSlot){
                daySlotAdapter7 = new DaySlotAdapter(weekDays.get(6));
                daySlotList.setAdapter(daySlotAdapter7);
            }else{
                if(daySlotAdapter7 == null && weekDays.get(6).getTimeSlotsFrom().size() >= 1) {
                    daySlotAdapter7 = new DaySlotAdapter(weekDays.get(6));
                    addSlotButton7.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter7);
                }else if(daySlotAdapter7 == null && weekDays.get(6).getTimeSlotsFrom().size() == 0){
                    weekDays.get(6).getTimeSlotsFrom().add("");
                    weekDays.get(6).getTimeSlotsTo().add("");
                    daySlotAdapter7 = new DaySlotAdapter(weekDays.get(6));
                    addSlotButton7.setVisibility(View.VISIBLE);
                    daySlotList.setVisibility(View.VISIBLE);
                    daySlotList.setAdapter(daySlotAdapter7);
                }else{
                    hideDaySlots(daySlotList,addSlotButton7);
                    daySlotAdapter7.notifyDataSetChanged();
                    daySlotAdapter7 = null;
                }
            }
        }
    }

    /**
     * Hides both the list and its add button, so neither takes space. Stored times are untouched.
     */
    private void hideDaySlots(RecyclerView recyclerView, TextView button) {

        button.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

    }
    /**
     * Marks the weekDays entry whose name equals the label's text as selected, then applies the
     * selected style. If no name matches, only the style changes.
     */
    private void selectDay(TextView textView){
        for (int i=0; i<weekDays.size(); i++){
            if(textView.getText().toString().equals(weekDays.get(i).getWeekDay())){
                weekDays.get(i).setDaySelected(true);
                break;
            }
        }

        textView.setBackground(getResources().getDrawable(R.drawable.btn_bg_selected));
        textView.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Styles all seven labels as unselected and marks every entry unselected. It then hides each
     * list and button and drops all adapters, so the next open of any day builds a fresh adapter
     * over its existing times.
     */
    private void resetDayViews() {
        deselectDay(dayLabel1);
        deselectDay(dayLabel2);
        deselectDay(dayLabel3);
        deselectDay(dayLabel4);
        deselectDay(dayLabel5);
        deselectDay(dayLabel6);
        deselectDay(dayLabel7);

        // Clears each selection flag; the start and end lists keep their contents.
        for (int i=0; i<weekDays.size(); i++){
            weekDays.get(i).setDaySelected(false);
            weekDays.get(i).getTimeSlotsFrom();
        }

        hideDaySlots(daySlotList1,addSlotButton1);
        hideDaySlots(daySlotList2,addSlotButton2);
        hideDaySlots(daySlotList3,addSlotButton3);
        hideDaySlots(daySlotList4,addSlotButton4);
        hideDaySlots(daySlotList5,addSlotButton5);
        hideDaySlots(daySlotList6,addSlotButton6);
        hideDaySlots(daySlotList7,addSlotButton7);

        // Each adapter that exists is notified before it is set to null.
        if(daySlotAdapter1!=null){
            daySlotAdapter1.notifyDataSetChanged();
        }
        daySlotAdapter1 = null;

        if(daySlotAdapter2!=null){
            daySlotAdapter2.notifyDataSetChanged();
        }
        daySlotAdapter2 = null;

        if(daySlotAdapter3!=null){
            daySlotAdapter3.notifyDataSetChanged();
        }
        daySlotAdapter3 = null;

        if(daySlotAdapter4!=null){
            daySlotAdapter4.notifyDataSetChanged();
        }
        daySlotAdapter4 = null;

        if(daySlotAdapter5!=null){
            daySlotAdapter5.notifyDataSetChanged();
        }
        daySlotAdapter5 = null;

        if(daySlotAdapter6!=null){
            daySlotAdapter6.notifyDataSetChanged();
        }
        daySlotAdapter6 = null;

        if(daySlotAdapter7!=null){
            daySlotAdapter7.notifyDataSetChanged();
        }
        daySlotAdapter7 = null;
    }
    /**
     * Mirror of selectDay: finds the entry by label text, marks it unselected and applies the
     * unselected style.
     */
    private void deselectDay(TextView textView){
        for (int i=0; i<weekDays.size(); i++){
            if(textView.getText().toString().equals(weekDays.get(i).getWeekDay())){
                weekDays.get(i).setDaySelected(false);
                break;
            }
        }

        textView.setBackground(getResources().getDrawable(R.drawable.btn_bg_unselected));
        textView.setTextColor(getResources().getColor(R.color.btn_select_color));

    }

    /**
     * Holds one holiday row's text and its delete icon.
     */
    public class HolidayViewHolder extends RecyclerView.ViewHolder {

        TextView holidayText;
        ImageView holidayDeleteIcon;

        public HolidayViewHolder(@NonNull View itemView) {
            super(itemView);
            holidayText = itemView.findViewById(R.id.itemTextView);
            holidayDeleteIcon = itemView.findViewById(R.id.iv_cross);
        }
    }

    /**
     * Holds one slot row: start time, end time and delete icon. DaySlotAdapter binds these views.
     */
    @SuppressLint("SetTextI18n")
    public class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        TextView fromTimeText;
        TextView toTimeText;
        ImageView deleteIcon;

        public TimeSlotViewHolder(@NonNull View itemView) {
            super(itemView);
            fromTimeText = itemView.findViewById(R.id.tv_from_time);
            toTimeText = itemView.findViewById(R.id.tv_to_time);
            deleteIcon = itemView.findViewById(R.id.iv_delete);

        }

    }

    /**
     * Lists holidays as "from to to" rows. Tapping a row's delete icon sends a delete request, and
     * the row leaves the list only when deleteListener hears of success.
     */
    private class HolidayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


        @SuppressLint("InflateParams")
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.cell_selected_date, parent, false);
            return new HolidayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HolidayViewHolder){
                // Shows the stored From and To texts unchanged, joined by " to ".
                String startEndDate = holidays.get(position).getFrom()+" to "+holidays.get(position).getTo();
                ((HolidayViewHolder)holder).holidayText.setText(startEndDate);

                ((HolidayViewHolder)holder).holidayDeleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records which row to remove. The position is the one captured when this
                        // row was bound; notifyDataSetChanged after a removal rebinds the rows
                        // with fresh positions.
                        holidayDeletePosition = position;
                        HolidayDeleteHolder holidayDeleteHolder = new HolidayDeleteHolder(deleteListener);
                        Context context = getActivity();
                        String startDate = holidays.get(position).getFrom();
                        String endDate = holidays.get(position).getTo();
                        AppController.showLoading(context,context.getString(R.string.str_loading), true);
                        // The request body holds the holiday's From and To texts under "start" and
                        // "end". A JSONException is only logged, and the request is sent anyway.
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("start", startDate);
                            jobj.put("end", endDate);
                            Log.d("delete_holiday", jobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            HolidayDeleteRequest request = new HolidayDeleteRequest(holidayDeleteHolder,Request.Method.POST, "https://ws.clinic.example/deleteHoliday2",jobj,
                                    new HolidayDeleteResponseListener(holidayDeleteHolder, context), new HolidayDeleteErrorListener(holidayDeleteHolder, context));
                            // Uses a 10000 ms initial timeout with Volley's default retries and
                            // backoff. If building or queueing throws, the catch hides the
                            // indicator and reports failure through the holder's callback.
                            request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            AppController.getInstance().addToRequestQueueWithTag(request,"time_slotMedicine");
                        }catch(Exception e) {
                            AppController.showLoading(context,context.getString(R.string.str_loading), false);
                            holidayDeleteHolder.getCallback().onFailure();
                            e.printStackTrace();
                        }

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return holidays.size();
        }

    }

    /**
     * Shows one day's rows. The adapter keeps the day's TimeSlot and its start and end lists by
     * reference, so picking or deleting a row changes weekDays directly, and save reads those
     * changes without any copy step.
     */
    public  class DaySlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private TimeSlot weekDay;

        private ArrayList<String> startTimes;
        private ArrayList<String> endTimes;

        /**
         * The lists are the same objects the add-slot buttons and onScheduleLoaded append to, so
         * an adapter rebuilt after such an append sees the new rows.
         */
        public DaySlotAdapter(TimeSlot weekDay){
            this.weekDay = weekDay;
            startTimes = weekDay.getTimeSlotsFrom();
            endTimes = weekDay.getTimeSlotsTo();
        }
        /**
         * The row count follows the start list. Every path that adds or removes a row changes both
         * lists together, keeping them the same length.
         */
        @Override
        public int getItemCount() {

            if (this.weekDay == null){
                return 0;
            }else{
                return this.weekDay.getTimeSlotsFrom().size();
            }
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.cell_time_slot, parent, false);
            return new TimeSlotViewHolder(view);
        }
        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // This local array shadows the field of the same name, so the row pickers never
            // disturb the holiday start time.
            String[] pickedTime = {""};


            if (holder instanceof TimeSlotViewHolder){

                if (this.weekDay.getTimeSlotsFrom()!=null && position<=this.weekDay.getTimeSlotsFrom().size()){
                    ((TimeSlotViewHolder)holder).fromTimeText.setText(weekDay.getTimeSlotsFrom().get(position));
                    ((TimeSlotViewHolder)holder).toTimeText.setText(weekDay.getTimeSlotsTo().get(position));

                }

                ((TimeSlotViewHolder)holder).fromTimeText.setOnClickListener(v -> {
                    // The start time popup uses the same two-digit hour, quarter-minute and AM/PM
                    // wheels as the extra slot popups, preset to the current time rounded down to
                    // the quarter.
                    View timePickerView1 = getLayoutInflater().inflate(R.layout.time_picker, null);
                    final PopupWindow timePickerWindow1 = new PopupWindow(timePickerView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    RelativeLayout blurLayout1 = timePickerView1.findViewById(R.id.rl_parent);
                    blurLayout1.setOnClickListener(new PopupCloseListener(timePickerWindow1));
                    TextView timeFrameTitle1 = timePickerView1.findViewById(R.id.tv_title);
                    timeFrameTitle1.setText("Select Start Time!");

                    NumberPicker hourPicker1 = timePickerView1.findViewById(R.id.hour);
                    NumberPicker minutePicker1 = timePickerView1.findViewById(R.id.minute);
                    NumberPicker amPmPicker1 = timePickerView1.findViewById(R.id.amPm);

                    ArrayList<String> hourList1 = new ArrayList<>(),minuteList1 = new ArrayList<>(), amPmList1 = new ArrayList<>();


                    hourPicker1.setMinValue(0);
                    for (int i = 1;i<=12;i++){
                        hourList1.add(String.format("%02d", i));
                    }
                    hourPicker1.setMaxValue(hourList1.size()-1);
                    hourPicker1.setDisplayedValues(hourList1.toArray(new String[0]));

                    minutePicker1.setMinValue(0);
                    minutePicker1.setMaxValue(3);
                    for (int j = 0;j<60;j+=15){
                        minuteList1.add(String.format("%02d", j));
                    }
                    minutePicker1.setDisplayedValues(minuteList1.toArray(new String[0]));

                    amPmPicker1.setMinValue(0);
                    amPmList1.add("AM");amPmList1.add("PM");
                    amPmPicker1.setMaxValue(amPmList1.size()-1);
                    amPmPicker1.setDisplayedValues(amPmList1.toArray(new String[0]));

                    Calendar calendar1 = Calendar.getInstance();
                    int currentSetHour1 = calendar1.get(Calendar.HOUR);
                    currentSetHour1 = currentSetHour1 == 0 ? 12 : currentSetHour1;

                    hourPicker1.setValue(hourList1.indexOf(String.format("%02d", currentSetHour1)));

                    int currentSetMinute1 = calendar1.get(Calendar.MINUTE);

                    int selectedMinute1 = currentSetMinute1;

                    for (String s : minuteList1){
                        if (Integer.parseInt(s) <=  currentSetMinute1)
                            selectedMinute1 = Integer.parseInt(s);
                    }

                    minutePicker1.setValue(minuteList1.indexOf(String.format("%02d", selectedMinute1)));
                    amPmPicker1.setValue(calendar1.get(Calendar.AM_PM));

                    timePickerWindow1.setAnimationStyle(android.R.style.Animation_Dialog);
                    timePickerWindow1.setFocusable(true);

                    TextView cancelButton1 = timePickerView1.findViewById(R.id.btn_cancel);
                    cancelButton1.setOnClickListener(new PopupCloseListener(timePickerWindow1));

                    TextView doneButton1 = timePickerView1.findViewById(R.id.btn_ok);
                    doneButton1.setOnClickListener(v1 -> {
                        pickedTime[0] = hourList1.get(hourPicker1.getValue()) + ":"+minuteList1.get(minutePicker1.getValue())+" "+amPmList1.get(amPmPicker1.getValue());
                        ((TimeSlotViewHolder)holder).fromTimeText.setText(pickedTime[0]);

                        // Writes the new start into the day's list at this row's bound position,
                        // where save reads it.
                        weekDay.getTimeSlotsFrom().set(position,pickedTime[0]);

                        timePickerWindow1.dismiss();
                    });

                    if (!timePickerWindow1.isShowing()) {
                        //show the popup window
                        //which view you pass in doesn't matter, it is only used for the window tolken
                        timePickerWindow1.showAtLocation(timePickerView1, Gravity.CENTER, 0, 500);
                    }


                });
                ((TimeSlotViewHolder)holder).toTimeText.setOnClickListener(v -> {

                    // The end time popup has the same wheels, and done refuses "12:00 AM" the same
                    // way the extra slot end does.
                    View timePickerView1 = getLayoutInflater().inflate(R.layout.time_picker, null);
                    final PopupWindow timePickerWindow1 = new PopupWindow(timePickerView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    RelativeLayout blurLayout1 = timePickerView1.findViewById(R.id.rl_parent);
                    blurLayout1.setOnClickListener(new PopupCloseListener(timePickerWindow1));
                    TextView timeFrameTitle1 = timePickerView1.findViewById(R.id.tv_title);
                    timeFrameTitle1.setText("Select End Time!");

                    NumberPicker hourPicker1 = timePickerView1.findViewById(R.id.hour);
                    NumberPicker minutePicker1 = timePickerView1.findViewById(R.id.minute);
                    NumberPicker amPmPicker1 = timePickerView1.findViewById(R.id.amPm);

                    ArrayList<String> hourList1 = new ArrayList<>(),minuteList1 = new ArrayList<>(), amPmList1 = new ArrayList<>();


                    hourPicker1.setMinValue(0);
                    for (int i = 1;i<=12;i++){
                        hourList1.add(String.format("%02d", i));
                    }
                    hourPicker1.setMaxValue(hourList1.size()-1);
                    hourPicker1.setDisplayedValues(hourList1.toArray(new String[0]));

                    minutePicker1.setMinValue(0);
                    minutePicker1.setMaxValue(3);
                    for (int j = 0;j<60;j+=15){
                        minuteList1.add(String.format("%02d", j));
                    }
                    minutePicker1.setDisplayedValues(minuteList1.toArray(new String[0]));

                    amPmPicker1.setMinValue(0);
                    amPmList1.add("AM");amPmList1.add("PM");
                    amPmPicker1.setMaxValue(amPmList1.size()-1);
                    amPmPicker1.setDisplayedValues(amPmList1.toArray(new String[0]));

                    Calendar calendar1 = Calendar.getInstance();
                    int currentSetHour1 = calendar1.get(Calendar.HOUR);
                    currentSetHour1 = currentSetHour1 == 0 ? 12 : currentSetHour1;

                    hourPicker1.setValue(hourList1.indexOf(String.format("%02d", currentSetHour1)));

                    int currentSetMinute1 = calendar1.get(Calendar.MINUTE);

                    int selectedMinute1 = currentSetMinute1;

                    for (String s : minuteList1){
                        if (Integer.parseInt(s) <=  currentSetMinute1)
                            selectedMinute1 = Integer.parseInt(s);
                    }

                    minutePicker1.setValue(minuteList1.indexOf(String.format("%02d", selectedMinute1)));
                    amPmPicker1.setValue(calendar1.get(Calendar.AM_PM));

                    timePickerWindow1.setAnimationStyle(android.R.style.Animation_Dialog);
                    timePickerWindow1.setFocusable(true);

                    TextView cancelButton1 = timePickerView1.findViewById(R.id.btn_cancel);
                    cancelButton1.setOnClickListener(new PopupCloseListener(timePickerWindow1));

                    TextView doneButton1 = timePickerView1.findViewById(R.id.btn_ok);
                    doneButton1.setOnClickListener(v1 -> {
                        String alertMessage = "";
                        pickedTime[0] = hourList1.get(hourPicker1.getValue()) + ":"+minuteList1.get(minutePicker1.getValue())+" "+amPmList1.get(amPmPicker1.getValue());

                        // The wheels are moved to 11:45 PM and a toast is shown. The popup stays
                        // open and nothing is stored until done is pressed again.
                        if (pickedTime[0].equals("12:00 AM")){
                            hourPicker1.setValue(hourList1.indexOf("11"));
                            minutePicker1.setValue(minuteList1.indexOf("45"));
                            amPmPicker1.setValue(amPmList1.indexOf("PM"));

                            alertMessage = "End Time Can't be 12:00 AM, Set to 11:45 PM";
                            AppController.showToast(getContext(), alertMessage);

                        }else {
                            ((TimeSlotViewHolder)holder).toTimeText.setText(pickedTime[0]);
                            // Stores the end time at the row's bound position in the day's end
                            // list.
                            weekDay.getTimeSlotsTo().set(position,pickedTime[0]);
                            timePickerWindow1.dismiss();
                        }
                    });

                    if (!timePickerWindow1.isShowing()) {
                        //show the popup window
                        //which view you pass in doesn't matter, it is only used for the window tolken
                        timePickerWindow1.showAtLocation(timePickerView1, Gravity.CENTER, 0, 500);
                    }
                });

                ((TimeSlotViewHolder)holder).deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Removes this row's start and end at its bound position, then refreshes
                        // the list.
                        int sizeGet = weekDay.getTimeSlotsFrom().size();

                        if(sizeGet>0){
                            startTimes.remove(position);
                            endTimes.remove(position);
                            notifyDataSetChanged();
                        }

                        // Once a day has no rows, the all-days box is unchecked, because that day
                        // can no longer count as filled.
                        if(getItemCount() == 0){
                            allDaysCheckBox.setChecked(false);
                        }

                        // The emptied day is found by its weekday name. It is then deselected and
                        // styled as such, its list and button are hidden, and its adapter is
                        // dropped. Tapping the label later opens it with one empty row.
                        if(getItemCount() == 0 && weekDay.getWeekDay().equals("Monday")) {
                            weekDay.setDaySelected(false);
                            deselectDay(dayLabel1);
                            hideDaySlots(daySlotList1,addSlotButton1);
                            daySlotAdapter1 = null;
                        }else if(getItemCount() == 0 && weekDay.getWeekDay().equals("Tuesday")) {
                            weekDay.setDaySelected(false);
                            deselectDay(dayLabel2);
                            hideDaySlots(daySlotList2,addSlotButton2);
                            daySlotAdapter2 = null;
                        }else if(getItemCount() == 0 && weekDay.getWeekDay().equals("Wednesday")) {
                            weekDay.setDaySelected(false);
                            deselectDay(dayLabel3);
                            hideDaySlots(daySlotList3,addSlotButton3);
                            daySlotAdapter3 = null;
                        }else if(getItemCount() == 0 && weekDay.getWeekDay().equals("Thursday")) {
                            weekDay.setDaySelected(false);
                            deselectDay(dayLabel4);
                            hideDaySlots(daySlotList4,addSlotButton4);
                            daySlotAdapter4 = null;
                        }else if(getItemCount() == 0 && weekDay.getWeekDay().equals("Friday")) {
                            weekDay.setDaySelected(false);
                            deselectDay(dayLabel5);
                            hideDaySlots(daySlotList5,addSlotButton5);
                            daySlotAdapter5 = null;
                        }else if(getItemCount() == 0 && weekDay.getWeekDay().equals("Saturday")) {
                            weekDay.setDaySelected(false);
                            deselectDay(dayLabel6);
                            hideDaySlots(daySlotList6,addSlotButton6);
                            daySlotAdapter6 = null;
                        }else if(getItemCount() == 0 && weekDay.getWeekDay().equals("Sunday")) {
                            weekDay.setDaySelected(false);
                            deselectDay(dayLabel7);
                            hideDaySlots(daySlotList7,addSlotButton7);
                            daySlotAdapter7 = null;
                        }
                    }
                });
            }
        }

    }

    /**
     * Receives the result of an upload started by save. Upload failure leaves the screen as it is.
     */
    private ScheduleUploader.ScheduleCallback saveListener = new ScheduleUploader.ScheduleCallback() {
        @Override
        public void onScheduleUploadFailure() {

        }

        @Override
        public void onScheduleUploadResult(String error) {
            // The voice and video charges are stored under "consultation_2" and "consultation_3"
            // on any result. The returned text is then shown in a dialog with an empty title.
            AppUtils.savePreference(getActivity(), "consultation_2", consultCharge2.getText().toString().trim());
            AppUtils.savePreference(getActivity(), "consultation_3", consultCharge3.getText().toString().trim());
            if(!getActivity().isFinishing())
                AppController.showValidationDialog("", error, getActivity());
        }
    };

    /**
     * Tracks the result of a holiday delete request. A failed delete leaves the holiday in the
     * list.
     */
    private HolidayDeleteHolder.HolidayDeleteCallback deleteListener  = new HolidayDeleteHolder.HolidayDeleteCallback() {
        @Override
        public void onFailure() {
        }

        @Override
        public void onHolidayDeleted() {
            // Removes the index recorded when the delete icon was tapped, then rebuilds the
            // holiday list.
            holidays.remove(holidayDeletePosition);
            refreshHolidays(DoctorScheduleFragment.this);
        }
    };

    /**
     * Applies the loaded schedule to the screen: holidays, charges, the duration options and the
     * current duration, each day's selection and times, and the extra slot. It uses the anonymous
     * subclass of ScheduleListener, so the callback also carries the fragment field.
     */
    ScheduleLoadHolder.ScheduleLoadCallback scheduleLoadListener  = new ScheduleListener() {
        @Override
        public void onScheduleLoaded(ScheduleData scheduleData, String share) {

            // Holidays from the server replace the local list.
            shareText = share;
            // The server's holidays replace the local list only when the reply has them. A null
            // list keeps the current one.
            if(scheduleData.getHolidays() != null) {
                holidays.clear();
                holidays.addAll(scheduleData.getHolidays());
            }
            Log.d("holidayList", holidayLabels.toString());
            refreshHolidays(DoctorScheduleFragment.this);

            // The three charge fields take getDoc1, getDoc2 and getDoc4 in that order. The video
            // field, consultCharge3, is filled from getDoc4.
            consultCharge1.setText(scheduleData.getDoc1());
            consultCharge2.setText(scheduleData.getDoc2());
            consultCharge3.setText(scheduleData.getDoc4());

            // Replaces the duration picker's options and sets the current duration. Both values
            // are then used by showSlotDurationDialog and by save.
            slotDurationOptions = scheduleData.getSlotDurationOptions();
            slotDurationText.setText(scheduleData.getSlotDuration());
            slotDuration = scheduleData.getSlotDuration();

            TextView [] dayLabels = {dayLabel1,dayLabel2,dayLabel3,dayLabel4,dayLabel5,dayLabel6,dayLabel7};
            RecyclerView [] recyclerList ={daySlotList1,daySlotList2,daySlotList3,daySlotList4,daySlotList5,daySlotList6,daySlotList7};

            for (int i=0; i<scheduleData.getTimeSlots().size(); i++){
                if(scheduleData.getTimeSlots().get(i).isDaySelected()) {
                    for (int j=0; j< scheduleData.getTimeSlots().get(i).getTimeSlotsFrom().size(); j++){
                    }
                }
            }
            // Copies server day i into weekDays entry i by position. The server list must
            // therefore have at most seven days in label order, with names that equal the label
            // texts, or get(i) or the label lookup fails.
            for (int i=0; i<scheduleData.getTimeSlots().size(); i++){
                weekDays.get(i).setWeekDay(scheduleData.getTimeSlots().get(i).getWeekDay());
                weekDays.get(i).setDaySelected(scheduleData.getTimeSlots().get(i).isDaySelected());
                if(scheduleData.getTimeSlots().get(i).isDaySelected()){
                    // Times are appended to the day's existing lists, which are empty for a
                    // freshly created fragment.
                    weekDays.get(i).getTimeSlotsFrom().addAll(scheduleData.getTimeSlots().get(i).getTimeSlotsFrom());
                    weekDays.get(i).getTimeSlotsTo().addAll(scheduleData.getTimeSlots().get(i).getTimeSlotsTo());
                    // Marks the day selected and styles its label. updateDaySlots then finds a
                    // null adapter and opens the list; a selected day with no times gets one empty
                    // row.
                    selectDay(dayLabels[i]);
                    updateDaySlots(recyclerList[i],i);
                }
            }
            // The extra slot row is shown only when the reply carries a non-empty date. Its two
            // times are copied as given.
            if(scheduleData.getAdtnlSlot_date() != null && !scheduleData.getAdtnlSlot_date().equals("")) {
                additionalSlotText.setText(scheduleData.getAdtnlSlot_date());
                extraFromText.setText(scheduleData.getAdtnlSlot_from());
                extraToText.setText(scheduleData.getAdtnlSlot_to());

                extraSlotLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onFailure() {

        }
    };

    /**
     * The schedule load's callback; the reply's parser also reaches the screen through it.
     */
    public abstract class ScheduleListener implements ScheduleLoadHolder.ScheduleLoadCallback {
        /**
         * Set when the anonymous subclass is created. It is the same instance as
         * DoctorScheduleFragment.this, available through the callback reference.
         */
        public final DoctorScheduleFragment fragment = DoctorScheduleFragment.this;
    }


}
