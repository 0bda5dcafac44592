package app.home;

import android.content.Intent;
import android.view.View;

import com.lantalin.beatodoc.AppointmentActivity;
import com.lantalin.beatodoc.WebActivity;

/**
 * Opens the chat with the patient of the shown appointment, as the home list's chat button does.
 */
public class ChatClickListener implements View.OnClickListener {
    public final AppointmentActivity activity;

    public ChatClickListener(AppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebActivity.class);
        // activity.patient must be set before a click. appointmentId is placed into the query
        // unencoded, and a null id becomes the text "null".
        intent.putExtra("url", "https://doc.clinic-portal.example/chat/index.php?a=" + activity.patient.appointmentId + "&r=DOCTOR");
        activity.startActivity(intent);
    }
}
