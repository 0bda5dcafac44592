/*
 * Runs a voice-only call for the appointment passed in the "patientmodel" extra, using the Agora
 * RTC engine in communication profile. Record-audio permission is checked in onCreate, the
 * permission result or the accept button. Once it is held, initAndJoin creates the engine, joins a
 * channel named from the appointment id, starts a beep and reports the call start. When the other
 * user joins, the shared eventHandler stops the beep and starts the call timer. The end is
 * reported by onEncCallClicked, which opens the feedback screen, or by onDestroy. onDestroy skips
 * the teardown when rtcEngine is null.
 */
package com.lantalin.beatodoc.voice;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.appointment.api.CallEndManager;
import app.appointment.api.StartCallController;
import app.common.core.callback.VoiceCallEndCallback;
import app.common.core.media.BeepPlayer;
import app.appointment.model.AppointmentDetail;

import com.lantalin.beatodoc.FeedBackActivity;
import com.lantalin.beatodoc.R;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class VoiceChatViewActivity extends AppCompatActivity {
    public static final String TAG = VoiceChatViewActivity.class.getSimpleName();

    public TextView statusText;
    public Chronometer timer;
    /**
     * Added to the current elapsed time when the timer starts; at 0 the chronometer counts up from
     * 00:00.
     */
    public long timeOffset = 0;
    /**
     * Plays the beep while the call waits for the other user.
     */
    public BeepPlayer beepPlayer;
    public TextView nameText;
    public RtcEngine rtcEngine;
    public AppointmentDetail patientModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_chat_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        if (getIntent().getParcelableExtra("patientmodel") != null) {
            // The appointment's appointmentId names the channel in the join, start and end calls
            // below.
            patientModel = getIntent().getParcelableExtra("patientmodel");
        }

        statusText = findViewById(R.id.tv_doc);
        nameText = findViewById(R.id.tv_doctor_name);
        nameText.setText(patientModel.patientName);
        beepPlayer = new BeepPlayer(this, R.raw.beep);
        timer = findViewById(R.id.chronometer);
        timer.setText("calling...");
        // Joins now only if the permission is already held. Otherwise a request under code 22 is
        // made and the join waits for onRequestPermissionsResult.
        if (checkPermission(Manifest.permission.RECORD_AUDIO, 22)) {
            initAndJoin();
        }
    }

    /**
     * Returns whether the permission is held. When it is not, the method asks for it and returns
     * false, so callers must not proceed until the result arrives.
     */
    public boolean checkPermission(String permission, int requestCode) {
        Log.i(TAG, "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : "") + " " + requestCode);
        if (requestCode == 22) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal and
            // closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initAndJoin();
            } else {
                showToast("No permission for " + Manifest.permission.RECORD_AUDIO);
                finish();
            }
        }
    }

    /**
     * Posts the toast to the main thread so it can be called from engine callbacks as well as UI
     * code.
     */
    public final void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onRemoteMuteChanged takes no arguments, so uid and muted go no further than
                    // here.
                    onRemoteAudioMuted(VoiceChatViewActivity.this, uid, muted);
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs when the other user enters the channel: the beep stops and the
                    // chronometer starts from now plus timeOffset, which is 00:00 with timeOffset
                    // 0.
                    statusText.setVisibility(View.GONE);
                    stopBeep();
                    timer.setBase(SystemClock.elapsedRealtime() + timeOffset);
                    timer.setVisibility(View.VISIBLE);
                    timer.start();
                    Toast.makeText(VoiceChatViewActivity.this, "CALL CONNECTED", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the status text is shown again; the beep and timer are left as they
                    // are.
                    statusText.setVisibility(View.VISIBLE);

                }
            });
        }
    };

    public static void onRemoteAudioMuted(VoiceChatViewActivity activity, int uid, boolean muted) {
        activity.onRemoteMuteChanged();
    }

    public final void onRemoteMuteChanged() {
    }

    /**
     * A creation failure is logged and rethrown as a RuntimeException, so nothing below runs
     * without an engine.
     */
    public final void initAndJoin() {
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.private_app_id), eventHandler);
            rtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_COMMUNICATION);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        if (rtcEngine != null) {
            // Speakerphone starts off, so audio plays through the earpiece until the speaker
            // button is tapped.
            rtcEngine.setEnableSpeakerphone(false);
        }


        // Join without a token when none is configured
        String accessToken = getString(R.string.agora_access_token);
        // An empty string or the placeholder text means no token is configured, and the join
        // proceeds without one.
        if (TextUtils.equals(accessToken, "") || TextUtils.equals(accessToken, "#YOUR ACCESS TOKEN#")) {
            accessToken = null;
        }

        rtcEngine.joinChannel(accessToken, "BEATO_DOC_VOICE_" + patientModel.appointmentId, "Extra Optional Data", 0);

        // The beep starts only after the join request and runs until onUserJoined, the end button
        // or onDestroy stops it. The call start is reported last.
        startBeep();
        StartCallController callController = new StartCallController(new StartCallController.CallStartListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
        callController.startCall("BEATO_DOC_VOICE_" + patientModel.appointmentId, patientModel.appointmentId);
    }

    /**
     * The selected state is flipped first and then passed on, so a selected button means the
     * microphone is muted.
     */
    public void onLocalAudioMuteClicked(View view) {
        ImageView v = (ImageView) view;
        if (v.isSelected()) {
            v.setSelected(false);
            v.setImageResource(R.drawable.mic);
        } else {
            v.setSelected(true);
            v.setImageResource(R.drawable.select_mic);
        }

        rtcEngine.muteLocalAudioStream(v.isSelected());
    }

    public void onSwitchSpeakerphoneClicked(View view) {
        ImageView v = (ImageView) view;
        if (v.isSelected()) {
            v.setSelected(false);
            v.setImageResource(R.drawable.speaker);
        } else {
            v.setSelected(true);
            v.setImageResource(R.drawable.select_speaker);
        }

        // view and v are the same object, so after the flip a selected button means the
        // speakerphone is on.
        rtcEngine.setEnableSpeakerphone(view.isSelected());
    }

    /**
     * Teardown order: stop the beep, leave the channel, report the end, destroy the engine, then
     * clear the field so onDestroy skips its own teardown. The feedback screen opens straight away
     * with no delay.
     */
    public void onEncCallClicked(View view) {
        stopBeep();
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        CallEndManager callEndManager = new CallEndManager(new VoiceCallEndCallback(this));
        callEndManager.endCall("BEATO_DOC_VOICE_" + patientModel.appointmentId, patientModel.appointmentId);
        RtcEngine.destroy();
        rtcEngine = null;
        Intent intent = new Intent(VoiceChatViewActivity.this, FeedBackActivity.class);
        intent.putExtra("patientmodel", patientModel);
        startActivity(intent);
        finish();
    }

    /**
     * Leaving without the end-call button (Back, or the system closing the screen) still stops
     * the beep, leaves the channel, reports the end and frees the engine, without the feedback
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopBeep();
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            new CallEndManager(new VoiceCallEndCallback(this)).endCall("BEATO_DOC_VOICE_" + patientModel.appointmentId, patientModel.appointmentId);
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }

    public void startBeep() {
        beepPlayer.setPlaying(true);
    }

    public void stopBeep() {
        // stopBeep runs from onUserJoined, the end button and onDestroy, so it may run more than
        // once, or before startBeep.
        beepPlayer.setPlaying(false);
        beepPlayer.stop();
    }

    /**
     * The accept button is hidden only when permission is already held. If a request is pending,
     * it stays visible and the join happens in onRequestPermissionsResult. A call that onCreate
     * or the permission result already joined is not joined again.
     */
    public void onTakeCallClicked(View view) {
        if (checkPermission(Manifest.permission.RECORD_AUDIO, 22)) {
            if (rtcEngine == null) {
                initAndJoin();
            }
            view = findViewById(R.id.image_button_accept_call);
            view.setVisibility(View.GONE);
        }

    }
}
