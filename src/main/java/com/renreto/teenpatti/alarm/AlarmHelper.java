/*
 * Schedules a repeating daily broadcast to a given receiver class, cancels it, and posts a
 * notification that opens a given activity. scheduleDaily calls cancelAlarm first, which disables
 * the receiver component and cancels any earlier alarm. It then re-enables the receiver before
 * arming the new alarm, so the receiver is enabled only while an alarm is set. The alarm
 * PendingIntent and the notification both use request code or id 100, so each new schedule or
 * notification replaces the previous one rather than adding another.
 */
package com.renreto.teenpatti.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.renreto.teenpatti.R;

import java.util.Calendar;

public class AlarmHelper {

    /**
     * Builds the next occurrence of hour:minutes:00 in the device time zone. For example, at 21:30
     * with hour 20 and minutes 0 that time has passed today, so the first alarm is tomorrow at
     * 20:00; at 19:00 it would be today at 20:00. When given, data travels as the "data" bundle
     * extra and action as the intent action.
     */
    public static void scheduleDaily(Context context, Class<?> receiverClass, String action, int hour, int minutes, Bundle data) {
        final Calendar now = Calendar.getInstance();
        final Calendar alarmTime = Calendar.getInstance();
        alarmTime.set(Calendar.HOUR_OF_DAY, hour);
        alarmTime.set(Calendar.MINUTE, minutes);
        alarmTime.set(Calendar.SECOND, 0);
        // This must run before the enable step below, because cancelAlarm disables the receiver;
        // reversing the order would leave the new alarm aimed at a disabled receiver.
        AlarmHelper.cancelAlarm(context, receiverClass);
        if (alarmTime.before(now)) {
            alarmTime.add(Calendar.DATE, 1);
        }
        ComponentName receiver = new ComponentName(context, receiverClass);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent i = new Intent(context, receiverClass);
        if (data != null) {
            i.putExtra("data", data);
        }
        if (action != null) {
            i.setAction(action);
        }
        // If a matching PendingIntent still exists, FLAG_UPDATE_CURRENT swaps in these new extras,
        // so the next broadcast carries the latest bundle.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 100, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system batch and shift delivery. The alarm repeats every
        // INTERVAL_DAY, and RTC_WAKEUP wakes the device for it.
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmPendingIntent);
    }

    public static void cancelAlarm(Context context, Class<?> receiverClass) {
        // If the alarm has been set, cancel it.
        ComponentName receiver = new ComponentName(context, receiverClass);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        Intent i = new Intent(context, receiverClass);
        // PendingIntent matching compares the intent's component, action and data but not its
        // extras. This bare intent therefore finds one set by scheduleDaily whenever no action was
        // given there.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 100, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(alarmPendingIntent);
        // Cancelling the PendingIntent as well as the alarm stops any other holder of it from
        // firing it later.
        alarmPendingIntent.cancel();

    }

    public static void showNotification(Context context, Class<?> pendingClass, String title, String msg, int resId) {
        Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent resultIntent = new Intent(context, pendingClass);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for pendingClass in the manifest, so Back from the
        // opened activity goes to its parents rather than out of the app.
        stackBuilder.addParentStack(pendingClass);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(100, PendingIntent.FLAG_UPDATE_CURRENT);

        // Build notification

        Notification.Builder builder =
                new Notification.Builder(context);
        builder.setContentTitle(title)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(notificationSoundURI)
                        .setSmallIcon(resId) //notification icon
                        .setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, a notification needs a channel id to be shown. Creating a channel
        // whose id already exists keeps the existing channel, so repeating this on each call does
        // not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(context.getResources().getString(R.string.default_notification_channel_id));
            NotificationChannel channel = new NotificationChannel(
                    context.getResources().getString(R.string.default_notification_channel_id),
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Notify
        notificationManager.notify(100, builder
                .build());

    }
}
