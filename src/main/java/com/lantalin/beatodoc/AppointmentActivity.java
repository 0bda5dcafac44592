/*
 * Shows one appointment's detail to the doctor and lets them act on it: cancel, reschedule, close
 * with feedback, phone, WhatsApp, view trends, and start a voice or video consultation. onCreate
 * reads the patient model, notification id and source screen from the Intent, binds the views and
 * wires the listeners. Each onResume then waits 500 ms and calls loadAppointment, and the loader's
 * callback onDetailLoaded replaces patient, rebuilds the prescription and upload rows, sets the
 * status line and which actions show, and hands the history list to AppointmentAdapter. The
 * patient field is shared by all of these, and the click handlers return early while it is still
 * null.
 */
package com.lantalin.beatodoc;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import common.util.AppUtils;
import app.home.BaseActivity;
import app.home.BackClickListener;
import app.home.CallPermissionErrorListener;
import app.home.CallPermissionListener;
import app.home.ChatClickListener;
import app.home.PermissionRetryRunnable;
import app.appointment.api.CancelHolder;
import app.appointment.api.AppointmentDetailLoader;
import app.appointment.home.AppointmentsScreen;
import app.appointment.api.CancelRequest;
import app.appointment.api.CancelErrorListener;
import app.appointment.api.CancelResponseListener;
import app.appointment.model.AppointmentDetail;

import com.lantalin.beatodoc.video.VideoChatViewActivityNew;
import com.lantalin.beatodoc.voice.VoiceChatViewActivity;
import com.karumi.dexter.Dexter;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the cancel, conversation, trends, phone, WhatsApp and
 * close views. The back, history, reschedule and chat views get separate listeners.
 */
