// Stand-in for Google Play Games (not served here): only what GameServices calls.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public final class RoomConfig {
    final RoomUpdateListener updateListener;
    final ArrayList<String> invitees = new ArrayList<>();
    RoomStatusUpdateListener statusListener;
    Bundle autoMatchCriteria;
    String invitationId;

    private RoomConfig(RoomUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(new RoomConfig(listener));
    }

    /**
     * exclusiveBitMask is ignored, while Play Games also stores it in the criteria Bundle.
     */
    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        return criteria;
    }

    public static final class Builder {
        private final RoomConfig config;

        private Builder(RoomConfig config) {
            this.config = config;
        }

        public void addPlayersToInvite(ArrayList<String> playerIds) {
            config.invitees.addAll(playerIds);
        }

        /** Nothing in this process sends messages (no caller sends one), so the listener is not kept. */
        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            config.statusListener = listener;
            return this;
        }

        public void setAutoMatchCriteria(Bundle criteria) {
            config.autoMatchCriteria = criteria;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            config.invitationId = invitationId;
            return this;
        }

        /**
         * Returns the same config the builder fills rather than a new one, so later builder calls
         * change configs already built.
         */
        public RoomConfig build() {
            return config;
        }
    }
}
