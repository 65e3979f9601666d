/*
 * Handles the daily reminder broadcast by posting a notification that opens LauncherActivity, then
 * arms the next reminder. It does this through scheduleDailyReminder, which also stores the time
 * in ReminderPrefs and picks a fresh random message each time.
 */
package com.renreto.teenpatti.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renreto.teenpatti.LauncherActivity;
import com.renreto.teenpatti.R;

import java.util.Date;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
    String tag="AlarmReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(tag,"onReceive: ");
        // This bundle is the one AlarmHelper.scheduleDaily put under "data", holding the "title"
        // and "msg" keys written in scheduleDailyReminder.
        Bundle bundle=intent.getBundleExtra("data");
        AlarmHelper.showNotification(context,LauncherActivity.class,bundle.getString("title"),bundle.getString("msg"),
                R.mipmap.ic_launcher);

        // Re-arms the reminder at the stored hour and minute, not at this delivery's time, which an
        // inexact alarm may bring some minutes late.
        ReminderPrefs reminderPrefs=new ReminderPrefs(context);
        Date time=new Date();
        time.setHours(reminderPrefs.getHour());
        time.setMinutes(reminderPrefs.getMinute());
        AlarmReceiver.scheduleDailyReminder(context,time);

    }
    /**
     * Saves the target hour and minute first and then reads them back for scheduling, so the
     * stored preference and the armed alarm agree.
     */
    public static void scheduleDailyReminder(Context context, Date targetTime) {
        ReminderPrefs reminderPrefs=new ReminderPrefs(context);
        reminderPrefs.setTime(targetTime);
        Bundle bundle=new Bundle();
        bundle.putString("msg",ReminderPrefs.messages[randomInRange(0, ReminderPrefs.messages.length-1)]);
        bundle.putString("title",context.getString(R.string.app_name));
        AlarmHelper.scheduleDaily(context, AlarmReceiver.class, null,reminderPrefs.getHour(),reminderPrefs.getMinute(),
                bundle);
    }

    /**
     * The range is inclusive at both ends. With the two stored messages, min 0 and max 1 give
     * nextInt(2) + 0, so 0 or 1; equal bounds skip Random and return min.
     */
    private static int randomInRange(int min, int max) {
        int generatedInt;
        if (min == max) {
            generatedInt = min;
        } else if (min < max) {
            Random rand = new Random();
            generatedInt = rand.nextInt((max - min) + 1) + min;
        } else {
            throw new IllegalArgumentException("max must be greater than min");
        }

        return generatedInt;
    }
}
