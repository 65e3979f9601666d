// Stand-in for Google Play Games (not served here): only what GameServices calls.
package com.google.android.gms.games.leaderboard;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

/** Keeps each player's best score per leaderboard; a load logs it and answers on the main thread. */
public class Leaderboards {
    private static final String TAG = "Leaderboards";
    private final Map<String, Long> scores = new HashMap<>();

    public void submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        scores.merge(Games.Players.getCurrentPlayerId(client) + "@" + leaderboardId, score, Math::max);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int timeSpan, int collection) {
        String key = Games.Players.getCurrentPlayerId(client) + "@" + leaderboardId;
        Log.d(TAG, key + " score " + scores.get(key));
        // The result carries no score, unlike Play Games, where it has getScore().
        return callback -> new Handler(Looper.getMainLooper()).post(
                () -> callback.onResult(new LoadPlayerScoreResult() { }));
    }

    public interface LoadPlayerScoreResult {
    }
}
