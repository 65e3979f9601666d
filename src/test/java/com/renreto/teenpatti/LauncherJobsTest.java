/*
 * Drives LauncherActivity through its Robolectric lifecycle and checks the Android-side jobs it
 * does at start and when the game asks: it records a session, schedules the reminder alarm, shows
 * the consent dialog, signs in to Play Games, and shows toasts, starts intents and logs analytics.
 * ShadowAndroidGraphics is registered through @Config so that the libGDX backend can be built
 * without a GL context. The events helper reads AnalyticsLogger's log tag, and ReminderJobsTest
 * uses it too. The static singletons of SessionTracker and GameServices are cleared by reflection
 * before setup, because their static fields could still hold an instance from an earlier test.
 */
package com.renreto.teenpatti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.renreto.teenpatti.alarm.ConsentDialog;
import com.renreto.teenpatti.alarm.SessionTracker;
import com.renreto.teenpatti.gameservices.GameServices;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The Android start under Robolectric. Its GL surface never starts, so MainGame.create does not
 * run; libGDX's GL check and its wait for the GL thread on finishing are shadowed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = LauncherJobsTest.ShadowAndroidGraphics.class)
public class LauncherJobsTest {

    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            // Reporting GL20 support lets the backend go on with its setup, though no GL context
            // exists under Robolectric.
            return true;
        }

        @Implementation
        protected void destroy() {
        }
    }

    /** The messages AnalyticsLogger has logged so far. */
    public static List<String> events() {
        // ShadowLog keeps each line logged under the tag, and only the message text is kept, so
        // tests compare against strings such as "NAME (server)" or "NAME (local)" in the order
        // they were logged.
        return ShadowLog.getLogsForTag("AnalyticsLogger").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Reads the current value before nulling it, so one call both resets a singleton and hands
     * back the instance it held; get(null) and set(null, null) only work because the field is
     * static.
     */
    private static Object resetSingleton(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    @Test
    public void launcherStartsTheAndroidPartsAndDoesThePhonesWork() throws Exception {
        // Both singletons are cleared before setup, so the activity builds new ones that record
        // this launch and sign in with the account added next.
        resetSingleton(SessionTracker.class, "instance");
        resetSingleton(GameServices.class, "sInstance");
        // One Google account on the device lets sign-in during setup succeed, which is checked
        // below through isSignedIn.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("me@start", "com.google"));
        // setup() drives the activity through create, start and resume, where the launch work
        // under test happens.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity activity = controller.get();
        // Sends a full press, down and then up, the way a real BACK key arrives.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing()); // the game handles BACK
        // Exactly one stored session means the tracker recorded this launch and nothing else,
        // starting from no stored history.
        assertEquals(1, new JSONArray(activity.getSharedPreferences("user_track_data", 0).getString("SESSION_CREATED", "[]")).length());
        // A scheduled alarm is present only if the launch armed the daily reminder.
        assertNotNull(shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConsentDialog && ShadowDialog.getLatestDialog().isShowing());
        // The reset returns the GameServices the activity created, so its sign-in state can be
        // checked and the instance does not carry over into the next test.
        assertTrue(((GameServices) resetSingleton(GameServices.class, "sInstance")).isSignedIn()); // cleared for the next test

        activity.showToast("Not enough coins");
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        ShadowActivity started = shadowOf(activity);
        // openStore builds a VIEW intent for the store page of the package it is given, not of
        // this app.
        activity.openStore("com.renreto.other");
        Intent store = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.renreto.other", store.getDataString());
        // shareGame puts this app's own store page into a SEND intent as plain text.
        activity.shareGame();
        Intent share = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.renreto.teenpatti", share.getStringExtra(Intent.EXTRA_TEXT));
        activity.sendEmail("help@studio.example", "Feedback", "Two stars");
        Intent mail = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@studio.example", mail.getDataString());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Two stars", mail.getStringExtra(Intent.EXTRA_TEXT));
        // false marks the event as local; the expected list shows that the consent shown at launch
        // was logged first as a server event, so entries follow call order.
        activity.trackEvent("TABLE_JOINED", false);
        assertEquals(List.of("CONSENT_SHOWN (server)", "TABLE_JOINED (local)"), events());

        // quit finishes the activity, and pause, stop and destroy then run the rest of the
        // lifecycle with the shadowed destroy.
        activity.quit();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void analyticsLoggerRecordsEachEventAndWhetherItWasForTheServer() {
        // The boolean only picks the suffix: true gives "(server)" and false gives "(local)".
        AnalyticsLogger.logEvent(RuntimeEnvironment.getApplication(), "CONSENT_ACCEPTED", true);
        AnalyticsLogger.logEvent(RuntimeEnvironment.getApplication(), "SPIN_WHEEL", false);
        assertEquals(List.of("CONSENT_ACCEPTED (server)", "SPIN_WHEEL (local)"), events());
    }
}
