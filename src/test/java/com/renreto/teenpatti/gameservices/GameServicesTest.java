/*
 * Exercises GameServices, the singleton the launcher uses for Play Games sign-in, invitations,
 * real-time rooms and leaderboards, under Robolectric. Player builds an activity, sets the
 * device's account, builds a fresh GameServices with a mocked RoomListener and starts sign-in.
 * Building a second Player swaps the accounts and the singleton, but earlier Player objects keep
 * their own instances. Tests feed onActivityResult with the request codes GameServices uses and
 * click invitation dialogs, then idle the main looper so posted work runs.
 */
package com.renreto.teenpatti.gameservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * GameServices as the launcher activity uses it, on the Play Games stand-in. The stand-in's state
 * lives for the whole run, so every test signs in its own players.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    /**
     * The one account manager every Player resets and fills.
     */
    private final ShadowAccountManager accounts = shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()));

    /** A device with one Google account (or none) and the activity's GameServices, signing in. */
    private class Player {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final GameServices.RoomListener listener = mock(GameServices.RoomListener.class);
        final GameServices services;

        Player(String account) throws Exception {
            // Removing all accounts first makes this account the only one; with null there is
            // none, and sign-in fails.
            accounts.removeAllAccounts();
            if (account != null) accounts.addAccount(new Account(account, "com.google"));
            // Clearing sInstance forces getInstance to build a new GameServices for this activity,
            // while the previous Player keeps its own reference.
            Field instance = GameServices.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            services = GameServices.getInstance(activity);
            // The listener is set before sign-in starts, and setAutoConnect(true) then connects,
            // as the second call after adding an account shows.
            services.setRoomListener(listener);
            services.setSignInEnabled(true);
            services.setAutoConnect(true);
        }

        void selectPlayers(int minAutoMatch, int maxAutoMatch, String... invitees) {
            // Sends result code 10000 with invitee ids and auto-match bounds, from which
            // GameServices creates a room; the ids are copied into an ArrayList because
            // putStringArrayListExtra takes one.
            services.onActivityResult(10000, Activity.RESULT_OK, new Intent()
                    .putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(List.of(invitees)))
                    .putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatch)
                    .putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatch));
        }

        String waitingRoom() {
            // Each call takes the next activity started for result, so the order of calls decides
            // which waiting room is read.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(10002, started.requestCode);
            return started.intent.getStringExtra("room_id");
        }
    }

    /**
     * Clicks one button of the latest invitation dialog and then idles the main looper, so work
     * posted by the click runs before the asserts.
     */
    private static void answerInvitation(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInSucceedsAndRegistersForInvitations() throws Exception {
        Player ann = new Player(null);
        assertFalse(ann.services.isSignedIn());
        assertEquals(4, ann.services.getSignInError().serviceErrorCode);
        accounts.addAccount(new Account("ann@sign.in", "com.google"));
        // Once an account exists, calling this again retries, signs in and clears the stored
        // error.
        ann.services.setAutoConnect(true);
        assertTrue(ann.services.isSignedIn());
        assertNull(ann.services.getSignInError());

        Player host = new Player("host@sign.in");
        // The invitee that is already signed in gets the invitation as an alert naming the host.
        host.selectPlayers(0, 0, "ann@sign.in", "cat@sign.in");
        assertEquals("host@sign.in wants to play with you. Do You?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // cat was not signed in: the invitation comes with her connection and is accepted at once
        Player cat = new Player("cat@sign.in");
        // The connection hint is what carries the pending invitation into the new sign-in.
        assertNotNull(cat.services.getConnectionHint());
        // The same room id in both waiting rooms shows that host and guest joined one room.
        assertEquals(host.waitingRoom(), cat.waitingRoom());
        verify(host.listener).onPeerJoined(any(), any());
    }

    @Test
    public void invitationDialogAcceptJoinsAndRejectDeclines() throws Exception {
        Player host = new Player("host@invite");
        Player guest = new Player("guest@invite");
        host.selectPlayers(0, 0, "guest@invite");
        answerInvitation(DialogInterface.BUTTON_POSITIVE);
        assertEquals(host.waitingRoom(), guest.waitingRoom());
        verify(host.listener).onPeerJoined(any(), any());

        // A second invitation, now declined: the guest starts no waiting room.
        host.selectPlayers(0, 0, "guest@invite");
        host.waitingRoom();
        answerInvitation(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(guest.activity).getNextStartedActivityForResult());
        host.services.leaveRoom();
        assertEquals(0, ShadowToast.shownToastCount()); // the declined invitation is not removed again
    }

    @Test
    public void selectPlayersCreatesRoomAndOpensWaitingRoom() throws Exception {
        Player host = new Player("host@select");
        host.selectPlayers(0, 0, "friend@select");
        String invitedRoom = host.waitingRoom();
        // Creating a room sets keep-screen-on on the attached activity's window.
        assertTrue((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Auto-match with no invitees creates another room with a different id.
        host.selectPlayers(1, 1);
        assertNotEquals(invitedRoom, host.waitingRoom());

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // After attachActivity, the window flag and the waiting room go to the new activity.
        host.services.attachActivity(next);
        host.selectPlayers(1, 1);
        assertTrue((next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(10002, shadowOf(next).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void waitingRoomLeftAndCancelledLeaveTheRoom() throws Exception {
        Player host = new Player("host@waiting");
        Player guest = new Player("guest@waiting");
        host.selectPlayers(0, 0, "guest@waiting");
        answerInvitation(DialogInterface.BUTTON_POSITIVE);
        // The guest cancelling its waiting room leaves the room, so the host hears onPeerLeft.
        guest.services.onActivityResult(10002, Activity.RESULT_CANCELED, null);
        verify(host.listener).onPeerLeft();
        // The host's own left-room result cancels the room for the host only.
        host.services.onActivityResult(10002, GamesActivityResultCodes.RESULT_LEFT_ROOM, null);
        verify(host.listener).onRoomCancelled();
        verify(guest.listener, never()).onRoomCancelled();
        // Leaving afterwards still reports onLeave once to each player.
        guest.services.leaveRoom();
        host.services.leaveRoom();
        verify(guest.listener).onLeave();
        verify(host.listener).onLeave();
    }

    @Test
    public void leaveRoomWithAndWithoutRoom() throws Exception {
        Player guest = new Player("guest@leave");
        Player host = new Player("host@leave");
        // With no room, leaveRoom reports onLeave at once.
        host.services.leaveRoom();
        verify(host.listener).onLeave();
        host.selectPlayers(0, 0, "guest@leave");
        // With a room whose invitee never joined, leaveRoom does not call onLeave during this
        // call; instead a toast reports that the invitee left.
        host.services.leaveRoom();
        verify(host.listener, times(1)).onLeave();
        assertEquals("Invitee has left", ShadowToast.getTextOfLatestToast());
        host.services.leaveRoom();
        verify(host.listener, times(2)).onLeave();
    }

    @Test
    public void messageReachesRoomListener() throws Exception {
        Player player = new Player("player@message");
        // The same message instance must reach the listener.
        RealTimeMessage message = () -> new byte[] {1, 2};
        player.services.onRealTimeMessageReceived(message);
        verify(player.listener).onMessage(message);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void submitAndLoadScore() throws Exception {
        Player player = new Player("player@score");
        // 500 is submitted before 300, and the first log line records 500.
        player.services.submitScore(500, "board");
        player.services.submitScore(300, "board");
        ResultCallback<Leaderboards.LoadPlayerScoreResult> callback = mock(ResultCallback.class);
        player.services.loadPlayerScore("board", 2, 0, callback);
        // The result arrives through the main looper, not during the call.
        verify(callback, never()).onResult(any());
        shadowOf(Looper.getMainLooper()).idle();
        verify(callback).onResult(any());
        assertEquals("player@score@board score 500", ShadowLog.getLogsForTag("Leaderboards").get(0).msg);
    }

    @Test
    public void failedRoomCreationShowsError() throws Exception {
        Player player = new Player("player@failed");
        // Status 6001 shows its status string as a toast and also an alert with an explanation.
        player.services.onRoomCreated(6001, null);
        assertEquals(GamesStatusCodes.getStatusString(6001), ShadowToast.getTextOfLatestToast());
        assertEquals("You are not a trusted tester. Contact developer to become a tester.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Status 7000 shows only the toast, so a single dialog has been shown in all.
        player.services.onRoomCreated(7000, null);
        assertEquals(GamesStatusCodes.getStatusString(7000), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
