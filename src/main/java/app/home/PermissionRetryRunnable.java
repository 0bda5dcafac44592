package app.home;

import com.lantalin.beatodoc.AppointmentActivity;

/**
 * Runs once the call permissions are granted: joins the consultation's channel.
 */
public class PermissionRetryRunnable implements Runnable {
    public final AppointmentActivity activity;

    public PermissionRetryRunnable(AppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run calls joinChannel again; nothing here checks whether the channel was already
        // joined.
        activity.joinChannel();
    }
}
