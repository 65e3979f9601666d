// Stand-in for Google Play Games (not served here): only what GameServices calls.
package com.google.android.gms.games.multiplayer.realtime;

import static com.google.android.gms.games.GamesStatusCodes.STATUS_OK;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The real-time multiplayer service, in this process: rooms with their members, invitations not
 * yet answered and each player's invitation listener, all in memory. Every call answers at once
 * through the listeners of the room configs the players created or joined with.
 */
public class RealTimeMultiplayer {
    private static final int STATUS_INVITATION_GONE = 6002;
    private static final Map<String, Room> rooms = new HashMap<>();
    private static final Map<String, Invite> invitations = new LinkedHashMap<>();
    private static final Map<String, OnInvitationReceivedListener> invitationListeners = new HashMap<>();
    private static int ids;

    public void create(GoogleApiClient client, RoomConfig config) {
        Room room = new Room("room" + ++ids);
        rooms.put(room.roomId, room);
        Member creator = addMember(room, Games.Players.getCurrentPlayerId(client), config);
        config.updateListener.onRoomCreated(STATUS_OK, room);
        if (config.autoMatchCriteria != null) config.statusListener.onRoomAutoMatching(room);
        for (String invitee : config.invitees) {
            Invite invitation = new Invite("invitation" + ++ids, creator, room, invitee);
            invitations.put(invitation.id, invitation);
            OnInvitationReceivedListener listener = invitationListeners.get(invitee);
            if (listener != null) listener.onInvitationReceived(invitation);
        }
    }

    public void join(GoogleApiClient client, RoomConfig config) {
        Invite invitation = invitations.remove(config.invitationId);
        if (invitation == null) {
            config.updateListener.onJoinedRoom(STATUS_INVITATION_GONE, null);
            return;
        }
        Room room = invitation.room;
        Member joiner = addMember(room, Games.Players.getCurrentPlayerId(client), config);
        config.updateListener.onJoinedRoom(STATUS_OK, room);
        for (Member m : room.members) {
            if (m != joiner) m.config.statusListener.onPeerJoined(room, List.of(joiner.participantId));
        }
        config.statusListener.onConnectedToRoom(room);
        if (invitations.values().stream().noneMatch(i -> i.room == room)) {
            for (Member m : room.members) m.config.updateListener.onRoomConnected(STATUS_OK, room);
        }
    }

    public void declineInvitation(GoogleApiClient client, String invitationId) {
        Invite invitation = invitations.remove(invitationId);
        if (invitation == null) return;
        for (Member m : invitation.room.members) {
            m.config.statusListener.onPeerDeclined(invitation.room, List.of(invitation.invitee));
        }
    }

    public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
        Room room = rooms.get(roomId);
        Member leaver = room.member(Games.Players.getCurrentPlayerId(client));
        room.members.remove(leaver);
        listener.onLeftRoom(STATUS_OK, roomId);
        leaver.config.statusListener.onDisconnectedFromRoom(room);
        for (Member m : room.members) m.config.statusListener.onPeerLeft(room, List.of(leaver.participantId));
        if (!room.members.isEmpty()) return;
        rooms.remove(roomId);
        for (Iterator<Invite> it = invitations.values().iterator(); it.hasNext(); ) {
            Invite invitation = it.next();
            if (invitation.room != room) continue;
            it.remove();
            OnInvitationReceivedListener invitee = invitationListeners.get(invitation.invitee);
            if (invitee != null) invitee.onInvitationRemoved(invitation.id);
        }
    }

    /**
     * The Play Games method returns an intent that opens its waiting-room screen; this one only
     * builds an intent carrying the room id and the minimum count as extras.
     */
    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent("com.google.android.gms.games.SHOW_WAITING_ROOM")
                .putExtra("room_id", room.roomId).putExtra("min_participants", minParticipantsToStart);
    }

    /** For GoogleApiClient: an invitation that reached no listener, handed to the invitee signing in. */
    public static Bundle connectionHint(String playerId) {
        if (invitationListeners.containsKey(playerId)) return null;
        for (Invite invitation : invitations.values()) {
            if (!invitation.invitee.equals(playerId)) continue;
            Bundle hint = new Bundle();
            hint.putString(Multiplayer.EXTRA_INVITATION, invitation.id);
            return hint;
        }
        return null;
    }

    private static Member addMember(Room room, String playerId, RoomConfig config) {
        Member member = new Member("participant" + ++ids, playerId, config);
        room.members.add(member);
        return member;
    }

    /** The type of Games.Invitations. */
    public static class Invitations {
        public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
            invitationListeners.put(Games.Players.getCurrentPlayerId(client), listener);
        }
    }

    static class Member implements Participant {
        final String participantId;
        final String playerId;
        final RoomConfig config;

        Member(String participantId, String playerId, RoomConfig config) {
            this.participantId = participantId;
            this.playerId = playerId;
            this.config = config;
        }

        @Override
        public String getDisplayName() {
            return playerId;
        }

        @Override
        public String getIconImageUrl() {
            return null;
        }
    }

    private static class Invite implements Invitation {
        final String id;
        final Member inviter;
        final Room room;
        final String invitee;

        Invite(String id, Member inviter, Room room, String invitee) {
            this.id = id;
            this.inviter = inviter;
            this.room = room;
            this.invitee = invitee;
        }

        @Override
        public String getInvitationId() {
            return id;
        }

        @Override
        public int getInvitationType() {
            return 0; // the only kind here: real-time
        }

        @Override
        public Participant getInviter() {
            return inviter;
        }
    }
}
