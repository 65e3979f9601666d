/*
 * Hosts MainGame on Android and answers the game's platform calls from inside the activity.
 * onCreate builds the libGDX application first, then sets up key catching, the reminder, consent
 * and Play Games. Activity results reach the backend before GameServices. Sharing, store links,
 * email, toasts and analytics are done here with Android intents and the log. The other
 * AdController calls go unchanged to the one StandInPlatform the activity owns. quit finishes the
 * activity.
 */
package com.renreto.teenpatti;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.renreto.teenpatti.alarm.SessionTracker;
import com.renreto.teenpatti.gameservices.GameServices;

/**
 * Android start and the reminder notification's target: runs MainGame with itself as the
 * AdController, records the session, arms the daily reminder, asks for consent when needed and
 * signs in to Play Games through GameServices; BACK is caught, so the game's own back handling
 * runs. Ads and billing have no SDK here, so they, and the calls that are only logged, go to the
 * desktop's StandInPlatform.
 */
public class LauncherActivity extends AndroidApplication implements AdController {
    /**
     * Prefix for store links. shareGame appends this app's package name, and openStorePage and
     * openStore append the id they are given.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    /**
     * Created with the activity and used by every forwarded call, so all of them reach the same
     * object.
     */
    private final StandInPlatform standIn = new StandInPlatform();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize has to come first: the input object that getInput returns is only set up by
        // it.
        initialize(new MainGame(this), new AndroidApplicationConfiguration());
        // Catching BACK hands the key to the game's input processor instead of letting Android
        // close the activity.
        getInput().setCatchKey(Input.Keys.BACK, true);
        SessionTracker.getInstance(this).scheduleReminder(this);
        SessionTracker.showConsentIfNeeded(this, false);
        GameServices.getInstance(this).setSignInEnabled(true);
        GameServices.getInstance(this).setAutoConnect(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first so the libGDX backend still sees every result; GameServices gets the
        // same request and result codes after it.
        GameServices.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean showInterstitial(boolean exiting) {
        return standIn.showInterstitial(exiting);
    }

    @Override
    public void showInterstitialAd() {
        standIn.showInterstitialAd();
    }

    @Override
    public void requestPurchase(String skuName, PurchaseListener listener) {
        standIn.requestPurchase(skuName, listener);
    }

    @Override
    public void showBanner() {
        standIn.showBanner();
    }

    @Override
    public void hideBanner() {
        standIn.hideBanner();
    }

    @Override
    public boolean isAdBannerVisible() {
        return standIn.isAdBannerVisible();
    }

    @Override
    public void showRewardedAd() {
        standIn.showRewardedAd();
    }

    @Override
    public void showAdFree() {
        standIn.showAdFree();
    }

    @Override
    public void requestAd(boolean isVideo, BooleanCallback callback) {
        standIn.requestAd(isVideo, callback);
    }

    @Override
    public void shareGame() {
        startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, STORE_PAGE + getPackageName()));
    }

    @Override
    public void showToast(final String msg) {
        // Game code calls this from the render thread, but a Toast must be made on Android's UI
        // thread, so the work is posted there.
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void openStorePage(String storePage) {
        // For an id "x" this opens STORE_PAGE followed by "x" in whatever app handles that link.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + storePage)));
    }

    /**
     * The rate dialog's store request reuses openStorePage, so both build the link the same way.
     */
    @Override
    public void openStore(String storeAppId) {
        openStorePage(storeAppId);
    }

    @Override
    public void sendEmail(String to, String subject, String body) {
        // ACTION_SENDTO with a mailto address limits the choice to mail apps; the subject and body
        // travel as extras.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to))
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body));
    }

    @Override
    public void trackEvent(String event, boolean onServer) {
        // Only logged: AnalyticsLogger writes the event with this activity as its context.
        AnalyticsLogger.logEvent(this, event, onServer);
    }

    @Override
    public void requestReview() {
        standIn.requestReview();
    }

    @Override
    public void showLeaderboard() {
        standIn.showLeaderboard();
    }

    @Override
    public void showAchievements() {
        standIn.showAchievements();
    }

    @Override
    public void saveChips(long chips) {
        standIn.saveChips(chips);
    }

    @Override
    public void pauseAudio() {
        standIn.pauseAudio();
    }

    @Override
    public void resumeAudio() {
        standIn.resumeAudio();
    }

    @Override
    public void quit() {
        // finish closes the activity; nothing else is released here.
        finish();
    }
}
