package app.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lantalin.beatodoc.services.AlarmReceiver;

import java.util.Calendar;

/**
 * Arms the reminder of one appointment: an alarm five minutes before it that AlarmReceiver turns
 * into the "5 minutes to go!" notification.
 */
public class NotificationScheduler {

    /**
     * The alarm's PendingIntent has the appointment id as its request code, the one HomeFragment
     * cancels before re-arming, and carries the extras AlarmReceiver reads: "time", "name", "id".
     */
    public static void scheduleReminder(Context context, String hour, String minute, int id, String name, String time, int dayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        // The day is set within the current week. A day or time already past gives a past trigger
        // time, which AlarmManager fires at once.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        // hour and minute must be decimal digits, or parseInt throws NumberFormatException. hour
        // is on the 24-hour clock.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Calendar carries across hours and days. For example, 14:02 gives 13:57, and 00:03 gives
        // 23:58 of the day before.
        calendar.add(Calendar.MINUTE, -5);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("time", time);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        // Using the appointment id as the request code gives one alarm per appointment.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // A one-shot alarm that wakes the device. It does not repeat weekly.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
