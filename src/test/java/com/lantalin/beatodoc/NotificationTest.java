/*
 * Robolectric tests of two notification paths: a Firebase push message that the messaging service
 * turns into a notification whose tap opens home, and notifications built elsewhere and handed to
 * NotificationService by broadcast, whose tap opens their own appointment. Both tests read posted
 * notifications from the shadow NotificationManager and the tap target from the PendingIntent's
 * saved intents.
 */
package com.lantalin.beatodoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.lantalin.beatodoc.services.MyFirebaseMessagingService;
import com.lantalin.beatodoc.services.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The Intent the tap on a notification starts. */
    private static Intent tapIntent(PendingIntent tap) {
        ShadowPendingIntent shadow = shadowOf(tap);
        assertTrue(shadow.isActivityIntent());
        // When there are several saved intents, the last is the activity the tap leaves on top.
        return shadow.getSavedIntents()[shadow.getSavedIntents().length - 1];
    }

    @Test
    public void pushMessageShowsNotificationOpeningHome() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // the host delivers a message with a notification payload
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("New booking", "Ravi Kumar booked a video consultation")));

        // Id 0 is the id the push path posts under.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("New booking", shadowOf(shown).getContentTitle());
        assertEquals("Ravi Kumar booked a video consultation", shadowOf(shown).getContentText());
        assertEquals("beato-1", shown.getChannelId());
        // The first action is labelled Check Now.
        assertEquals("Check Now", shown.actions[0].title);
        assertEquals(HomeActivity.class.getName(), tapIntent(shown.contentIntent).getComponent().getClassName());
    }

    @Test
    public void eachPreparedNotificationOpensItsOwnAppointment() {
        // Two notifications are sent, 501 first and then 500. Each broadcast is handled by idling
        // the looper before the next one is sent.
        for (int id : new int[] {501, 500}) {
            Notification prepared = new Notification.Builder(app, "beato-1").setContentTitle("5 minutes to go!")
                    .setSmallIcon(R.drawable.icon_cloud_clinic).build();
            app.sendBroadcast(new Intent(app, NotificationService.class)
                    .putExtra("notification", prepared).putExtra(NotificationService.notificationIdExtra, id));
            shadowOf(Looper.getMainLooper()).idle();
        }

        Notification shown = shadowOf(manager).getNotification(501);
        assertEquals("5 minutes to go!", shadowOf(shown).getContentTitle());
        Intent tap = tapIntent(shown.contentIntent);
        assertEquals(AppointmentActivity.class.getName(), tap.getComponent().getClassName());
        // The tap of 501 keeps its own notification_id after 500 is posted, so the later tap does
        // not overwrite the earlier one.
        assertEquals(501, tap.getIntExtra("notification_id", 0));
    }
}
