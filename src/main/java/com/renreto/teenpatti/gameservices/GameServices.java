/*
 * Wraps a GamesClient for sign-in and the Play Games real-time multiplayer API in one process-wide
 * instance tied to the current Activity. A room starts either from the select-players result or
 * from accepting an invitation. Both paths build a RoomConfig with this object as every listener,
 * show a blocking progress dialog and keep the screen on. The room callbacks then record roomId
 * and open the waiting room, whose result either lets play begin or leaves the room. Room, message
 * and peer events are forwarded to an optional RoomListener. The hosting activity must forward its
 * onActivityResult here, and all dialog and toast work is moved onto the main thread.
 */
package com.renreto.teenpatti.gameservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the invitation, message, room-status and room-update listener for every room it creates
 * or joins, and as the sign-in callback of its GamesClient.
 */
public class GameServices implements OnInvitationReceivedListener, RealTimeMessageReceivedListener,
        RoomStatusUpdateListener, RoomUpdateListener, GamesClient.GamesClientCallback {
    private static final String TAG = "GameServices";

    /**
     * Non-null means leaveRoom will ask the API to leave. It is set by onRoomCreated, by
     * onConnectedToRoom when still null, or from a "room" extra while signed out, and cleared by
     * leaveRoom and onDisconnectedFromRoom.
     */
    private String roomId = null;

    /**
     * Replaced on each room status callback that carries a non-null room; otherwise the previous
     * list stays.
     */
    private ArrayList<Participant> participants;
    // My participant Id.
    private String myParticipantId;
    /**
     * May be null; every forward to it is guarded by a null check.
     */
    private RoomListener roomListener;
    private static GameServices sInstance;
    protected GamesClient gamesClient;
    protected int mode = 1;
    protected boolean signInRequested = false;
    /**
     * At most one progress dialog is tracked; showProgress dismisses the old one before replacing
     * it.
     */
    private ProgressDialog progressDialog;
    private Activity activity;
    private AlertDialog alertDialog;
    /**
     * Invitation id of the dialog held in alertDialog, compared in onInvitationRemoved.
     */
    private String shownInvitationId;

    /**
     * Passes the activity's content view and this object to the client, so sign-in outcomes arrive
     * at onSignInFailed and onSignInSucceeded.
     */
    private GameServices(Activity activity, int clientsToUse) {
        this.activity = activity;
        gamesClient = new GamesClient(activity, clientsToUse);
        gamesClient.setup(activity.findViewById(android.R.id.content),this);
    }
    public static GameServices getInstance(Activity activity) {
        if (sInstance == null) {
            // Only the first call builds the instance, so the activity passed on later calls is
            // ignored here; callers switch activities through attachActivity.
            sInstance = new GameServices(activity, 1);
        }
        return sInstance;
    }
    /**
     * Both this object and the client switch activity, so later dialogs, toasts and window flags
     * use the new one.
     */
    public void attachActivity(Activity activity){
        this.activity = activity;
        gamesClient.attachActivity(activity);
    }
    public void disconnect(){
        gamesClient.disconnect();
    }
    /**
     * While signed in, the client sees the result first and then the request code picks the
     * handler. While signed out, this only hides progress and may recover a room id.
     */
    public void onActivityResult(int requestCode, int responseCode,Intent intent) {
        if (isSignedIn()) {
            gamesClient.onActivityResult(requestCode, responseCode, intent);
            switch (requestCode) {
                case RC_SELECT_PLAYERS:
                    // we got the result from the "select players" UI -- ready to create the room
                    handleSelectPlayers(responseCode, intent);
                    break;
                case RC_INVITATION_INBOX:
                    // we got the result from the "select invitation" UI (invitation inbox). We're
                    // ready to accept the selected invitation:
                    handleInvitationInbox(responseCode, intent);
                    break;
                case RC_WAITING_ROOM:
                    // we got the result from the "waiting room" UI.
                    if (responseCode == Activity.RESULT_OK) {
                        // ready to start playing
                        Log.d(TAG, "Starting game (waiting room returned OK).");
                        // Only the dialog is closed here; roomListener is not told that play
                        // starts.
                        hideProgress();
                    } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                        // player indicated that they want to leave the room
                        showProgress();
                        // onRoomCancelled fires only for an explicit leave from the waiting room,
                        // not for the plain cancel below.
                        if (roomListener != null)
                            roomListener.onRoomCancelled();
                        leaveRoom();
                    } else if (responseCode == Activity.RESULT_CANCELED) {
                        // Dialog was cancelled (user pressed back key, for instance). In our game,
                        // this means leaving the room too.
                        showProgress();
                        leaveRoom();
                    }
                    break;
                case RC_REQUEST_INVITATION:
                    if (responseCode != Activity.RESULT_OK) {
                        // Request cancelled..
                        Log.d(TAG, "invite send failed or cancelled:" + requestCode + ",resultCode:" + responseCode);
                    }

                    break;
            }
        } else {
            hideProgress();
            // A null intent or missing extras leaves roomId unchanged.
            if (intent!=null) {
                Bundle bundle = intent.getExtras();
                if (bundle!=null && bundle.containsKey("room")) {
                    // The "room" extra must hold a Room, or this cast throws.
                    roomId = ((Room) bundle.get("room")).getRoomId();
                }
            }
        }
    }
    /**
     * Request codes matched in onActivityResult; showWaitingRoom starts its UI with
     * RC_WAITING_ROOM, so results only arrive if the hosting activity passes them through.
     */
    private static final int RC_SELECT_PLAYERS = 10000,
            RC_REQUEST_INVITATION = 6666,
            RC_INVITATION_INBOX = 10001,
            RC_WAITING_ROOM = 10002;

    /**
     * With a known room while signed in, this asks the API to leave and clears roomId at once, so
     * a second call takes the other branch. Otherwise it only tells roomListener.onLeave, which
     * the API branch never calls.
     */
    public void leaveRoom() {
        Log.d(TAG, "Leaving room.");
        // Undoes keepScreenOn, which room creation and joining set.
        allowScreenOff();
        if (roomId != null && isSignedIn()) {
            Games.RealTimeMultiplayer.leave(getApiClient(), this, roomId);
            roomId = null;
            hideProgress();
        } else {
            hideProgress();
            if (roomListener!=null) roomListener.onLeave();
        }
    }
    private void hideProgress() {
        // Off the main thread, this method posts itself to the UI thread, so the dialog is only
        // touched there.
        if (isMainThread()) {
            if (progressDialog!=null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            });
        }
    }
    private void handleSelectPlayers(int responseCode, Intent data) {
        // Any result other than RESULT_OK, including a back press, creates no room.
        if (responseCode != Activity.RESULT_OK) {
            Log.w(TAG, "*** select players UI cancelled, " + responseCode);
            return;
        }

        Log.d(TAG, "Select players UI succeeded.");

        // With RESULT_OK the intent is expected to carry the player-id list, since its size is
        // read right away.
        final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
        Log.d(TAG, "Invitee count: " + invitees.size());

        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
        // For example, min 1 and max 1 adds criteria for one random opponent besides the invitees;
        // both 0, the default when the extras are absent, invites only the chosen players.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);
        }

        Log.d(TAG, "Creating room...");
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        // The screen stays on and a blocking dialog shows until onRoomCreated reports back; that
        // callback hides the dialog on every outcome.
        keepScreenOn();
        showProgress();
        // The outcome arrives asynchronously in onRoomCreated.
        Games.RealTimeMultiplayer.create(getApiClient(), rtmConfigBuilder.build());
        Log.d(TAG, "Room created, waiting for it to be ready...");
    }

    // Handle the result of the invitation inbox UI by accepting the selected invitation.
    private void handleInvitationInbox(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        // On RESULT_OK the chosen Invitation is read from the extras as a parcelable.
        Invitation inv = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);

        // accept invitation
        acceptInvitation(inv.getInvitationId());
    }
    /**
     * Used by the invite dialog, the inbox result and the sign-in connection hint; the join result
     * arrives in onJoinedRoom.
     */
    void acceptInvitation(String invId) {
        Log.d(TAG, "Accepting invitation: " + invId);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.setInvitationIdToAccept(invId).setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
        showProgress();
        keepScreenOn();
        Games.RealTimeMultiplayer.join(getApiClient(), roomConfigBuilder.build());
    }
    public static boolean isMainThread() {
        // True only on the thread owning the main Looper, which is where Android allows view and
        // dialog work.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
    /**
     * The dialog cannot be cancelled by the user, so it stays up until hideProgress or another
     * showProgress closes it.
     */
    private void showProgress() {
        if (isMainThread()) {
            if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
        }
    }
    private void keepScreenOn() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void allowScreenOff() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    public GoogleApiClient getApiClient() {
        return gamesClient.getApiClient();
    }

    public boolean isSignedIn() {
        return gamesClient.isSignedIn();
    }
    public void setSignInEnabled(boolean enabled) {
        // The flag becomes true whatever value is passed; the value itself only goes to the
        // client.
        signInRequested = true;
        if (gamesClient!=null) {
            gamesClient.setSignInEnabled(enabled);
        }
    }
    public String getConnectionHint(){
        return gamesClient.getConnectionHint();
    }
    public GamesClient.SignInError getSignInError() {
        return gamesClient.getSignInError();
    }
    public void setAutoConnect(boolean autoConnect) {
        gamesClient.setAutoConnect(autoConnect);
    }
    public void setRoomListener(RoomListener roomListener) {
        this.roomListener = roomListener;
    }

    /**
     * Submits a score to be posted to the leaderboards.
     * @param score Score to post.
     * @param leaderboardId ID of the leaderboard to post it to.
     */
    public void submitScore(long score,String leaderboardId) {
        // The returned pending result is not observed, so a failed submit is not reported here.
        Games.Leaderboards.submitScoreImmediate(gamesClient.getApiClient(), leaderboardId, score);
    }

    /**
     * Loads the player's score from the specified leaderboard and invoke the ResultCallback.
     * @param leaderboardId ID of the leaderboard.
     * @param timeSpan Time span of the score.
     * @param collection Leaderboard collection.
     * @param callback A ResultCallback that will be invoked when the load finishes.
     */
    public void loadPlayerScore(String leaderboardId, int timeSpan, int collection,ResultCallback<Leaderboards.LoadPlayerScoreResult> callback) {
        // The callback receives the load result once the request completes.
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(gamesClient.getApiClient(), leaderboardId, timeSpan, collection).setResultCallback(callback);
    }

    /**
     * Decline an invitation.
     * @param invitation The invitation to be declined.
     */
    public void declineInvitation(Invitation invitation) {
        // A null invitation is ignored.
        if (invitation!=null) {
            Games.RealTimeMultiplayer.declineInvitation(getApiClient(), invitation.getInvitationId());
        }
    }

    /**
     * Create a dialog with given message and Ok button.
     * @param context A Context for the dialog.
     * @param message The message to show in the dialog.
     * @return The created dialog.
     */
    public static Dialog createMessageDialog(Activity context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null listener on the neutral button just closes the dialog when it is tapped.
        builder.setMessage(message).setNeutralButton(android.R.string.ok, null);
        return builder.create();
    }
    @Override
    public void onSignInFailed() {
        Log.d(TAG, "onSignInFailed() "+getSignInError());
    }
    @Override
    public void onSignInSucceeded() {

        Log.d(TAG, "onSignInSucceeded()");
        // The invitation listener is registered after each successful sign-in, so invitations
        // reach onInvitationReceived.
        Games.Invitations.registerInvitationListener(getApiClient(), GameServices.this);
        String invitationId = getConnectionHint();
        Log.d(TAG, "onConnected: connection hint provided. Checking for invite.");
        // The client's connection hint is treated as an invitation id. Without one, a room id left
        // from earlier is left so no stale room stays open.
        if (invitationId != null) {
            Log.d(TAG, "onConnected: connection hint has a room invite!");
            acceptInvitation(invitationId);
        } else {
            if (roomId != null) {
                leaveRoom();
            }
        }
    }
    @Override
    public void onInvitationReceived(final Invitation invitation) {
        // Prints the invitation id, type, inviter name and inviter icon URL to standard output,
        // then shows the dialog.
        String invId = invitation.getInvitationId();
        System.out.println(invId);
        System.out.println(invitation.getInvitationType());
        String userName = invitation.getInviter().getDisplayName();
        System.out.println(userName);
        String userImageUrl = invitation.getInviter().getIconImageUrl();
        System.out.println(userImageUrl);
        showInvitationDialog(invitation);
    }
    private void showInvitationDialog(final Invitation invitation){
        // Each new invitation replaces the stored dialog reference and id, so onInvitationRemoved
        // can only dismiss the latest one.
        shownInvitationId = invitation.getInvitationId();
        // Accept joins through acceptInvitation and Reject declines; both take the id from the
        // invitation captured here.
        alertDialog = new AlertDialog.Builder(activity)
                .setTitle("Game Invitation")
                .setMessage(invitation.getInviter().getDisplayName() + " wants to play with you. Do You?")
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        acceptInvitation(invitation.getInvitationId());
                    }
                })
                .setNegativeButton("Reject", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        declineInvitation(invitation);
                    }
                })
                .create();
        alertDialog.show();
    }
    @Override
    public void onInvitationRemoved(String invitationId) {
        // The dialog is closed only when the removed id is the invitation the dialog shows. The
        // toast appears on every removal either way.
        if ((alertDialog!=null && alertDialog.isShowing()) && (shownInvitationId!=null && shownInvitationId.equals(invitationId))) {
            alertDialog.dismiss();

        }
        showToast("Invitee has left");
    }

    public void showToast(final String message){
        // Off the main thread the toast is posted to the UI thread with the same message.
        if (isMainThread()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(message);
                }
            });
        }
    }
    // Show the waiting room UI to track the progress of other players as they enter the
    // room and get connected.
    void showWaitingRoom(Room room) {
        // minimum number of players required for our game
        // For simplicity, we require everyone to join the game before we start it
        // (this is signaled by Integer.MAX_VALUE).
        final int MIN_PLAYERS = Integer.MAX_VALUE;
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, MIN_PLAYERS);

        // show waiting room UI
        activity.startActivityForResult(i, RC_WAITING_ROOM);
    }
    @Override
    public void onRoomCreated(int statusCode, Room room) {
        // The dialog from handleSelectPlayers is closed before the status is checked.
        hideProgress();
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            allowScreenOff();
            // For status 6001 a message dialog appears as well as the toast from showError.
            if (statusCode==6001){
                createMessageDialog(activity,"You are not a trusted tester. Contact developer to become a tester.").show();
            }
            showError(GamesStatusCodes.getStatusString(statusCode));
            return;
        }
        if (room!=null) {
            System.out.println("LauncherActivity.onRoomCreated() by "+room.getCreatorId());
        }
        // show the waiting room UI
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        // Stored here so leaveRoom can leave even before the room connects.
        roomId = room.getRoomId();
        showWaitingRoom(room);
    }
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        // On failure the dialog from acceptInvitation is hidden and the screen may turn off. On
        // success the dialog stays up behind the waiting room until that UI returns RESULT_OK.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onJoinedRoom, status " + statusCode);
            allowScreenOff();
            hideProgress();
            showError("Error onJoinedRoom  status : " + statusCode);
            return;
        }
        // show the waiting room UI
        showWaitingRoom(room);
    }
    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        // we have left the room.
        Log.d(TAG, "onLeftRoom, code " + statusCode);
    }
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            showError("Room error status : " + statusCode);
            return;
        }
        // A successful connection only refreshes the participant list; myParticipantId is set in
        // onConnectedToRoom.
        updateParticipants(room);
    }

    private void updateParticipants(Room room) {
        // A null room keeps the previous list instead of clearing it.
        if (room != null)
            participants = room.getParticipants();
        if (participants != null)
            System.out.println(participants);
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        realTimeMessage.getMessageData();

        // The whole message object is forwarded; without a listener it is dropped.
        if (roomListener != null)
            roomListener.onMessage(realTimeMessage);
    }

    @Override
    public void onRoomConnecting(Room room) {
        updateParticipants(room);
    }
    @Override
    public void onRoomAutoMatching(Room room) {
        updateParticipants(room);
    }
    @Override
    public void onPeerInvitedToRoom(Room room, List<String> list) {
        updateParticipants(room);
    }
    @Override
    public void onPeerDeclined(Room room, List<String> list) {
        updateParticipants(room);
    }
    @Override
    public void onPeerLeft(Room room,List<String> list) {
        updateParticipants(room);
        // The listener is told about the departure after the participant list is refreshed.
        if (roomListener != null)
            roomListener.onPeerLeft();
    }
    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");

        //get participants and my ID:
        participants = room.getParticipants();
        // Maps the signed-in player's id to their participant id within this room.
        myParticipantId =room.getParticipantId(Games.Players.getCurrentPlayerId(getApiClient()));

        // save room ID if its not initialized in onRoomCreated() so we can leave cleanly before the game starts.
        if (roomId==null)
            roomId = room.getRoomId();

        // log the room state (for debug purposes)
        Log.d(TAG, "Room ID: " + roomId);
        Log.d(TAG, "My ID " + myParticipantId);
        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }
    @Override
    public void onDisconnectedFromRoom(Room room) {
        // Clearing the id makes a later leaveRoom take the branch that calls roomListener.onLeave.
        roomId = null;
    }

    // Show an error message.
    private void showError(String message) {
        showToast(message);
    }

    @Override
    public void onP2PConnected(String s){ }
    @Override
    public void onP2PDisconnected(String s) {}
    @Override
    public void onPeersConnected(Room room, List<String> peers) {
        updateParticipants(room);
    }
    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
        updateParticipants(room);
    }
    @Override
    public void onPeerJoined(Room room, List<String> peers) {
        // Logs only the first id in the list, which must not be empty; the listener gets the full
        // list.
        Log.d(TAG, "onPeerJoined() " + peers.get(0));
        if (roomListener != null)
            roomListener.onPeerJoined(room, peers);
    }
    /**
     * Receives room events: onRoomCancelled when the player leaves from the waiting room, every
     * incoming message, peers joining and leaving, and onLeave when leaveRoom has no room to
     * leave.
     */
    public interface RoomListener{
        public void onRoomCancelled();
        public void onMessage(RealTimeMessage realTimeMessage);
        public void onPeerJoined(Room room, List<String> peers);
        public void onPeerLeft();
        public void onLeave();
    }
}
