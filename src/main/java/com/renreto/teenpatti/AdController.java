package com.renreto.teenpatti;

import com.renreto.teenpatti.dialog.BillingHelper;

/**
 * The platform services MainGame routes through: ads, billing, store, sharing, scores and the
 * native toast. The rate dialog also takes it as its listener for email and store requests.
 */
public interface AdController extends BillingHelper.BillingListener {

    /**
     * exiting marks an interstitial asked for while the game is closing; the boolean result is
     * decided by the implementation.
     */
    boolean showInterstitial(boolean exiting);

    void showInterstitialAd();

    /**
     * The listener receives the bought product's id through onProductPurchased.
     */
    void requestPurchase(String skuName, PurchaseListener listener);

    void showBanner();

    void hideBanner();

    boolean isAdBannerVisible();

    void showRewardedAd();

    void showAdFree();

    void requestAd(boolean isVideo, BooleanCallback callback);

    void shareGame();

    void showToast(String msg);

    void openStorePage(String storePage);

    void trackEvent(String event, boolean onServer);

    void requestReview();

    void showLeaderboard();

    void showAchievements();

    /**
     * Chips travel as a long, so balances beyond int range pass unchanged.
     */
    void saveChips(long chips);

    void pauseAudio();

    void resumeAudio();

    void quit();
}
