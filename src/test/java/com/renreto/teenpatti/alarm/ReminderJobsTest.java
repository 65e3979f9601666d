/*
 * Runs the reminder path on a plain Robolectric activity: SessionTracker schedules a daily
 * repeating alarm at the hour taken from its session history. Passing the alarm's saved intent to
 * AlarmReceiver then posts the notification and arms the next alarm. The second test clicks the
 * consent dialog's buttons and checks the stored accepted flag and the analytics events through
 * LauncherJobsTest.events.
 */
package com.renreto.teenpatti.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.renreto.teenpatti.LauncherActivity;
import com.renreto.teenpatti.LauncherJobsTest;
import com.renreto.teenpatti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** The daily reminder and the consent dialog, as the launcher activity starts them. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void reminderIsSetForThePreferredHourThenPostsAndReArmsWhenItFires() throws Exception {
        long now = System.currentTimeMillis();
        // Three past sessions in the 5 PM hour make 17 the preferred hour, and the reminder is set
        // on the hour.
        ReminderRulesTest.trackerAfter(activity, "01-01-2020 05:10 PM", "02-01-2020 05:45 PM", "03-01-2020 05:05 PM")
                .scheduleReminder(activity);
        // Four entries: the three seeded sessions and the one recorded by this start.
        assertEquals(4, ReminderRulesTest.sessions(activity).length());
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(17, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The next 17:00 comes later today or tomorrow, so it always falls within one day from
        // now.
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // delivered now, later than 17:00 as an inexact alarm may be: the next one stays at 17:00
        new AlarmReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
        // The receiver posts under id 100 on the channel named by the resource string, and it
        // creates that channel.
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(manager).getNotification(100);
        assertEquals(activity.getString(R.string.default_notification_channel_id), posted.getChannelId());
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        assertEquals("Teen Patti", posted.extras.getString(Notification.EXTRA_TITLE));
        // The text is one of ReminderPrefs.messages; the test does not fix which one.
        assertTrue(List.of(ReminderPrefs.messages).contains(posted.extras.getString(Notification.EXTRA_TEXT)));
        assertEquals(LauncherActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // Within a second of the first trigger, so receiving the alarm re-arms it at the same
        // time, not at now plus one day.
        assertEquals(alarm.triggerAtTime, alarms.getNextScheduledAlarm().triggerAtTime, 1000d);
    }

    @Test
    public void consentShowsUntilAcceptedAndDeclineOpensThePolicy() {
        // true means the dialog was shown because consent is not yet stored.
        assertTrue(SessionTracker.showConsentIfNeeded(activity, false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Privacy policy", ((TextView) dialog.findViewById(R.id.consentTitle)).getText().toString());
        // Decline opens the policy page and leaves the dialog open; it is logged as
        // CONSENT_REVIEWED.
        dialog.findViewById(R.id.decline).performClick();
        assertEquals("http://studio.example/privacypolicy.html", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());

        // Without acceptance, the next check shows the dialog again.
        assertTrue(SessionTracker.showConsentIfNeeded(activity, false));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.accept).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("consent_accepted", false));
        // Once consent is accepted, the check returns false and logs nothing, which is why only
        // four events are expected.
        assertFalse(SessionTracker.showConsentIfNeeded(activity, false));
        assertEquals(List.of("CONSENT_SHOWN (server)", "CONSENT_REVIEWED (server)", "CONSENT_SHOWN (server)",
                "CONSENT_ACCEPTED (server)"), LauncherJobsTest.events());
    }
}
