/*
 * Posts a ready-made Notification that arrives in the broadcast's "notification" extra, after
 * attaching a tap action that opens AppointmentActivity through a TaskStackBuilder. The
 * "notification-id" extra, which defaults to 0, serves as both the notification id and the pending
 * intent request code. On Android O and later the channel named by HomeFragment is created or
 * updated first.
 */
package com.lantalin.beatodoc.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.TaskStackBuilder;

import app.home.HomeFragment;

import com.lantalin.beatodoc.AppointmentActivity;

public class NotificationService extends BroadcastReceiver {

    /**
     * Senders use these keys to fill the broadcast intent; onReceive reads the extras back through
     * the same fields, so both sides stay in step.
     */
    public static String notificationIdExtra = "notification-id";
    public static String notificationExtra = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(notificationExtra);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create or update.
            NotificationChannel channel = new NotificationChannel(HomeFragment.notificationChannelId,
                    "NOTIFICATION_CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        int notificationId = intent.getIntExtra(notificationIdExtra, 0);
        Intent resultIntent = new Intent(context, AppointmentActivity.class);
        // AppointmentActivity gets the id under "notification_id", the same key that AlarmReceiver
        // uses.
        resultIntent.putExtra("notification_id", notificationId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addNextIntent(resultIntent);
        // The notification id is the request code, so each notification keeps its own pending intent.
        notification.contentIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        // Posting again with an id that is already in use replaces that notification.
        notificationManager.notify(notificationId, notification);
    }
}