public class AppointmentActivity extends BaseActivity implements View.OnClickListener {
        /**
         * Rows for AppointmentAdapter. It starts empty in onCreate and is swapped for
         * patient.history by onDetailLoaded whenever that history is non-empty. The adapter reads
         * this field on every call, so swapping the reference is enough to change what it shows.
         */
        public ArrayList<AppointmentDetail> appointmentList;
        /**
         * Comes from the "notification_id" extra and defaults to 0. Any nonzero value makes
         * loadAppointment fetch by this id instead of by the patient's appointment id. It also
         * turns on the return-to-home check for finished appointments in onDetailLoaded.
         */
        public int notificationId;
        /**
         * Starts as an empty string rather than null, so the fromScreen.equals("History") check in
         * onDetailLoaded cannot throw when the "isfrom" extra is absent.
         */
        public String fromScreen = "";
        /**
         * These are bound in onCreate. Most are filled only once onDetailLoaded runs, so they show
         * layout defaults until the first load returns.
         */
        public TextView titleText, dateText, nameText, timeText, yearText, casesText, patientUploadText, caseNotesText,
        footnotesText, noPreviousText, paymentText, closeAppointmentText, prescriptionIssuedText,
                callTypeText, programText, trendsText, userIdText, newOldText, educatorNotesText;
        public ImageView cancelIcon, callTypeIcon;
        public LinearLayout attachLayout, conversationLayout, patientUploadLayout,
        prescriptionLayout, phoneCallLayout, whatsappLayout, contactLayout;
        /**
         * The appointment being shown. It is null after onCreate when the Intent carries no
         * "patientmodel", and onDetailLoaded overwrites it with the freshly loaded detail on every
         * load.
         */
        public AppointmentDetail patient;
        public RecyclerView recyclerView;
        /**
         * Created on the first load that brings a non-empty history. Later loads only notify it.
         */
        public AppointmentAdapter adapter;
        private final String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_appointment);
            // HomeFragment reloads its list when this screen returns 44.
            setResult(44);
            // When the extra is absent, patient stays null and the screen depends on the
            // notification id to load anything.
            if (getIntent().getParcelableExtra("patientmodel") != null) {
                patient = getIntent().getParcelableExtra("patientmodel");
            }
            // A default of 0 marks a screen that was not opened from a notification.
            notificationId = getIntent().getIntExtra("notification_id", 0);
            if (getIntent().getStringExtra("isfrom") != null) {
                fromScreen = getIntent().getStringExtra("isfrom");
            }
            appointmentList=new ArrayList<>();
            // The divider is hidden on this screen.
            findViewById(R.id.divider).setVisibility(View.GONE);
            titleText = findViewById(R.id.tv_title);
            dateText = findViewById(R.id.tv_date);
            nameText = findViewById(R.id.tv_name);
            timeText = findViewById(R.id.tv_time);
            yearText = findViewById(R.id.tv_year);
            casesText = findViewById(R.id.tv_cases);
            attachLayout = findViewById(R.id.ll_attach);
            TextView attachText = findViewById(R.id.tv_attach);
            patientUploadText = findViewById(R.id.tv_p_upload);
            prescriptionIssuedText = findViewById(R.id.tv_p_issued);
            TextView prescriptionText = findViewById(R.id.tv_prescription);
            caseNotesText = findViewById(R.id.case_notes);
            programText = findViewById(R.id.no_program);
            footnotesText = findViewById(R.id.tv_footnotes);
            noPreviousText = findViewById(R.id.tv_no_previous);
            paymentText = findViewById(R.id.tv_payment);
            cancelIcon = findViewById(R.id.iv_cancel);
            recyclerView = findViewById(R.id.recyclerView);
            closeAppointmentText = findViewById(R.id.tv_close_appointment);
            trendsText = findViewById(R.id.tv_trends);
            userIdText = findViewById(R.id.tv_userid);
            newOldText = findViewById(R.id.tv_new_old);
            contactLayout = findViewById(R.id.contactLayout);
            conversationLayout = findViewById(R.id.ll_conversation);
            callTypeIcon = findViewById(R.id.iv_call_type);
            callTypeText = findViewById(R.id.tv_call_type);
            patientUploadLayout = findViewById(R.id.ll_p_upload);
            prescriptionLayout = findViewById(R.id.ll_p_issued);
            phoneCallLayout = findViewById(R.id.ll_phone_call);
            whatsappLayout = findViewById(R.id.ll_whatsapp);
            educatorNotesText = findViewById(R.id.tv_educator_notes);
            // The registration number and the new/repeat label need a userId. If newPatient is
            // null, the label keeps its layout text.
            if (patient != null && patient.userId != null) {
                userIdText.setText(new StringBuilder().append("Reg. No: ").append(patient.userId));
                if (patient.newPatient != null) {
                    // userId "0" forces "New" even when newPatient is "no". Otherwise "yes" gives
                    // New, "no" gives Repeat, and any other value gives "-".
                    if (patient.userId.equals("0") || patient.newPatient.equals("yes")) {
                        newOldText.setText("New");
                    } else if (patient.newPatient.equals("no")) {
                        newOldText.setText("Repeat");
                    } else {
                        newOldText.setText("-");
                    }
                }
            }
            // The list is vertical and not reversed, so previous appointments run top to bottom.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // The attachment row is hidden here. Files appear only in the prescription and
            // patient-upload layouts.
            attachLayout.setVisibility(View.GONE);
            // These six views route into onClick below, which switches on the view id.
            cancelIcon.setOnClickListener(this);
            conversationLayout.setOnClickListener(this);
            trendsText.setOnClickListener(this);
            phoneCallLayout.setOnClickListener(this);
            whatsappLayout.setOnClickListener(this);
            closeAppointmentText.setOnClickListener(this);
            // What the back button does is decided by BackClickListener.
            findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
            // The history link opens the appointments list on top of this screen.
            findViewById(R.id.tv_history).setOnClickListener(view -> startActivity(new Intent(this, AppointmentsScreen.class)));
            // Only an exact "History" selects history mode. For example, "" or "Home" gives the
            // "Appointment" title with the contact row and reschedule action shown, while
            // "History" hides both.
            if (AppUtils.isBlank(fromScreen) || !fromScreen.equals("History")) {
                titleText.setText("Appointment");
                contactLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_action).setVisibility(View.VISIBLE);
            } else {
                titleText.setText("Appointment History");
                contactLayout.setVisibility(View.GONE);
                findViewById(R.id.tv_action).setVisibility(View.GONE);
            }
            // The reschedule listener is attached in both modes, but in History mode the view is
            // GONE and cannot be tapped. onDetailLoaded shows it again only for APPT_BOOKED. A tap
            // before a notification's patient has loaded does nothing, as in onClick.
            findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (patient == null) {
                        return;
                    }
                    // The current patient is sent under the same "patientmodel" key this screen
                    // reads, so the reschedule screen receives the latest loaded detail.
                    Intent intent = new Intent(AppointmentActivity.this, RescheduleAppointmentActivity.class);
                    intent.putExtra("patientmodel", patient);
                    startActivity(intent);
                }
            });
        }
        @Override
        public void onClick(View v) {
            // One intent variable is shared by the cases that open a screen with a patient extra.
            Intent intent = null;
            // Opened from a notification, the patient arrives with the detail load; every action
            // here needs it, so a tap before then does nothing.
            if (patient == null) {
                return;
            }
            // Ids not listed fall to default and do nothing.
            switch (v.getId()) {
                case R.id.iv_cancel:
                    showCancelDialog(this);
                    break;
                case R.id.ll_whatsapp: {
                    // The stored mobile number gets the prefix "91". For example, "9000000000"
                    // becomes "919000000000", which is stripped of separators and suffixed with
                    // "@s.whatsapp.net" to form the jid extra.
                    String phoneNumber = "91" + patient.patientMobile;
                    // The package manager is used only to probe whether the WhatsApp package
                    // exists.
                    PackageManager packageManager = Objects.requireNonNull(getApplicationContext()).getPackageManager();
                    // WhatsApp counts as installed when its package info can be read
                    boolean installed = true;
                    try {
                        packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                    // If the package is found, its Conversation activity is opened directly with
                    // the jid. If not, a toast shows and the Play Store listing opens through the
                    // market: URI.
                    if (installed) {
                        Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
                        whatsappIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                        whatsappIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(phoneNumber) + "@s.whatsapp.net");
                        startActivity(whatsappIntent);
                    } else {
                        Uri uri = Uri.parse("market://details?id=com.whatsapp");
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                        Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                        startActivity(marketIntent);
                    }
                    break;
                }
                case R.id.tv_trends:
                    intent = new Intent(AppointmentActivity.this, TrendActivity.class);
                    // userId must be decimal digits, because Integer.parseInt throws
                    // NumberFormatException on anything else, including "".
                    intent.putExtra("userid", Integer.parseInt(patient.userId));
                    startActivity(intent);
                    break;
                case R.id.tv_close_appointment:
                    // Closing hands the patient to the feedback screen.
                    if (patient != null) {
                        intent = new Intent(AppointmentActivity.this, FeedBackActivity.class);
                        intent.putExtra("patientmodel", patient);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_conversation:
                    // Only a booked appointment starts a session directly. Any other status goes
                    // through the payment dialog, whose confirm button leads to the same voice or
                    // video launch.
                    if (patient.status.equals("APPT_BOOKED")) {
                        // toLowerCase makes the type check case-insensitive here, so "Text" and
                        // "text" both end the tap with nothing started.
                        if (patient.consultationType.toLowerCase().equals("text")) {
                            return;
                        }
                        // "voice" opens the voice screen. Every other non-text type falls to the
                        // video screen.
                        if (patient.consultationType.toLowerCase().equals("voice")) {
                            intent = new Intent(AppointmentActivity.this, VoiceChatViewActivity.class);
                            intent.putExtra("patientmodel", patient);
                            startActivity(intent);
                            // When this activity is the task's root it is kept alive, so the task
                            // does not lose its base when the voice screen is opened.
                            if (!isTaskRoot()) {
                                finish();
                            }
                        } else {
                            intent = new Intent(AppointmentActivity.this, VideoChatViewActivityNew.class);
                            intent.putExtra("patientmodel", patient);
                            startActivity(intent);
                        }
                    } else {
                        showPaymentDialog("payment still pending do you want to proceed", patient, this);
                    }
                    break;
                case R.id.ll_phone_call:
                    // CALL_PHONE is checked at tap time. The grant and error outcomes are handled
                    // by the two listener classes, and onSameThread delivers their callbacks on
                    // the calling thread.
                    Dexter.withActivity(this)
                            .withPermissions(new String[]{Manifest.permission.CALL_PHONE})
                            .withListener(new CallPermissionListener(this))
                            .withErrorListener(new CallPermissionErrorListener(this))
                            .onSameThread()
                            .check();
                    break;
                default:
                    return;
            }

        }
        /**
         * Asks the doctor to confirm a cancel, using the shared dialog_cancel layout. The ids are
         * used with swapped labels: tv_cancel is relabelled YES and starts the cancel, while tv_ok
         * is relabelled NO and only dismisses.
         */
        public void showCancelDialog(Context context) {
            try {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_cancel);
                dialog.setCanceledOnTouchOutside(true);
                // The dialog style is applied through the window's animation attribute.
                dialog.getWindow().getAttributes().windowAnimations = R.style.Dialog_No_Border;     //style id
                dialog.show();

                TextView tvDiscription = dialog.findViewById(R.id.tv_bg_discription);

                tvDiscription.setText("Are you sure you want to cancel this appointment ?");

                TextView tvOk = dialog.findViewById(R.id.tv_cancel);
                tvOk.setText("YES");
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then the network cancel starts, which
                        // shows its own loading indicator.
                        cancelAppointment();
                    }
                });


                TextView tvCancel = dialog.findViewById(R.id.tv_ok);
                tvCancel.setText("NO");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
        /**
         * Posts {"id": appointmentId} to the cancel endpoint through the app-wide Volley queue.
         * Nothing is sent while patient is null.
         */
        private void cancelAppointment() {
            if (patient != null) {
                // The holder wraps cancelCallback and is shared by the request and both of its
                // listeners.
                CancelHolder callbackHolder = new CancelHolder(cancelCallback);
                String appointmentId = patient.appointmentId;
                // The loading indicator is shown before the request is queued. The catch below
                // hides it again if queuing fails.
                AppController.showLoading(this, getString(R.string.str_loading), true);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", appointmentId);
                    Log.d("request_cancel", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    CancelRequest jsonObjReq = new CancelRequest(callbackHolder, Request.Method.POST,
                            "https://ws.service.example/cancelAppointment", jsonObject,
                            new CancelResponseListener(callbackHolder, this),
                            new CancelErrorListener(callbackHolder, this));
                    // Volley's DefaultRetryPolicy starts with a 10 000 ms timeout and allows 1
                    // retry with multiplier 1.0. The retry's timeout grows by 10 000 × 1.0 to 20
                    // 000 ms, so one tap can wait about 30 s in total.
                    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    // The "cancel_appointment" tag groups this request in the queue so it can be
                    // addressed by tag.
                    AppController.getInstance().addToRequestQueueWithTag(jsonObjReq, "cancel_appointment");
                } catch (Exception e) {
                    AppController.showLoading(this, getString(R.string.str_loading), false);
                    callbackHolder.callback.onFailure();
                    e.printStackTrace();
                }
            }
        }
        /**
         * Adds one tappable file row to the given layout, which is how history rows in the adapter
         * list their prescriptions. A tap opens the URL in WebActivity.
         */
        public void addUploadCell(LinearLayout linearLayout, final String url, String title) {
            // The row is inflated with no parent, so its root layout params are dropped and
            // addView gives it the LinearLayout defaults.
            View view = LayoutInflater.from(this).inflate(R.layout.cell_upload_file, null);
            TextView textView = view.findViewById(R.id.tv_attach);
            textView.setText(title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppointmentActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
            linearLayout.addView(view);
        }
        /**
         * A confirm dialog for appointments that are not booked. The message is parsed as HTML, so
         * markup in it is rendered rather than shown as text.
         */
        public void showPaymentDialog(String message, final AppointmentDetail model, final Context context) {
            try {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_cancel);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().getAttributes().windowAnimations = R.style.Dialog_No_Border;     //style id
                dialog.show();

                TextView tvDiscription = dialog.findViewById(R.id.tv_bg_discription);

                tvDiscription.setText(Html.fromHtml(message));

                // Unlike showCancelDialog, tv_cancel dismisses here and tv_ok proceeds, and both
                // keep their labels from the layout.
                TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView tvOk = dialog.findViewById(R.id.tv_ok);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The proceed path repeats the booked path in onClick: "text" only closes
                        // the dialog, "voice" opens the voice screen, and anything else opens
                        // video.
                        if (model.consultationType.toLowerCase().equals("text")) {
                            return;
                        }
                        if (model.consultationType.toLowerCase().equals("voice")) {
                            Intent intent = new Intent(context, VoiceChatViewActivity.class);
                            intent.putExtra("patientmodel", model);
                            context.startActivity(intent);
                            // As on the direct path in onClick, voice finishes this activity only
                            // when another activity sits below it.
                            if (!isTaskRoot()) {
                                finish();
                            }
                        } else {
                            Intent intent = new Intent(context, VideoChatViewActivityNew.class);
                            intent.putExtra("patientmodel", model);
                            context.startActivity(intent);
                        }
                    }
                });
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds a prescription row to prescriptionLayout. onDetailLoaded clears that layout first,
         * so repeated loads do not stack duplicate rows.
         */
        public void addPrescriptionCell(final String url, String title) {
            View view = LayoutInflater.from(this).inflate(R.layout.cell_upload_file, null);
            TextView textView = view.findViewById(R.id.tv_attach);
            textView.setText(title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppointmentActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
            prescriptionLayout.addView(view);
        }
        /**
         * Adds a patient-upload row to patientUploadLayout, which onDetailLoaded also clears
         * before refilling.
         */
        public void addPatientUploadCell(final String url, String title) {
            View view = LayoutInflater.from(this).inflate(R.layout.cell_upload_file, null);
            TextView textView = view.findViewById(R.id.tv_attach);
            textView.setText(title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppointmentActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);

                }
            });
            patientUploadLayout.addView(view);
        }
        /**
         * The callback handed to every cancel request through CancelHolder. Its onFailure is
         * empty, so a failed cancel leaves this screen as it was.
         */
        public CancelHolder.CancelCallback cancelCallback = new CancelListener(this) {
            @Override
            public void onFailure() {

            }
        };
        /** The cancel request's callback: the listeners reload this screen through it. */
        public abstract static class CancelListener implements CancelHolder.CancelCallback {
            /**
             * The activity that the cancel callback works on.
             */
            public final AppointmentActivity activity;

            public CancelListener(AppointmentActivity activity) {
                this.activity = activity;
            }
        }
        /**
         * Receives the result of each detail load started by loadAppointment. Its onFailure is
         * empty, so a failed load leaves whatever the screen showed before.
         */
        public AppointmentDetailLoader.DetailCallback appointmentCallback = new AppointmentDetailLoader.DetailCallback() {
            @Override
            public void onFailure() {
            }
            @Override
            public void onDetailLoaded(AppointmentDetail model) {
                // From here on, every click handler acts on the freshly loaded detail.
                patient = model;
                // Both file layouts are emptied because onResume reloads on every return to the
                // screen. Without this, each load would append another copy of every file row.
                prescriptionLayout.removeAllViews();
                patientUploadLayout.removeAllViews();
                dateText.setText(patient.date);
                nameText.setText(patient.patientName);
                timeText.setText(patient.time);
                // This comparison is exact-case. Any value other than "text" or "voice" is shown
                // as Video.
                if (patient.consultationType.equals("text")) {
                    callTypeIcon.setImageResource(R.drawable.icon_type_chat);
                    callTypeText.setText("Text");
                } else if (patient.consultationType.equals("voice")) {
                    callTypeIcon.setImageResource(R.drawable.icon_voice);
                    callTypeText.setText("Voice");
                } else {
                    callTypeIcon.setImageResource(R.drawable.icon_type_video);
                    callTypeText.setText("Video");
                }
                // The age and gender line is hidden only when both are empty. For example, age 0
                // with gender "Male" still shows "Age :0   Gender :Male".
                if (AppUtils.isBlank(patient.patientGender) && patient.patientAge == 0) {
                    yearText.setVisibility(View.GONE);
                } else {
                    yearText.setVisibility(View.VISIBLE);
                    yearText.setText(new StringBuilder().append("Age :").append(patient.patientAge).append("   Gender :").append(patient.patientGender));
                }
                if (!AppUtils.isBlank(patient.patientQuery)) {
                    casesText.setVisibility(View.VISIBLE);
                    casesText.setText(new StringBuilder().append("Case :").append(patient.patientQuery));
                } else {
                    casesText.setVisibility(View.GONE);
                }
                if (AppUtils.isBlank(patient.caseNotes)) {
                    caseNotesText.setText("-");
                } else {
                    caseNotesText.setText(patient.caseNotes);
                }
                // Without a programme name (empty or "null") the program field shows "-".
                if (AppUtils.isBlank(patient.programme) || patient.programme.equals("null")) {
                    programText.setText("-");
                } else if (patient != null && patient.programme != null && !patient.programme.equals("") && !patient.programme.equals("null")) {
                    programText.setText(patient.programme);
                }
                // Rows are labelled by 1-based position, so three URLs give Prescription_1,
                // Prescription_2 and Prescription_3. The list itself must be non-null, because
                // size() is called on it.
                if (patient.prescriptions.size() > 0) {
                    prescriptionIssuedText.setVisibility(View.GONE);
                    for (int i = 0; i < patient.prescriptions.size(); i++) {
                        String url = patient.prescriptions.get(i);
                        addPrescriptionCell(url, new StringBuilder().append("Prescription_").append(i + 1).toString());
                    }
                } else {
                    prescriptionIssuedText.setVisibility(View.VISIBLE);
                    prescriptionIssuedText.setText("-");
                }
                // Uploads follow the same scheme as prescriptions, giving PatientUpload_1,
                // PatientUpload_2 and so on. An empty list shows "-" instead.
                if (patient.patientUploads.size() > 0) {
                    patientUploadText.setVisibility(View.GONE);
                    for (int i = 0; i < patient.patientUploads.size(); i++) {
                        String url = patient.patientUploads.get(i);
                        addPatientUploadCell(url, new StringBuilder().append("PatientUpload_").append(i + 1).toString());
                    }
                } else {
                    patientUploadText.setVisibility(View.VISIBLE);
                    patientUploadText.setText("-");
                }
                // Both null and "" educator notes show "-".
                if (patient.educatorNotes != null && !patient.educatorNotes.equals("")) {
                    educatorNotesText.setText(patient.educatorNotes);
                } else {
                    educatorNotesText.setText("-");
                }
                // Only a booked appointment keeps the reschedule action. Any unknown status also
                // hides the payment line, until a reload brings a known one.
                paymentText.setVisibility(View.VISIBLE);
                // Each known status sets the colour and wording of the payment line: red for
                // pending and both kinds of cancellation, green for booked and completed.
                if (patient.status.equals("APPT_INITIATED")) {
                    paymentText.setTextColor(getResources().getColor(R.color.cancel_color));
                    paymentText.setText("Payment pending");
                    findViewById(R.id.tv_action).setVisibility(View.GONE);
                } else if (patient.status.equals("APPT_BOOKED")) {
                    paymentText.setTextColor(getResources().getColor(R.color.green));
                    paymentText.setText("Payment received");
                    findViewById(R.id.tv_action).setVisibility(View.VISIBLE);
                } else if (patient.status.equals("APPT_COMPLETE")) {
                    paymentText.setTextColor(getResources().getColor(R.color.green));
                    paymentText.setText("Consultation completed");
                    findViewById(R.id.tv_action).setVisibility(View.GONE);
                } else if (patient.status.equals("APPT_CANCELLED")) {
                    paymentText.setTextColor(getResources().getColor(R.color.cancel_color));
                    paymentText.setText("Cancelled by Patient");
                    findViewById(R.id.tv_action).setVisibility(View.GONE);
                } else if (patient.status.equals("APPT_CANCELLED_DOC")) {
                    paymentText.setTextColor(getResources().getColor(R.color.cancel_color));
                    paymentText.setText("Cancelled by you");
                    findViewById(R.id.tv_action).setVisibility(View.GONE);
                } else {
                    paymentText.setVisibility(View.GONE);
                    findViewById(R.id.tv_action).setVisibility(View.GONE);
                }
                // The cancel icon is hidden in history mode and for completed appointments. It
                // stays visible for every other status, including both cancelled ones.
                if (fromScreen.equals("History") || patient.status.equals("APPT_COMPLETE")) {
                    cancelIcon.setVisibility(View.GONE);
                } else {
                    cancelIcon.setVisibility(View.VISIBLE);
                }
                if (patient.consultationType.equals("text")) {
                    callTypeIcon.setImageResource(R.drawable.icon_type_chat);
                    callTypeText.setText("Text");
                } else if (patient.consultationType.equals("voice")) {
                    callTypeIcon.setImageResource(R.drawable.icon_voice);
                    callTypeText.setText("Voice");
                } else {
                    callTypeIcon.setImageResource(R.drawable.icon_type_video);
                    callTypeText.setText("Video");
                }
                // The chat listener is attached on every load, so a reload simply replaces it.
                findViewById(R.id.tv_chat).setOnClickListener(new ChatClickListener(AppointmentActivity.this));
                // The history list is taken by reference. The first non-empty load creates and
                // attaches the adapter, and later loads only tell it the data changed.
                if(patient.history.size()>0){
                    appointmentList=patient.history;
                    noPreviousText.setVisibility(View.GONE);
                    if (adapter == null) {
                        adapter = new AppointmentAdapter();
                        recyclerView.setAdapter(adapter);
                    } else {
                        // tell the adapter's observers that the data changed
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    noPreviousText.setVisibility(View.VISIBLE);
                }
                // A screen opened from a notification for a completed or cancelled appointment
                // sends the doctor home and closes itself, but only when it is the task's root.
                // With other screens below it, it stays open.
                if (notificationId != 0) {
                    if (patient.status.equals("APPT_COMPLETE") ||
                            patient.status.equals("APPT_CANCELLED") ||
                            patient.status.equals("APPT_CANCELLED_DOC")) {
                        if (isTaskRoot()) {
                            startActivity(new Intent(AppointmentActivity.this, HomeActivity.class));
                            finish();
                        }
                    }
                }

            }
        };
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Code 16 is handled here only when every permission was granted. An empty
            // grantResults (an interrupted request) counts as denied. On success the action is
            // retried after 500 ms.
            if (requestCode == 16) {
                // The loop stops at the first denial. For example, results {GRANTED, DENIED} leave
                // result false and the toast shows.
                boolean result = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    result = (grantResult == PackageManager.PERMISSION_GRANTED);
                    if (!result)
                        break;
                }
                if (result)
                    new Handler().postDelayed(new PermissionRetryRunnable(this), 500);
                else
                    Toast.makeText(AppointmentActivity.this, R.string.need_necessary_permissions, Toast.LENGTH_LONG).show();
                return;
            }

        }
        @Override
        public void onResume() {
        // The detail is reloaded every time the screen comes to the foreground, so changes made in
        // the reschedule, feedback or call screens show on return.
        super.onResume();
        // The load runs 500 ms later through a Handler bound to the main thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAppointment(AppointmentActivity.this);
            }
        }, 500);
    }
        /**
         * Takes the activity explicitly and reports the result through its appointmentCallback.
         */
        public static void loadAppointment(AppointmentActivity activity) {
            // A nonzero notification id wins and is sent as text, so id 57 loads "57". With id 0,
            // the patient from the Intent must be non-null to supply appointmentId.
            if (activity.notificationId != 0) {
                AppointmentDetailLoader appointmentDetailLoader = new AppointmentDetailLoader(activity.appointmentCallback);
                appointmentDetailLoader.loadAppointmentDetail(activity, String.valueOf(activity.notificationId));
            } else {
                AppointmentDetailLoader appointmentDetailLoader = new AppointmentDetailLoader(activity.appointmentCallback);
                appointmentDetailLoader.loadAppointmentDetail(activity, activity.patient.appointmentId);
            }
        }
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with result code 12 triggers an extra delayed reload. Every other
        // result is ignored.
        if (requestCode == 111 && resultCode == 12) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAppointment(AppointmentActivity.this);
                }
            }, 500);
        }
    }
        public final void joinChannel() {
    }
        public void onJoinAsAudience(View view) {
        joinChannel();
    }
        public void refreshView(){

    }
   @Override
    public void onBackPressed(){
        // At the task's root, HomeActivity is started first, so going back leads home instead of
        // leaving the app. In every case this screen then finishes.
        if(isTaskRoot()){
            Intent intent=new Intent(this,HomeActivity.class);
            startActivity(intent);
        }
        finish();
    }
        /**
         * Holds the views of one previous-appointment row. The ids are looked up inside the row,
         * so tv_date and no_program here are the row's own views, not the screen's.
         */
        public class AppointmentViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText, footnotesText, noDocPrescriptionText, programText;
        public LinearLayout docUploadLayout;

            public AppointmentViewHolder(View v) {
                super(v);
                dateText = v.findViewById(R.id.tv_date);
                footnotesText = v.findViewById(R.id.tv_history_footnotes);
                noDocPrescriptionText = v.findViewById(R.id.no_doc_pres);
                docUploadLayout = v.findViewById(R.id.ll_doc_upload);
                programText = v.findViewById(R.id.no_program);

            }
        }
        /**
         * Has a single view type and reads the outer appointmentList on every call, so a list swap
         * followed by notifyDataSetChanged is enough to refresh it.
         */
        public class AppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            /**
             * Set to i + 1 while a row's prescriptions are bound, so after a bind it holds the
             * last row's count.
             */
            public int prescriptionCounter = 0;
            @Override
            public int getItemCount() {
                return appointmentList.size();
            }
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView adds the row to the parent itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_appointment_detail, parent, false);
                return new AppointmentViewHolder(view);
            }
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // onCreateViewHolder only creates AppointmentViewHolder, so this check passes for
                // every row.
                if (holder instanceof AppointmentViewHolder) {
                    final AppointmentDetail model = appointmentList.get(position);
                    final AppointmentViewHolder viewHolder = (AppointmentViewHolder) holder;
                    viewHolder.dateText.setText(model.date);
                    if (AppUtils.isBlank(model.caseNotes)) {
                        viewHolder.footnotesText.setText("-");
                    } else {
                        viewHolder.footnotesText.setText(model.caseNotes);
                    }
                    // Holders are recycled, so without this clear a reused row would keep the
                    // previous appointment's file rows.
                    viewHolder.docUploadLayout.removeAllViews();
                    if (model.prescriptions.size() > 0) {
                        viewHolder.noDocPrescriptionText.setVisibility(View.GONE);
                        for (int i = 0; i < model.prescriptions.size(); i++) {
                            // Numbering restarts at 1 in each row, so two rows with two files each
                            // both show Prescription_1 and Prescription_2.
                            prescriptionCounter = i + 1;
                            final String url = model.prescriptions.get(i);
                            addUploadCell(viewHolder.docUploadLayout, url, new StringBuilder().append("Prescription_").append(prescriptionCounter).toString());
                        }
                    } else {
                        viewHolder.noDocPrescriptionText.setVisibility(View.VISIBLE);
                        viewHolder.noDocPrescriptionText.setText("-");
                    }
                    // An empty, null or literal "null" programme shows "No Program" here, whereas
                    // the main screen shows "-" for the same case.
                    if (model != null && model.programme != null && !model.programme.equals("") && !model.programme.equals("null")) {
                        viewHolder.programText.setText(model.programme);
                    } else {
                        viewHolder.programText.setText("No Program");
                    }
                }

            }

        }
    }
