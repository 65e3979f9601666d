// Stand-in for Google Play Games (not served here): only what GameServices calls.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

public class Room {
    final String roomId;
    final List<RealTimeMultiplayer.Member> members = new ArrayList<>();

    Room(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreatorId() {
        return members.get(0).participantId;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<>(members);
    }

    public String getParticipantId(String playerId) {
        // A player who is not in the room throws NullPointerException here, unlike Play Games,
        // which returns null.
        return member(playerId).participantId;
    }

    RealTimeMultiplayer.Member member(String playerId) {
        for (RealTimeMultiplayer.Member m : members) if (m.playerId.equals(playerId)) return m;
        return null;
    }
}
