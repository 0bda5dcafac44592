package io.agora.rtc;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Stand-in for the Agora RTC SDK's engine (the SDK is Android native code and needs its cloud
 * service). It keeps the channels of this process: joining a channel, leaving it, muting and
 * sending video reach the other engines in the same channel through their handlers, as the
 * service would, posted to the main thread (the app calls the engine from there too). The
 * process's own engine is the one made while no other lives (static destroy() ends it); engines
 * made while it lives stand for the other party of a call, which the host makes.
 */
public class RtcEngine {

    private static final Map<String, List<RtcEngine>> CHANNELS = new LinkedHashMap<>();
    private static RtcEngine instance;
    private static int nextUid = 1000;

    private final Context context;
    private final IRtcEngineEventHandler handler;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean videoEnabled;
    private VideoEncoderConfiguration.VideoDimensions dimensions = VideoEncoderConfiguration.VD_640x360;

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new Exception("invalid app id");
        }
        RtcEngine engine = new RtcEngine(context, handler);
        if (instance == null) {
            instance = engine;
        }
        return engine;
    }

    public static void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        // The profile is ignored in this stub, while the Agora SDK applies it to the channel
        // joined afterwards.
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(enabled);
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        if (channel != null) {
            for (RtcEngine other : others()) {
                sendVideo(this, other);
            }
        }
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        dimensions = config.dimensions;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        // The canvas is ignored here, so nothing is drawn in its view, while the Agora SDK renders
        // the video into it.
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    /** Joins the channel; a uid of 0 gets one assigned. Fails (-17) while already in a channel. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) {
            return -17;
        }
        uid = optionalUid != 0 ? optionalUid : nextUid++;
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        final List<RtcEngine> others = others();
        channels().add(this);
        post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
        for (RtcEngine peer : others) {
            post(() -> handler.onUserJoined(peer.uid, elapsed()));
            peer.post(() -> peer.handler.onUserJoined(uid, peer.elapsed()));
            sendVideo(peer, this);
            sendVideo(this, peer);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        List<RtcEngine> others = others();
        channels().remove(this);
        final int leftUid = uid;
        for (RtcEngine other : others) {
            other.post(() -> other.handler.onUserOffline(leftUid, 0));
        }
        channel = null;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        final int mutedUid = uid;
        for (RtcEngine other : others()) {
            other.post(() -> other.handler.onUserMuteAudio(mutedUid, muted));
        }
        return 0;
    }

    /** The first frame of the sender's video reaches the receiver when both have video on. */
    private static void sendVideo(RtcEngine sender, RtcEngine receiver) {
        if (sender.videoEnabled && receiver.videoEnabled) {
            final int uid = sender.uid;
            final VideoEncoderConfiguration.VideoDimensions size = sender.dimensions;
            receiver.post(() -> receiver.handler.onFirstRemoteVideoDecoded(uid, size.width, size.height, receiver.elapsed()));
        }
    }

    private List<RtcEngine> channels() {
        List<RtcEngine> members = CHANNELS.get(channel);
        if (members == null) {
            members = new ArrayList<>();
            CHANNELS.put(channel, members);
        }
        return members;
    }

    private List<RtcEngine> others() {
        if (channel == null) {
            return new ArrayList<>();
        }
        List<RtcEngine> others = new ArrayList<>(channels());
        others.remove(this);
        return others;
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    private void post(Runnable event) {
        mainThread.post(event);
    }
}
