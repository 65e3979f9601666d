package com.renreto.teenpatti;

import com.badlogic.gdx.Gdx;
import com.renreto.teenpatti.ui.Notification;

/**
 * Stand-in for the phone's ad, billing and Play Games services, which have no SDK off the phone.
 * Billing answers unpaid: it never calls the PurchaseListener. The banner is a flag that MainGame
 * draws as a strip, a video is always ready and its request calls back true at once, standing for
 * a video shown and watched to the end, so the game's own reward runs. The rest does the
 * desktop's own work (toast, browser, exit) or is logged.
 * LauncherActivity hands it the same ad, billing and logged calls.
 */
public class StandInPlatform implements AdController {
    private static final String TAG = "StandInPlatform";
    private boolean bannerVisible;

    @Override
    public boolean showInterstitial(boolean exiting) {
        return true;
    }

    @Override
    public void showInterstitialAd() {
        Gdx.app.log(TAG, "interstitial ad");
    }

    @Override
    public void requestPurchase(String skuName, PurchaseListener listener) {
        Gdx.app.log(TAG, "purchase of " + skuName + " not paid");
    }

    @Override
    public void showBanner() {
        bannerVisible = true;
    }

    @Override
    public void hideBanner() {
        bannerVisible = false;
    }

    @Override
    public boolean isAdBannerVisible() {
        return bannerVisible;
    }

    @Override
    public void showRewardedAd() {
        Gdx.app.log(TAG, "rewarded ad");
    }

    @Override
    public void showAdFree() {
        Gdx.app.log(TAG, "ad free offer");
    }

    @Override
    public void requestAd(boolean isVideo, BooleanCallback callback) {
        if (callback != null) callback.onResult(true);
    }

    @Override
    public void shareGame() {
        openStorePage("com.renreto.teenpatti");
    }

    @Override
    public void showToast(String msg) {
        Notification.create(msg, 2000).show();
    }

    @Override
    public void openStorePage(String storePage) {
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + storePage);
    }

    @Override
    public void openStore(String storeAppId) {
        openStorePage(storeAppId);
    }

    @Override
    public void sendEmail(String to, String subject, String body) {
        Gdx.net.openURI("mailto:" + to + "?subject=" + subject.replace(" ", "%20") + "&body=" + body.replace(" ", "%20"));
    }

    @Override
    public void trackEvent(String event, boolean onServer) {
        Gdx.app.log(TAG, "event " + event + (onServer ? " (server)" : ""));
    }

    @Override
    public void requestReview() {
        Gdx.app.log(TAG, "review requested");
    }

    @Override
    public void showLeaderboard() {
        Gdx.app.log(TAG, "leaderboard");
    }

    @Override
    public void showAchievements() {
        Gdx.app.log(TAG, "achievements");
    }

    @Override
    public void saveChips(long chips) {
        Gdx.app.log(TAG, "chips saved: " + chips);
    }

    @Override
    public void pauseAudio() {
        Gdx.app.log(TAG, "pause audio");
    }

    @Override
    public void resumeAudio() {
        Gdx.app.log(TAG, "resume audio");
    }

    @Override
    public void quit() {
        Gdx.app.exit();
    }
}
