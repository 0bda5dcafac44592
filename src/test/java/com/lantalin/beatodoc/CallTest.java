/*
 * Drives the doctor's video and voice call screens under Robolectric against a local stub backend,
 * with a second RTC engine in the same process acting as the patient. Each test signs in as doctor
 * 101 and opens a screen with the Intent for appointment 501. It then waits until the backend's
 * appointment gains a "calls" entry with the channel name, and only then joins a Patient to that
 * channel. The patient's handler records what it sees of the doctor, while the screen's views,
 * toasts and audio state show the doctor's side. Ending with the end button must mark the last
 * call "ended", make the patient see the doctor leave and start FeedBackActivity; leaving the
 * screen any other way ends the call without it.
 */
package com.lantalin.beatodoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.appointment.model.AppointmentDetail;
import com.lantalin.beatodoc.video.VideoChatViewActivityNew;
import com.lantalin.beatodoc.voice.VoiceChatViewActivity;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    private Backend backend;
    /**
     * The tests never refresh this object; `lastCall()` reads its "calls" array on every poll, so
     * the waits depend on the screens' changes reaching this instance.
     */
    private JSONObject appointment;

    /** The patient's side of the call, which the host joins to the channel. */
    static class Patient extends IRtcEngineEventHandler {
        RtcEngine engine;
        int doctorUid;
        /**
         * Counts `onUserJoined` callbacks: the voice test expects exactly 1, and a patient that
         * joins after the call ended expects 0.
         */
        int doctorJoins;
        boolean doctorMuted;
        /**
         * True only when the uid going offline is the last one seen joining; any other uid going
         * offline sets it back to false.
         */
        boolean doctorLeft;
        /**
         * Width of the first decoded remote frame; the video test expects 640 from the doctor's
         * camera.
         */
        int doctorVideoWidth;

        /**
         * A separate engine per Patient; video must be enabled before `joinChannel` so that remote
         * video is decoded, and uid 0 lets the engine pick the patient's uid.
         */
        Patient(String channel, boolean video) throws Exception {
            engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "local-rtc-app", this);
            if (video) {
                engine.enableVideo();
            }
            engine.joinChannel(null, channel, null, 0);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Overwritten on each join, so the mute and offline checks below always compare
            // against the most recent joiner.
            doctorUid = uid;
            doctorJoins++;
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            // Reassigned on every mute event, so an unmute, or a mute from another uid, clears it
            // again.
            doctorMuted = uid == doctorUid && muted;
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            doctorLeft = uid == doctorUid;
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            doctorVideoWidth = width;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn(backend, "101");
        // Seeds the appointment only when the backend does not already hold 501, then always reads
        // it back, so `appointment` is whatever the backend lists under that id.
        if (backend.find("appointments", "id", "501") == null) {
            // the booking the patient side made
            backend.list("appointments").put(new JSONObject().put("id", "501").put("doctor_id", "101").put("appt_type", "video"));
        }
        appointment = backend.find("appointments", "id", "501");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The Intent AppointmentActivity starts a call screen with. */
    private static Intent callIntent(Class<? extends Activity> screen, String type) {
        // Only the appointment id is checked on the far side (by `assertFeedbackStarted`); the
        // name and status are what the screens display and start from.
        AppointmentDetail patient = new AppointmentDetail();
        patient.appointmentId = "501";
        patient.patientName = "Ravi Kumar";
        patient.consultationType = type;
        patient.status = "APPT_BOOKED";
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("patientmodel", patient);
    }

    private JSONObject lastCall() {
        JSONArray calls = appointment.optJSONArray("calls");
        // For an empty array the index is -1, and `optJSONObject` returns null for it, so null
        // means "no call recorded yet" both when the key is absent and when it is empty.
        return calls == null ? null : calls.optJSONObject(calls.length() - 1);
    }

    private static void grant(String... permissions) {
        // Grants at the application level so the screens' permission checks pass; the denial test
        // grants nothing and so sees the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void assertFeedbackStarted(Activity activity) {
        // `getNextStartedActivity` consumes the recorded Intent, and is null if none was started,
        // which would fail on `getComponent()`.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
        AppointmentDetail patient = next.getParcelableExtra("patientmodel");
        assertEquals("501", patient.appointmentId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoCallConnectsAndEndsInFeedback() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        VideoChatViewActivityNew activity = Robolectric.buildActivity(VideoChatViewActivityNew.class,
                callIntent(VideoChatViewActivityNew.class, "video")).setup().get();
        // The channel appears in the backend before any patient is created, so the patient never
        // joins an empty channel name.
        TestSupport.waitFor(() -> lastCall() != null);
        // The channel name is the video prefix followed by the appointment id, 501.
        assertEquals("BEATO_DOC_VIDEO_501", lastCall().optString("channel"));
        assertTrue(TestSupport.texts(activity).contains("Ravi Kumar\nWaiting for the patient to join\ncalling..."));

        Patient patient = new Patient("BEATO_DOC_VIDEO_501", true);
        ViewGroup remote = activity.findViewById(R.id.remote_video_view_container);
        // The remote container gets exactly one child view once the patient's video reaches the
        // doctor.
        TestSupport.waitFor(() -> remote.getChildCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_doc).getVisibility());
        assertTrue(TestSupport.texts(activity).contains("00:00"));
        // Checked on the patient side: the doctor's first frame decoded at 640 pixels wide.
        assertEquals(640, patient.doctorVideoWidth);

        activity.findViewById(R.id.btn_mute).performClick();
        TestSupport.waitFor(() -> patient.doctorMuted);
        activity.findViewById(R.id.btn_switch_camera).performClick();
        assertTrue(activity.findViewById(R.id.btn_switch_camera).isSelected());

        activity.findViewById(R.id.btn_end_call).performClick();
        TestSupport.waitFor(() -> lastCall().has("ended") && patient.doctorLeft);
        // The video screen starts the feedback screen only after the main looper has run for
        // another 500 ms, unlike the voice screen, which starts it on the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFeedbackStarted(activity);
        // The patient leaves explicitly; the screen ending the call only takes the doctor out of
        // the channel.
        patient.engine.leaveChannel();
    }

    @Test
    public void voiceCallConnectsAndEndsInFeedback() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO);
        // the host's sound: every source plays for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        VoiceChatViewActivity activity = Robolectric.buildActivity(VoiceChatViewActivity.class,
                callIntent(VoiceChatViewActivity.class, "voice")).setup().get();
        TestSupport.waitFor(() -> lastCall() != null);
        assertEquals("BEATO_DOC_VOICE_501", lastCall().optString("channel"));
        // While the call rings, the beep player is playing.
        assertTrue(activity.beepPlayer.player.isPlaying());
        // the call joined when the screen opened; accepting it only hides the button
        activity.findViewById(R.id.image_button_accept_call).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.image_button_accept_call).getVisibility());

        Patient patient = new Patient("BEATO_DOC_VOICE_501", false);
        TestSupport.waitFor(() -> "CALL CONNECTED".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting earlier did not join a second time: the patient saw the doctor join exactly
        // once.
        assertEquals(1, patient.doctorJoins);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_doc).getVisibility());
        assertTrue(TestSupport.texts(activity).contains("Ravi Kumar\n00:00"));
        // Once connected, the beep player's player is released and set to null.
        assertEquals(null, activity.beepPlayer.player);

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The speaker is off when the call connects and only the speaker button turns it on.
        assertFalse(audio.isSpeakerphoneOn());
        activity.findViewById(R.id.btn_speaker).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        activity.findViewById(R.id.btn_mute).performClick();
        TestSupport.waitFor(() -> patient.doctorMuted);

        activity.findViewById(R.id.btn_end_call).performClick();
        // Asserted right after the click with no idling, so the voice screen starts feedback at
        // once; the call's end is then awaited separately.
        assertFeedbackStarted(activity);
        TestSupport.waitFor(() -> lastCall().has("ended") && patient.doctorLeft);
        // One call for the whole session: neither accepting nor ending added a second "calls"
        // entry.
        assertEquals(1, appointment.getJSONArray("calls").length());
        patient.engine.leaveChannel();
    }

    @Test
    public void leavingACallScreenWithoutEndingTheCallStillEndsIt() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ActivityController<VideoChatViewActivityNew> video = Robolectric.buildActivity(VideoChatViewActivityNew.class,
                callIntent(VideoChatViewActivityNew.class, "video")).setup();
        TestSupport.waitFor(() -> lastCall() != null);
        Patient patient = new Patient("BEATO_DOC_VIDEO_501", true);
        // A non-zero uid means the patient has seen the doctor join, so the call is live before
        // the screen is left.
        TestSupport.waitFor(() -> patient.doctorUid != 0);
        // Back is pressed and the lifecycle runs to destroy without the end button; the call must
        // still end, but no feedback screen may start.
        video.get().onBackPressed();
        video.pause().stop().destroy();
        TestSupport.waitFor(() -> lastCall().has("ended") && patient.doctorLeft);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(null, shadowOf(video.get()).getNextStartedActivity());
        patient.engine.leaveChannel();

        // the voice call is left while it still rings
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<VoiceChatViewActivity> voice = Robolectric.buildActivity(VoiceChatViewActivity.class,
                callIntent(VoiceChatViewActivity.class, "voice")).setup();
        // `lastCall()` is still the ended video call at this point, so the wait is on the voice
        // channel name rather than on non-null.
        TestSupport.waitFor(() -> "BEATO_DOC_VOICE_501".equals(lastCall().optString("channel")));
        assertTrue(voice.get().beepPlayer.player.isPlaying());
        voice.get().onBackPressed();
        voice.pause().stop().destroy();
        // Destroying the screen while it rings must release the beep player.
        assertEquals(null, voice.get().beepPlayer.player);
        TestSupport.waitFor(() -> lastCall().has("ended"));
        // Joins after the call has ended; with the doctor already gone, it must see no join at
        // all.
        Patient late = new Patient("BEATO_DOC_VOICE_501", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, late.doctorJoins);
        assertEquals(null, shadowOf(voice.get()).getNextStartedActivity());
        late.engine.leaveChannel();
        // Releases the shared engine created by the screens and patients, so later tests create a
        // fresh one.
        RtcEngine.destroy();
    }

    @Test
    public void deniedMicrophoneEndsTheCallScreens() throws Exception {
        // Two results for the video screen's two permissions; the voice call passes only the
        // first.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        VoiceChatViewActivity voice = Robolectric.buildActivity(VoiceChatViewActivity.class,
                callIntent(VoiceChatViewActivity.class, "voice")).setup().get();
        // Nothing was granted, so the voice screen asks for RECORD_AUDIO first.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(voice).getLastRequestedPermission().requestedPermissions[0]);
        // The request code 22 and the denial are fed straight to the callback, as the system would
        // return them.
        voice.onRequestPermissionsResult(22, new String[]{Manifest.permission.RECORD_AUDIO}, denied);
        TestSupport.waitFor(() -> voice.isFinishing());
        assertEquals("No permission for android.permission.RECORD_AUDIO", ShadowToast.getTextOfLatestToast());

        VideoChatViewActivityNew video = Robolectric.buildActivity(VideoChatViewActivityNew.class,
                callIntent(VideoChatViewActivityNew.class, "video")).setup().get();
        video.onRequestPermissionsResult(22, VideoChatViewActivityNew.PERMISSIONS, denied);
        TestSupport.waitFor(() -> video.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Need permissions android.permission.RECORD_AUDIO"));
        // Neither denied screen recorded a call with the backend.
        assertEquals(null, lastCall());
    }
}
