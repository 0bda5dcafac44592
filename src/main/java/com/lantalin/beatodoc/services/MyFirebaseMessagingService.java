/*
 * Handles Firebase Cloud Messaging callbacks. Each refreshed push token is stored in preferences.
 * The title and body of an incoming notification payload are shown as a local notification whose
 * tap and "Check Now" action both open HomeActivity. On Android O and later the "beato-1" channel
 * is created with high importance before the notification is posted.
 */
package com.lantalin.beatodoc.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lantalin.beatodoc.HomeActivity;
import com.lantalin.beatodoc.R;

import common.util.AppUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /** Keeps the new push token where the sign-in and home screens read it (prefs "beato_doc", key "token"). */
    @Override
    public void onNewToken(String token) {
        AppUtils.savePreference(this, "token", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only messages that carry a notification payload are shown; data-only messages pass
        // through this method with no visible effect.
        if (remoteMessage.getNotification() != null) {
            String messageTitle = remoteMessage.getNotification().getTitle();
            String messageBody = remoteMessage.getNotification().getBody();

            Context context = getApplicationContext();
            Intent notificationIntent = new Intent(context, HomeActivity.class);

            // Casting the millisecond clock to int keeps only its low 32 bits. The result serves
            // as a request code that changes from message to message, so each message gets its own
            // pending intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "beato-1");
            builder.setContentTitle(messageTitle);
            builder.setContentText(messageBody);
            builder.setSmallIcon(R.drawable.icon_cloud_clinic);
            builder.setContentIntent(pendingIntent);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            // The action button fires the same pending intent as tapping the notification body.
            builder.addAction(0, "Check Now", pendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The user-visible name of the channel.
                CharSequence name = "beato-";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel("beato-1", name, importance);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                    builder.setChannelId("beato-1");
                }
            }
            // Every message is posted with id 0, so a newer message replaces one that is still
            // showing instead of adding another.
            notificationManager.notify(0, builder.build());
        }
    }
}
