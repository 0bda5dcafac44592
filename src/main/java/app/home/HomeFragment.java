/*
 * Shows the server's appointments as a list fetched five at a time, with a search field, an
 * availability switch and reminder scheduling. loadAppointments posts a page request whose outcome
 * goes to appointmentsCallback through the holder that wraps it. onAppointmentsLoaded appends the
 * rows, sets the switch from the reply, and cancels and may re-arm reminder alarms for today's
 * appointments. onEmptyPage handles an empty first page or the end of paging. onResume, the search
 * field, the bottom-scroll listener and onActivityResult set or advance the static pageNo,
 * searchQuery and lastPageReached before each load. The adapter reads the same appointments list,
 * and changing the switch posts the new availability flag.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import common.util.AppUtils;

import app.appointment.api.HomeErrorListener;
import app.appointment.api.HomeFlagErrorListener;
import app.appointment.api.HomeFlagResponseListener;
import app.appointment.api.HomeFlagHolder;
import app.appointment.api.HomeFlagRequest;
import app.appointment.api.HomeResponseListener;
import app.appointment.api.HomeAppointmentsHolder;
import app.appointment.api.HomeAppointmentsRequest;
import app.appointment.model.AppointmentDetail;
import app.notification.NotificationScheduler;

import com.lantalin.beatodoc.AddAppointmentActivity;
import com.lantalin.beatodoc.AppController;
import com.lantalin.beatodoc.AppointmentActivity;
import com.lantalin.beatodoc.R;
import com.lantalin.beatodoc.WebActivity;
import com.lantalin.beatodoc.services.AlarmReceiver;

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
 * The fragment listens for clicks, where only addPatientLayout is handled, and for docSwitch
 * changes.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Rows shown by the adapter. A fresh list is made in each onCreateView, pages are appended to
     * it, and every reset clears it.
     */
    public ArrayList<AppointmentDetail> appointments;
    public RecyclerView recyclerView;
    public AppointmentAdapter adapter;
    public Switch docSwitch;
    public TextView tv_status, tv_noData;
    public LinearLayout homeLayout, addPatientLayout, ll_available;
    public EditText et_search;
    public int position;
    /**
     * Computed from the clock once, when the class is loaded, so it stays the same for the whole
     * process and differs in each new process.
     */
    public static final String notificationChannelId = String.valueOf(System.currentTimeMillis());
    /**
     * Static, so pageNo and searchQuery are shared by every HomeFragment instance in the process
     * and outlive the view. Page 1 is the first page the server is asked for.
     */
    public static int pageNo = 1;
    public static String searchQuery = "";
    public NestedScrollView nestedScrollView;
    /**
     * Today in "dd MMM yyyy" form, set in onCreateView. Each appointment's date string is compared
     * with it to pick the rows that get reminders.
     */
    public String todayDate;
    /**
     * Set true by onEmptyPage when pageNo is above 1; while it is true, scrolling to the
     * bottom fetches no more pages.
     */
    public static boolean lastPageReached = false;

    public HomeFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while the fragment is both isAdded() and isVisible(); otherwise the list keeps its contents.
        // When it runs it clears the list and reloads the first page of five with no search.
        if (isAdded() && isVisible()) {
            appointments.clear();
            pageNo = 1;
            searchQuery = "";
            lastPageReached = false;
            loadAppointments(5, pageNo, searchQuery);
        }
    }

    /**
     * Receives the outcome of each page request. The anonymous AppointmentsCallback supplies the
     * handling for this fragment's views.
     */
    public HomeAppointmentsHolder.HomeAppointmentsCallback appointmentsCallback = new AppointmentsCallback() {
        // A failed request changes nothing on screen, so the list keeps what it had.
        @Override
        public void onFailure() {

        }

        @Override
        public void onEmptyPage(boolean isAvailable) {
            // On the first page, no rows means nothing matches the current search, or there are
            // none at all. The list is hidden and the no-data text shown, and the availability row
            // is not touched.
            if (pageNo == 1) {
                recyclerView.setVisibility(View.GONE);
                tv_noData.setVisibility(View.VISIBLE);
            } else {
                // A later page came back empty. Paging stops until a reset clears the flag, and
                // availability is refreshed from the reply.
                lastPageReached = true;
                ll_available.setVisibility(View.VISIBLE);
                // setChecked fires onCheckedChanged when the state actually changes, so a server
                // value that differs from the switch is posted straight back through setFlag.
                if (isAvailable) {
                    tv_status.setText("Available");
                    docSwitch.setChecked(true);
                } else {
                    tv_status.setText("Unavailable");
                    docSwitch.setChecked(false);
                }
                // Rows from earlier pages stay visible. Only when there are none is the whole home
                // layout swapped for the no-data text.
                if (appointments == null || appointments.size() == 0) {
                    homeLayout.setVisibility(View.GONE);
                    tv_noData.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onAppointmentsLoaded(String from, String to, String date, boolean isAvailable, List<AppointmentDetail> appointmentList, List<String> appointmentIds) {
            // Any result that arrives after the fragment fails isAdded() or isVisible() is dropped without
            // touching the views.
            if (isAdded() && isVisible()) {
                ll_available.setVisibility(View.VISIBLE);
                // Pages accumulate: page 2's rows follow page 1's, so with a limit of five the
                // list holds ten rows after two full pages.
                appointments.addAll(appointmentList);
                homeLayout.setVisibility(View.VISIBLE);
                tv_noData.setVisibility(View.GONE);

                if (isAvailable) {
                    tv_status.setText("Available");
                    docSwitch.setChecked(true);
                } else {
                    tv_status.setText("Unavailable");
                    docSwitch.setChecked(false);
                }

                // The adapter is built on the first successful page and reused afterwards. Later
                // pages only need a refresh, because the adapter reads appointments directly.
                if (adapter == null) {
                    adapter = new AppointmentAdapter(new AppointmentClickListener() {
                        @Override
                        public void onPatientSelected(AppointmentDetail patient) {
                            Intent intent = new Intent(getActivity(), AppointmentActivity.class);
                            intent.putExtra("patientmodel", patient);
                            // Request code 33 pairs with result 44 in onActivityResult, which
                            // reloads the first page.
                            startActivityForResult(intent, 33);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {

                    adapter.notifyDataSetChanged();
                }

                // Reschedule reminders for today's appointments
                for (int i = 0; i < appointmentList.size(); i++) {
                    AppointmentDetail data = appointmentList.get(i);
                    // This is a plain string comparison, so data.date must use the same "dd MMM
                    // yyyy" form with English month names.
                    if (todayDate.equals(data.date)) {
                        // Weekday names are read in English, as the cases below are written.
                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                        String dayOfTheWeek = sdf.format(new Date()).toLowerCase();

                        // day becomes the Calendar constant for the device's current weekday; for
                        // example, "friday" gives Calendar.FRIDAY (6).
                        int day = 0;
                        switch (dayOfTheWeek) {
                            case "monday":
                                day = Calendar.MONDAY;
                                break;
                            case "tuesday":
                                day = Calendar.TUESDAY;
                                break;
                            case "wednesday":
                                day = Calendar.WEDNESDAY;
                                break;
                            case "thursday":
                                day = Calendar.THURSDAY;
                                break;
                            case "friday":
                                day = Calendar.FRIDAY;
                                break;
                            case "saturday":
                                day = Calendar.SATURDAY;
                                break;
                            case "sunday":
                                day = Calendar.SUNDAY;
                                break;
                        }

                        // data.time is expected as 12-hour text such as "02:30 PM", which both
                        // branches turn into "14:30:00".
                        String timeInput = data.time;
                        String timeOutput = "";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            LocalTime localTime = LocalTime.parse(timeInput, DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
                            timeOutput = localTime.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
                            Log.d(timeInput, timeOutput);
                        } else {
                            // Below API 26 the same conversion goes through SimpleDateFormat.
                            try {
                                // A parse failure is only logged and leaves timeOutput as it was
                                // initialised.
                                timeOutput = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new SimpleDateFormat("hh:mm a", Locale.US).parse(timeInput));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Example: "14:30:00" splits into "14", "30" and "00", giving hoursTime
                        // "14" and minutesTime "30"; the seconds are dropped.
                        String[] time = timeOutput.split(":");
                        String hoursTime = time[0]; // Hours
                        String minutesTime = time[1]; // Minutes
                        // appointmentId must be a decimal integer. Its value doubles as the
                        // request code that keeps one appointment's alarm apart from another's.
                        int id = Integer.parseInt(data.appointmentId);
                        String name = data.patientName;

                        // Needs the fragment attached, since the context comes from getActivity().
                        Context context = getActivity();

                        Intent intent = new Intent(context, AlarmReceiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                        // A PendingIntent with the same receiver intent and request code matches
                        // any alarm already set for this appointment. Cancelling it in
                        // AlarmManager, then cancelling the PendingIntent itself, clears that
                        // alarm first, so reloading the list leaves no stale reminder for this id.
                        alarmManager.cancel(pendingIntent);
                        pendingIntent.cancel();

                        try {
                            // Both sides of the comparison are reparsed from "kk:mm:ss" text, so
                            // they carry the same default date and only the time of day is
                            // compared. Example: at 14:20:10 the threshold is 14:25:10, so an
                            // appointment at 14:30:00 is scheduled and one at 14:24:00 is not.
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat displayFormat = new SimpleDateFormat("kk:mm:ss");
                            long startTimeMillis = System.currentTimeMillis();
                            long afterFiveMinutesMillis = startTimeMillis + (5 * 60 * 1000);
                            Date afterFiveMinutes = new Date(afterFiveMinutesMillis);
                            String afterFiveMinutesStr = displayFormat.format(afterFiveMinutes);
                            Date afterFiveMinutesDate = new SimpleDateFormat("kk:mm:ss").parse(afterFiveMinutesStr);
                            Date timeToNotifyDate = new SimpleDateFormat("kk:mm:ss").parse(timeOutput);

                            // Only schedule reminders more than five minutes ahead
                            if (timeToNotifyDate.compareTo(afterFiveMinutesDate) > 0) {
                                // The original 12-hour text is passed along with the split 24-hour
                                // parts and today's weekday.
                                NotificationScheduler.scheduleReminder(getActivity(), hoursTime, minutesTime, id, name, data.time, day);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * Handles the outcome of a setFlag request. Only onFailure is supplied here, and it does
     * nothing.
     */
    public HomeFlagHolder.HomeFlagCallback flagCallback = new AvailabilityListener() {
        @Override
        public void onFailure() {

        }
    };

    /**
     * Asks the server for one page; the parameters shadow the static fields of the same name.
     * limit is the page size, pageNo starts at 1, and an empty searchQuery means no filter.
     * Example body: {"limit":5,"pageno":2,"query":""} asks for the second page of five.
     */
    public final void loadAppointments(int limit, int pageNo, String searchQuery) {
        HomeAppointmentsHolder callHolder = new HomeAppointmentsHolder(appointmentsCallback);
        Context context = getActivity();
        // The loading dialog is shown before the request is queued. In this method it is hidden
        // again only when building or queueing the request throws.
        AppController.showLoading(context, context.getString(R.string.str_loading), true);
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("limit", limit);
            requestBody.put("pageno", pageNo);
            requestBody.put("query", searchQuery);
            Log.d("hometab", requestBody.toString());
        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out with whatever fields
            // were added.
            e.printStackTrace();
        }
        try {
            HomeAppointmentsRequest newRequest = new HomeAppointmentsRequest(callHolder, Request.Method.POST, "https://ws.clinic-portal.example/getDoctorAppointments6", requestBody, new HomeResponseListener(callHolder, context), new HomeErrorListener(callHolder, context));
            // 15000 ms is the initial timeout per attempt, with Volley's default retry count and
            // backoff multiplier.
            newRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The "appointments" tag lets the search field cancel every pending page request with
            // cancelAll before it starts a new load.
            AppController.getInstance().addToRequestQueueWithTag(newRequest, "appointments");
        } catch (Exception e) {
            AppController.showLoading(context, context.getString(R.string.str_loading), false);
            // appointmentsCallback.onFailure is empty, so this path only hides the dialog and
            // logs.
            appointmentsCallback.onFailure();
            e.printStackTrace();
        }
    }

    /**
     * Runs for user taps and for the page callbacks' setChecked calls alike, whenever the checked
     * state changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        HomeFlagHolder flagHolder = new HomeFlagHolder(flagCallback);

        Context context = getActivity();
        JSONObject requestBody = new JSONObject();
        try {
            // The body carries only the new state, for example {"flag_available":true}.
            requestBody.put("flag_available", isChecked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("home_flag", requestBody.toString());

        try {
            HomeFlagRequest newRequest = new HomeFlagRequest(flagHolder, Request.Method.POST, "https://ws.clinic-portal.example/setFlag", requestBody, new HomeFlagResponseListener(flagHolder), new HomeFlagErrorListener(flagHolder));
            newRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Each toggle queues its own request under the "flag" tag, and this method does not
            // cancel earlier ones.
            AppController.getInstance().addToRequestQueueWithTag(newRequest, "flag");
        } catch (Exception e) {
            // This is flagCallback's empty onFailure, so after a failure the switch stays in its
            // new position.
            flagCallback.onFailure();
            e.printStackTrace();
        }
    }

    /**
     * Receives the appointment of a tapped row; AppointmentItemClickListener makes the call.
     */
    public interface AppointmentClickListener {
        void onPatientSelected(AppointmentDetail patient);
    }

    /** The appointment list's callback, as HomeResponseListener and HomeErrorListener reach it. */
    public interface AppointmentsCallback extends HomeAppointmentsHolder.HomeAppointmentsCallback {
    }

    /** The availability flag's callback: HomeFlagResponseListener sets the screen's switch and text. */
    public abstract class AvailabilityListener implements HomeFlagHolder.HomeFlagCallback {
        /**
         * Exposes the enclosing fragment to code that holds only this callback object.
         */
        public final HomeFragment screen = HomeFragment.this;
    }


    /**
     * Opens the system prompt to exempt this package from battery optimization, or shows a toast
     * if it is already exempt. Nothing happens below API 23, where neither the check nor the
     * settings action exists. Any exception, such as from a detached fragment or no activity for
     * the intent, is only logged.
     */
    public void requestBatteryOptimizationExemption() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            try {
                String packageName = getActivity().getPackageName();
                PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                // Check if the app is already ignoring battery optimization
                if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent); // Launch the settings activity to request exemption
                } else {
                    // App is already exempted
                    AppController.showToast(getActivity(), "Already ignoring battery optimization");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation builds a fresh empty appointments list and looks up every view field
        // again.
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
        appointments = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        tv_status = rootView.findViewById(R.id.tv_status);
        tv_noData = rootView.findViewById(R.id.tv_noData);
        homeLayout = rootView.findViewById(R.id.homeLayout);
        addPatientLayout = rootView.findViewById(R.id.addPatientLayout);
        addPatientLayout.setOnClickListener(this);
        ll_available = rootView.findViewById(R.id.ll_available);
        et_search = rootView.findViewById(R.id.et_searchpatient);
        docSwitch = rootView.findViewById(R.id.docSwitch);
        // Registered here, so any later setChecked call also reaches onCheckedChanged.
        docSwitch.setOnCheckedChangeListener(this);
        // Today's date text is taken once when the view is created, so a fragment kept open past
        // midnight still compares against the previous day. Month names are English, as the
        // server's dates are.
        todayDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches start at three characters. Shorter text, including an empty field,
                // reloads the first page with no filter. A reply still due for earlier text is
                // dropped, so only the latest text's rows are shown.
                AppController.getInstance().getRequestQueue().cancelAll("appointments");
                if (s.length() > 2) {
                    // Kept in the shared field, so later pages loaded by scrolling send the same
                    // query.
                    searchQuery = s.toString();
                    appointments.clear();
                    lastPageReached = false;
                    recyclerView.setVisibility(View.VISIBLE);
                    pageNo = 1;
                    loadAppointments(5, pageNo, searchQuery);
                } else {
                    pageNo = 1;
                    searchQuery = "";
                    appointments.clear();
                    lastPageReached = false;
                    recyclerView.setVisibility(View.VISIBLE);
                    loadAppointments(5, pageNo, searchQuery);
                }
                // The list was cleared: the rows shown go until the reply arrives.
                if (adapter != null) adapter.notifyDataSetChanged();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Load the next page when scrolled down to the bottom
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (v.getChildAt(v.getChildCount() - 1) != null) {
                // With a 2000 px content child in an 800 px scroll view, this holds once scrollY
                // reaches 1200 while scrolling down.
                if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                        scrollY > oldScrollY) {
                    // pageNo goes up even when no request is sent, so once lastPageReached is true it
                    // keeps growing on every bottom scroll.
                    pageNo++;
                    if (!lastPageReached) {
                        Log.d("hometab", "scroll called");
                        loadAppointments(5, pageNo, searchQuery);
                    }
                }
            }
        });

        // Called on every view creation, so the prompt or toast appears each time the view is
        // built.
        requestBatteryOptimizationExemption();

        return rootView;
    }


    public class AppointmentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row views are looked up once per holder, so binding only sets text, images and
         * visibility.
         */
        public TextView tv_date, tv_name, tv_time, tv_year, tv_cases, tv_chat, tv_regNo, tv_new_old, callTypeTextView, tv_payment;
        public LinearLayout layout;
        public ImageView callTypeIcon, cancelIcon;

        public AppointmentViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.tv_date);
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_year = view.findViewById(R.id.tv_year);
            tv_cases = view.findViewById(R.id.tv_cases);
            LinearLayout ll_attach = view.findViewById(R.id.ll_attach);
            TextView tv_attach = view.findViewById(R.id.tv_attach);
            layout = view.findViewById(R.id.layout);
            callTypeIcon = view.findViewById(R.id.iv_call_type);
            callTypeTextView = view.findViewById(R.id.tv_call_type);
            tv_payment = view.findViewById(R.id.tv_payment);
            cancelIcon = view.findViewById(R.id.iv_cancel);
            tv_chat = view.findViewById(R.id.tv_chat);
            tv_regNo = view.findViewById(R.id.tv_userid);
            tv_new_old = view.findViewById(R.id.tv_new_old);

        }
    }

    /**
     * Reads the fragment's appointments list directly, so any change to that list needs a refresh
     * through adapter.notifyDataSetChanged().
     */
    public class AppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Set once by the constructor and handed to each row's AppointmentItemClickListener.
         */
        public AppointmentClickListener listener = null;

        @Override
        public int getItemCount() {
            // Counts the fragment's shared list, so the row count changes as soon as that list is
            // cleared or extended.
            return appointments.size();
        }

        public AppointmentAdapter(AppointmentClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View row = inflater.inflate(R.layout.cell_home, parent, false);
            holder = new AppointmentViewHolder(row);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only one row type is created, so holders from onCreateViewHolder always pass this
            // check.
            if (holder instanceof AppointmentViewHolder) {
                AppointmentDetail patient = appointments.get(position);
                AppointmentViewHolder rowHolder = (AppointmentViewHolder) holder;
                rowHolder.tv_date.setText(patient.date);
                rowHolder.tv_name.setText(patient.patientName);
                rowHolder.tv_time.setText(patient.time);
                // userId, newPatient, consultationType and status must not be null, since equals
                // is called on each of them.
                rowHolder.tv_regNo.setText("Reg. No: " + patient.userId);
                // A userId of "0" is labelled New whatever newPatient says. Otherwise "yes" gives
                // New and "no" gives Repeat. Any other value gives a blank label, which also
                // clears text left on a recycled row.
                if (patient.userId.equals("0")) {
                    rowHolder.tv_new_old.setText("New");
                } else if (patient.newPatient.equals("yes")) {
                    rowHolder.tv_new_old.setText("New");
                } else if (patient.newPatient.equals("no")) {
                    rowHolder.tv_new_old.setText("Repeat");
                } else {
                    rowHolder.tv_new_old.setText("");
                }

                // The age line is hidden only when AppUtils.isBlank(gender) holds and age is 0.
                if (AppUtils.isBlank(patient.patientGender) && patient.patientAge == 0) {
                    rowHolder.tv_year.setVisibility(View.GONE);
                } else {
                    rowHolder.tv_year.setVisibility(View.VISIBLE);
                    rowHolder.tv_year.setText("Age: " + patient.patientAge + "   Gender: " + patient.patientGender);
                }
                // A case line appears only when the query text is not blank by AppUtils.isBlank.
                if (!AppUtils.isBlank(patient.patientQuery)) {
                    rowHolder.tv_cases.setVisibility(View.VISIBLE);
                    rowHolder.tv_cases.setText("Case: " + patient.patientQuery);
                } else {
                    rowHolder.tv_cases.setVisibility(View.GONE);
                }
                // Any value other than "text" or "voice" shows the video icon and label.
                if (patient.consultationType.equals("text")) {
                    rowHolder.callTypeIcon.setImageResource(R.drawable.icon_type_chat);
                    rowHolder.callTypeTextView.setText("Text");
                } else if (patient.consultationType.equals("voice")) {
                    rowHolder.callTypeIcon.setImageResource(R.drawable.icon_voice);
                    rowHolder.callTypeTextView.setText("Voice");
                } else {
                    rowHolder.callTypeIcon.setImageResource(R.drawable.icon_type_video);
                    rowHolder.callTypeTextView.setText("Video");
                }

                // Visibility is reset first because rows are recycled, and only an unknown status
                // hides the payment line again. Each known status sets both colour and text, so
                // nothing from a previous binding carries over.
                rowHolder.tv_payment.setVisibility(View.VISIBLE);
                if (patient.status.equals("APPT_INITIATED")) {
                    rowHolder.tv_payment.setTextColor(HomeFragment.this.getResources().getColor(R.color.cancel_color));
                    rowHolder.tv_payment.setText("Payment pending");
                } else if (patient.status.equals("APPT_BOOKED")) {
                    rowHolder.tv_payment.setTextColor(HomeFragment.this.getResources().getColor(R.color.green));
                    rowHolder.tv_payment.setText("Payment received");
                } else if (patient.status.equals("APPT_COMPLETE")) {
                    rowHolder.tv_payment.setTextColor(HomeFragment.this.getResources().getColor(R.color.green));
                    rowHolder.tv_payment.setText("Consultation completed");
                } else if (patient.status.equals("APPT_CANCELLED")) {
                    rowHolder.tv_payment.setTextColor(HomeFragment.this.getResources().getColor(R.color.cancel_color));
                    rowHolder.tv_payment.setText("Cancelled by Patient");
                } else if (patient.status.equals("APPT_CANCELLED_DOC")) {
                    rowHolder.tv_payment.setTextColor(HomeFragment.this.getResources().getColor(R.color.cancel_color));
                    rowHolder.tv_payment.setText("Cancelled by you");
                } else {
                    rowHolder.tv_payment.setVisibility(View.GONE);
                }
                rowHolder.cancelIcon.setVisibility(View.GONE);
                rowHolder.tv_date.setText(patient.date);
                // A new listener is attached on every bind, replacing the one from the row's
                // previous appointment.
                rowHolder.tv_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeFragment.this.getActivity(), WebActivity.class);
                        // The chat page opens in WebActivity with the appointment id and the role
                        // DOCTOR in the query string.
                        intent.putExtra("url", "https://doc.clinic-portal.example/chat/index.php?a=" + patient.appointmentId + "&r=DOCTOR");
                        HomeFragment.this.startActivity(intent);
                    }
                });
                // Row taps go through AppointmentItemClickListener to the adapter's listener,
                // which opens AppointmentActivity.
                rowHolder.layout.setOnClickListener(new AppointmentItemClickListener(rowHolder, listener, patient));
            }
        }
    }


    /**
     * Only two result pairs trigger a reload: 11 with 12 from AddAppointmentActivity, and 33 with
     * 44 from AppointmentActivity. Any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11 && resultCode == 12) {
            // The reload is posted 500 ms later on the thread that called onActivityResult. It
            // clears the list, makes sure an adapter exists and refreshes it so the old rows go,
            // then resets paging and search and loads the first page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    appointments.clear();
                    if (adapter == null) {
                        adapter = new AppointmentAdapter(new AppointmentClickListener() {
                            @Override
                            public void onPatientSelected(AppointmentDetail patient) {
                                Intent intent = new Intent(getActivity(), AppointmentActivity.class);
                                intent.putExtra("patientmodel", patient);
                                startActivityForResult(intent, 33);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {

                        adapter.notifyDataSetChanged();
                    }

                    pageNo = 1;
                    searchQuery = "";
                    appointments.clear();
                    // Unlike the request 33 branch, this one also makes the list visible again,
                    // undoing the hidden list that an empty first page leaves.
                    recyclerView.setVisibility(View.VISIBLE);
                    lastPageReached = false;
                    loadAppointments(5, pageNo, searchQuery);
                }
            }, 500);
        } else if (requestCode == 33 && resultCode == 44) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    appointments.clear();
                    if (adapter == null) {
                        adapter = new AppointmentAdapter(new AppointmentClickListener() {
                            @Override
                            public void onPatientSelected(AppointmentDetail patient) {
                                Intent intent = new Intent(getActivity(), AppointmentActivity.class);
                                intent.putExtra("patientmodel", patient);
                                startActivityForResult(intent, 33);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {

                        adapter.notifyDataSetChanged();
                    }

                    position = 0;
                    pageNo = 1;
                    searchQuery = "";
                    appointments.clear();
                    lastPageReached = false;
                    loadAppointments(5, pageNo, searchQuery);
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {
        // Only addPatientLayout is registered with this listener, and its result comes back under
        // request code 11.
        if (v.getId() == R.id.addPatientLayout) {
            Intent intent = new Intent(getActivity(), AddAppointmentActivity.class);
            startActivityForResult(intent, 11);
        }
    }
}
