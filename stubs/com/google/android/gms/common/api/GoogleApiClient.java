// Stand-in for Google Play services (not served here): only what GamesClient and GameServices call.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

/**
 * Signs in the device's first Google account as the player; with no such account the connection
 * fails with error 4 (sign-in required). The connection hint holds a pending invitation, if any.
 */
public class GoogleApiClient {
    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private String playerId;

    public GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /**
     * This answers before returning, unlike Play services, where connect() returns at once and the
     * callbacks come later.
     */
    public void connect() {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            failedListener.onConnectionFailed(4);
            return;
        }
        playerId = accounts[0].name;
        callbacks.onConnected(RealTimeMultiplayer.connectionHint(playerId));
    }

    public void disconnect() {
        playerId = null;
    }

    public boolean isConnected() {
        return playerId != null;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(int errorCode);
    }

    /** The type of Games.Players. */
    public static class Players {
        public String getCurrentPlayerId(GoogleApiClient client) {
            return client.playerId;
        }
    }
}
