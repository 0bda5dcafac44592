package app.common.core.callback;

import android.util.Log;

import app.appointment.api.CallEndManager;

import com.lantalin.beatodoc.voice.VoiceChatViewActivity;

/**
 * Hears how reporting the end of a voice call went. The screen has moved on to the feedback by
 * then, so the outcome is only logged.
 */
public class VoiceCallEndCallback implements CallEndManager.CallEndCallback {

    /**
     * The activity is kept only as given. The outcome never touches the screen.
     */
    public final VoiceChatViewActivity activity;

    public VoiceCallEndCallback(VoiceChatViewActivity activity) {
        this.activity = activity;
    }

    /**
     * A failure is not retried; it is only logged under the activity's tag.
     */
    @Override
    public void onEndCallFailed() {
        Log.d(VoiceChatViewActivity.TAG, "end of call not recorded");
    }

    @Override
    public void onEndCallSucceeded() {
        Log.d(VoiceChatViewActivity.TAG, "end of call recorded");
    }
}
