package app.home;

import android.view.View;

import com.lantalin.beatodoc.AppointmentActivity;

/**
 * The appointment screen's back button: goes back as the system back key does.
 */
public class BackClickListener implements View.OnClickListener {
    public final AppointmentActivity activity;

    public BackClickListener(AppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so any back handling in the activity runs just as it does
        // for the system key.
        activity.onBackPressed();
    }
}
