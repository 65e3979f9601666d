package com.renreto.teenpatti.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * Holds GameServices' connection to Play Games: connects the API client while sign-in is enabled
 * and auto-connect is on, and tells the callback whether signing in worked.
 */
public class GamesClient implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private final GoogleApiClient apiClient;
    private GamesClientCallback callback;
    private boolean signInEnabled;
    private boolean autoConnect;
    private String connectionHint;
    private SignInError signInError;

    // Only the games client exists, so clientsToUse has nothing to choose from. The API client
    // keeps the application context, so a later activity needs no new client.
    public GamesClient(Activity activity, int clientsToUse) {
        apiClient = new GoogleApiClient(activity.getApplicationContext(), this, this);
    }

    public void setup(View popupView, GamesClientCallback callback) {
        // Must run before a connection attempt ends, as onConnected and onConnectionFailed call
        // the callback without a null check.
        this.callback = callback;
    }

    public void attachActivity(Activity activity) {
        // Only reconnects if the flags allow, for example after disconnect.
        connectIfWanted();
    }

    public void disconnect() {
        apiClient.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Sign-in shows no screen of its own, so no result belongs to this client.
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public void setSignInEnabled(boolean enabled) {
        signInEnabled = enabled;
        // Disabling disconnects at once; enabling connects only if auto-connect is also on.
        if (enabled) connectIfWanted();
        else disconnect();
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
        // Turning auto-connect off keeps an open connection; only disabling sign-in disconnects.
        connectIfWanted();
    }

    public String getConnectionHint() {
        return connectionHint;
    }

    public SignInError getSignInError() {
        return signInError;
    }

    private void connectIfWanted() {
        // Skipped while connected, so repeated calls do not reconnect.
        if (signInEnabled && autoConnect && !apiClient.isConnected()) apiClient.connect();
    }

    @Override
    public void onConnected(Bundle hint) {
        // Keeps only the invitation extra; null when there is no bundle or no such key.
        connectionHint = hint == null ? null : hint.getString(Multiplayer.EXTRA_INVITATION);
        // Clears any earlier failure, so getSignInError matches the latest attempt.
        signInError = null;
        callback.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(int errorCode) {
        // A new error per failure, holding the code exactly as given.
        signInError = new SignInError(errorCode);
        callback.onSignInFailed();
    }

    public interface GamesClientCallback {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    public static class SignInError {
        public final int serviceErrorCode;

        public SignInError(int serviceErrorCode) {
            this.serviceErrorCode = serviceErrorCode;
        }

        @Override
        public String toString() {
            return "SignInError(serviceErrorCode=" + serviceErrorCode + ")";
        }
    }
}
