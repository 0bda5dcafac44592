/*
 * Runs a one-to-one video call for the appointment passed in the "patientmodel" extra, using the
 * Agora RTC engine. Once both camera and microphone permission are held, either at start or in the
 * permission result, startAgoraCall reports the call start, creates the engine, shows the local
 * preview and joins a channel named from the appointment id. The shared eventHandler reacts to the
 * remote side: it starts the call timer and adds a renderer when remote video first arrives, and
 * removes it when the user goes offline. The call ends either in onCallClicked, which then opens
 * the feedback screen, or in onDestroy. A null rtcEngine tells onDestroy that the end was already
 * handled.
 */
package com.lantalin.beatodoc.video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.appointment.api.CallEndManager;
import app.appointment.api.StartCallController;
import app.appointment.model.AppointmentDetail;
import app.common.core.ui.ToastRunnable;

import com.lantalin.beatodoc.FeedBackActivity;
import com.lantalin.beatodoc.R;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoChatViewActivityNew extends AppCompatActivity {

    public static final String TAG = VideoChatViewActivityNew.class.getSimpleName();
    /**
     * Both permissions are requested together under request code 22 whenever either one is
     * missing.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    public FrameLayout localContainer;
    public RelativeLayout remoteContainer;
    public SurfaceView localView;
    /**
     * Renderer most recently added for a remote user; onUserOffline removes this one view.
     */
    public SurfaceView remoteView;

    public Chronometer timer;
    /**
     * Added to the current elapsed time when the timer starts; at 0 the chronometer counts up from
     * 00:00.
     */
    public long timeOffset = 0;

    public TextView statusText;

    public RtcEngine rtcEngine;
    public TextView patientNameText;
    public AppointmentDetail patientModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_view_new);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        localContainer = findViewById(R.id.local_video_view_container);
        remoteContainer = findViewById(R.id.remote_video_view_container);


        ImageView muteButton = findViewById(R.id.btn_mute);
        ImageView switchCameraButton = findViewById(R.id.btn_switch_camera);

        if (getIntent().getParcelableExtra("patientmodel") != null) {
            // The appointment's appointmentId names the channel in every start, join and end call
            // below.
            patientModel = getIntent().getParcelableExtra("patientmodel");
        }


        // check permissions
        if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            // Audio permission is missing, so the call waits for onRequestPermissionsResult
            // instead of starting here.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 22);
        } else if (ContextCompat.checkSelfPermission(this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 22);
        } else {
            // Both permissions are already held, so the call starts at once, before the status and
            // name views below are looked up.
            startAgoraCall();
        }
        statusText = findViewById(R.id.tv_doc);
        patientNameText = findViewById(R.id.tv_patient_name);
        patientNameText.setText(patientModel.patientName);

        timer = findViewById(R.id.chronometer);
        // This text stays until onFirstRemoteVideoDecoded hides it behind a running chronometer.
        timer.setText("calling...");
    }

    /**
     * Tears the call down in this order: leave the channel, destroy the engine, then report the
     * end to the appointment backend. The feedback screen follows after a delay.
     */
    public void onCallClicked(View view) {
        rtcEngine.leaveChannel();
        RtcEngine.destroy();
        // The call is over, so onDestroy has nothing left to end.
        rtcEngine = null;

        CallEndManager callEndManager = new CallEndManager(new CallEndManager.CallEndCallback() {
            @Override
            public void onEndCallSucceeded() {
            }

            @Override
            public void onEndCallFailed() {
            }
        });
        callEndManager.endCall("BEATO_DOC_VIDEO_" + patientModel.appointmentId, patientModel.appointmentId);

        // The Handler is created on the main thread, where clicks arrive. After 500 ms the
        // feedback screen gets the same appointment and this activity finishes, reaching onDestroy
        // with rtcEngine already null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(VideoChatViewActivityNew.this, FeedBackActivity.class);
                intent.putExtra("patientmodel", patientModel);
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    /**
     * Leaving without the end-call button (Back, or the system closing the screen) still leaves
     * the channel, frees the engine and reports the end, without the feedback screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
            new CallEndManager(new CallEndManager.CallEndCallback() {
                @Override
                public void onEndCallSucceeded() {
                }

                @Override
                public void onEndCallFailed() {
                }
            }).endCall("BEATO_DOC_VIDEO_" + patientModel.appointmentId, patientModel.appointmentId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 22) {
            return;
        }

        // Both results must be granted, in PERMISSIONS order. An empty array, as when the request
        // is interrupted, counts as refused and closes the screen.
        boolean granted = grantResults.length > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED;

        if (granted) {
            startAgoraCall();
        } else {
            runOnUiThread(new ToastRunnable(this, "Need permissions " + Manifest.permission.RECORD_AUDIO + "/" + Manifest.permission.CAMERA + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE));
            finish();
        }
    }



    /**
     * Engine callbacks; every view change inside them is posted through runOnUiThread so the views
     * are touched only on the main thread.
     */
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
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, int elapsed) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statusText.setVisibility(View.GONE);
                    timer.setVisibility(View.VISIBLE);
                    // Sets the base to now plus timeOffset each time this callback fires. With
                    // timeOffset 0 the display restarts at 00:00.
                    timer.setBase(SystemClock.elapsedRealtime() + timeOffset);
                    timer.start();

                    // Only add a renderer if this user has none yet
                    int count = remoteContainer.getChildCount();
                    View view = null;
                    for (int i = 0; i < count; i++) {
                        View v = remoteContainer.getChildAt(i);
                        // Renderers are tagged with their uid below, so a repeated callback for
                        // the same uid finds its view and adds nothing.
                        if (v.getTag() instanceof Integer && ((int) v.getTag()) == uid) {
                            view = v;
                        }
                    }

                    if (view == null) {
                        remoteView = RtcEngine.CreateRendererView(getBaseContext());
                        remoteContainer.addView(remoteView);
                        // RENDER_MODE_HIDDEN fills the view and crops the frame as needed instead
                        // of letterboxing.
                        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        remoteView.setTag(uid);
                    }
                }
            });

        }

        @Override
        public void onUserOffline(final int uid, int reason) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes the last added renderer and shows the status text again; the
                    // chronometer is left running.
                    if (remoteView != null) {
                        remoteContainer.removeView(remoteView);
                    }
                    remoteView = null;
                    statusText.setVisibility(View.VISIBLE);
                }
            });

        }
    };

    /**
     * Reports the call start before the engine exists. A creation failure is logged and rethrown,
     * so the activity stops rather than continuing without an engine.
     */
    public final void startAgoraCall() {

        StartCallController callController = new StartCallController(new StartCallController.CallStartListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
        callController.startCall("BEATO_DOC_VIDEO_" + patientModel.appointmentId, patientModel.appointmentId);
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.private_app_id), eventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        rtcEngine.enableVideo();

        // Encodes 640x360 at 15 fps, locked to portrait.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

        localView = RtcEngine.CreateRendererView(getBaseContext());
        // Both renderers are SurfaceViews in one window; this keeps the local preview drawn above
        // the remote video.
        localView.setZOrderMediaOverlay(true);
        localContainer.addView(localView);
        // The local canvas uses uid 0 for this device's own stream.
        rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));

        // Join without a token when none is configured
        String accessToken = getString(R.string.agora_access_token);
        // TextUtils.isEmpty also catches null, and the placeholder text counts as unset too.
        if (TextUtils.isEmpty(accessToken) || TextUtils.equals(accessToken, "#YOUR ACCESS TOKEN#")) {
            accessToken = null;
        }

        // Joins under the same channel name that startCall reported, so the backend and the media
        // channel refer to one call.
        rtcEngine.joinChannel(accessToken, "BEATO_DOC_VIDEO_" + patientModel.appointmentId, "Extra Optional Data", 0);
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

    /**
     * The selected state only swaps the icon; switchCamera flips between cameras on every tap
     * regardless of it.
     */
    public void onSwitchCameraClicked(View view) {
        ImageView v = (ImageView) view;
        if (v.isSelected()) {
            v.setSelected(false);
            v.setImageResource(R.drawable.cam);
        } else {
            v.setSelected(true);
            v.setImageResource(R.drawable.select_cam);
        }

        rtcEngine.switchCamera();
    }
}
