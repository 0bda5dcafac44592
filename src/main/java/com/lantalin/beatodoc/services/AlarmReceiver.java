/*
 * Turns a scheduled broadcast into a reminder notification for an upcoming consultation. onReceive
 * copies the time, name and id extras into fields. It builds a pending intent that opens
 * AppointmentActivity and passes it, with the name and time, to buildNotification. It then posts
 * the result under the id taken from the intent. The fields live on the receiver instance, so a
 * missing name or time extra leaves whatever the instance already held, which is null on a fresh
 * instance.
 */
package com.lantalin.beatodoc.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lantalin.beatodoc.AppointmentActivity;
import com.lantalin.beatodoc.R;

public class AlarmReceiver extends BroadcastReceiver {

    public int notificationId;
    public String patientName;
    public String time;

    static {
        String.valueOf(System.currentTimeMillis());
    }

    /**
     * Only assembles the builder; the caller calls build() and posts it. Name and time are
     * concatenated as given, so a null value appears as the text "null" in the message.
     */
    public NotificationCompat.Builder buildNotification(Context context, PendingIntent intent, String name, String time) {
        String messageText = "Your digital consultation with " + name + " at "
                + time + " is about to start!";
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
        builder.setSmallIcon(R.drawable.icon_cloud_clinic);
        builder.setAutoCancel(true);

        // Generating the actual notification
        builder.setContentTitle("5 minutes to go!");
        builder.setContentText(messageText);
        // Making the notification longer
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        // The big text style shows the whole message when the notification is expanded, instead of
        // one truncated line.
        style.bigText(messageText);
        builder.setStyle(style);
        // Adding default sound, vibration & lights
        builder.setDefaults(Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE
                | Notification.DEFAULT_LIGHTS);

        // Setting the main event intent
        builder.setContentIntent(intent);

        // Replaces the "default" id passed to the constructor and matches the channel that
        // onReceive creates on Android O and later.
        builder.setChannelId("beato-1");
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setSound(alarmSound);

        return builder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getStringExtra("time") != null) {
            time = intent.getStringExtra("time");
        }
        if (intent.getStringExtra("name") != null) {
            patientName = intent.getStringExtra("name");
        }
        // Defaults to 0 when the "id" extra is absent. The same value is the pending intent
        // request code and the notification id, so a later alarm with the same id updates the
        // existing notification rather than adding a second one.
        notificationId = intent.getIntExtra("id", 0);
        Intent resultIntent = new Intent(context, AppointmentActivity.class);
        resultIntent.putExtra("notification_id", notificationId);
        // If an AppointmentActivity is already in the task, the activities above it are cleared
        // instead of stacking another copy on top.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT reuses any pending intent with this request code but replaces its
        // extras, so notification_id is always the current one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = buildNotification(context, resultPendingIntent,
                patientName, time);
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "beato-1";

        // Channels exist only from Android O. Creating one with an existing id does not add a
        // duplicate, so calling this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Reminders", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);
        }

        manager.notify(notificationId, notification);

    }
}
