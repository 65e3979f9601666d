// Stand-in for Google Play Games (not served here): only what GameServices calls.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games {
    public static final String EXTRA_PLAYER_IDS = "players";
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
    public static final RealTimeMultiplayer.Invitations Invitations = new RealTimeMultiplayer.Invitations();
    public static final GoogleApiClient.Players Players = new GoogleApiClient.Players();
    public static final Leaderboards Leaderboards = new Leaderboards();
}
