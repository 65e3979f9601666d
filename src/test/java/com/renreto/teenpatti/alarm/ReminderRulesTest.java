/*
 * Tests the rules behind the reminder: how SessionTracker trims and stores its history of session
 * time strings, how it picks a preferred hour from them, and where AlarmHelper.scheduleDaily
 * places a daily alarm. trackerAfter and sessions are also used by ReminderJobsTest.
 */
package com.renreto.teenpatti.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** SessionTracker's session history and preferred hour, and AlarmHelper's next-day rule. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A new SessionTracker, as at the app's start, over the given earlier sessions. */
    static SessionTracker trackerAfter(Context context, String... sessions) throws Exception {
        // commit writes synchronously, so the tracker built next reads the seeded history.
        context.getSharedPreferences("user_track_data", Context.MODE_PRIVATE).edit()
                .putString("SESSION_CREATED", new JSONArray(List.of(sessions)).toString()).commit();
        // Clearing the static instance makes getInstance build a new tracker, which records a
        // session as at the app's start.
        Field instance = SessionTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return SessionTracker.getInstance(context);
    }

    static JSONArray sessions(Context context) throws Exception {
        return new JSONArray(context.getSharedPreferences("user_track_data", Context.MODE_PRIVATE).getString("SESSION_CREATED", "[]"));
    }

    @Test
    public void historyKeepsTheLastTenSessions() throws Exception {
        // Ten old sessions fill the history; the new session pushes out the oldest, so kept[0] is
        // the second old entry and the last entry is this session.
        String[] old = new String[10];
        for (int i = 0; i < old.length; i++) old[i] = String.format("%02d-01-2020 09:00 AM", i + 1);
        trackerAfter(context, old);
        JSONArray kept = sessions(context);
        assertEquals(10, kept.length());
        assertEquals(old[1], kept.getString(0));
        assertFalse(kept.getString(9).contains("2020")); // this session, last
    }

    @Test
    public void preferredHourIsTheCommonestSessionHourOnTheHour() throws Exception {
        // Three sessions fall in hour 17 and one in hour 9; the minutes are dropped, so the result
        // is 17:00.
        Date preferred = trackerAfter(context, "01-01-2020 05:10 PM", "02-01-2020 05:45 PM",
                "03-01-2020 05:59 PM", "04-01-2020 09:00 AM").getPreferredTime();
        assertEquals(17, preferred.getHours());
        assertEquals(0, preferred.getMinutes());
    }

    @Test
    public void dailyTimeAlreadyPassedTodayIsSetForTomorrow() {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // One hour back has already passed today and so is expected tomorrow; one hour ahead is
        // expected later today.
        for (int hours : new int[] {-1, 1}) {
            Calendar at = Calendar.getInstance();
            at.add(Calendar.HOUR_OF_DAY, hours);
            AlarmHelper.scheduleDaily(context, AlarmReceiver.class, null, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), null);
            if (hours < 0) at.add(Calendar.DATE, 1);
            // Both calls schedule the same receiver, so the second replaces the first and one
            // alarm remains.
            assertEquals(1, alarms.getScheduledAlarms().size()); // the earlier alarm is replaced
            // The tolerance is a minute because scheduling uses only hour and minute, while at
            // still holds the current seconds.
            assertEquals(at.getTimeInMillis(), alarms.getScheduledAlarms().get(0).triggerAtTime, 60_000d);
        }
    }
}
