package app.common.core.media;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a sound resource over and over (the ring-back beep while the other side of a call has
 * not joined yet) until it is paused or stopped.
 */
public class BeepPlayer {

    /** Null once stopped, or when the sound cannot be opened on this device. */
    public MediaPlayer player;

    public BeepPlayer(Context context, int rawResId) {
        // MediaPlayer.create returns null when the sound cannot be opened, and every method below
        // checks for that.
        player = MediaPlayer.create(context, rawResId);
        if (player != null) {
            // Looping makes the beep repeat until paused or stopped.
            player.setLooping(true);
        }
    }

    public void setPlaying(boolean playing) {
        if (player == null) {
            return;
        }
        if (playing) {
            // Also resumes after a pause. Starting a player that is already playing leaves it
            // playing.
            player.start();
        } else if (player.isPlaying()) {
            // Pauses only while playing; pausing a player in the wrong state is a state error.
            player.pause();
        }
    }

    /** Stops for good and frees the player. */
    public void stop() {
        if (player != null) {
            player.stop();
            // A stopped MediaPlayer cannot simply start again. Releasing it and nulling the field
            // makes later calls do nothing.
            player.release();
            player = null;
        }
    }
}
