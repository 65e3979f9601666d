/*
 * Application root that builds the shared rendering, input, audio and preference objects, then
 * hands control to a splash screen. Each frame it advances tweens, clears the screen, draws the
 * current screen inside an open SpriteBatch and then draws the Stage on top. Player data such as
 * name, chip balance, avatar and the daily bonus streak live in one Preferences store, and every
 * write is flushed immediately. Platform features like ads, purchases, sharing and leaderboards go
 * through an optional AdController; when it is null each call falls back to a no-op or a local
 * substitute.
 */
package com.renreto.teenpatti;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.input.GameInputMultiplexer;
import com.renreto.teenpatti.dialog.BillingHelper;
import com.renreto.teenpatti.menu.SplashScreen;
import com.renreto.teenpatti.ui.AssetCopier;
import com.renreto.teenpatti.ui.Notification;
import com.renreto.teenpatti.ui.SpriteAccessor;
import com.renreto.teenpatti.ui.SpritePair;
import com.renreto.teenpatti.ui.SpritePairAccessor;
import com.renreto.teenpatti.ui.UiUtils;

import java.util.Calendar;
import java.util.Date;

public class MainGame extends Game {

    public SpriteBatch batch;
    /**
     * Created with the object so it exists before create(); disposed in dispose().
     */
    public AssetManager assets = new AssetManager();

    public OrthographicCamera camera;

    public BitmapFont defaultFont;
    public BitmapFont smallFont;
    public BitmapFont mediumFont;
    public BitmapFont largeFont;
    public BitmapFont titleFont;
    public BitmapFont boldFont;
    public BitmapFont numberFont;
    public BitmapFont scoreFont;
    public BitmapFont chipFont;
    public BitmapFont labelFont;
    /**
     * Not assigned in create(), so every method that reads the skin needs it set before being
     * called; dispose() skips it while it is still null.
     */
    public Skin skin;//main skin
    public ShapeRenderer shapeRenderer;

    public Preferences prefs;

    public Stage stage;
    /**
     * Seconds since start, capped at 300 in render().
     */
    public float elapsedTime;

    /**
     * Replaced in create() by the colour saved under "bgcolor".
     */
    public Color backgroundColor = new Color();
    public TweenManager tweenManager = new TweenManager();
    /**
     * May be null; every forwarding method below checks for that before calling it.
     */
    private AdController platform;

    public MainGame(AdController platform) {
        this.platform = platform;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        // Fixed 1280x720 virtual space with y pointing up; all layout coordinates in this class
        // assume it.
        camera.setToOrtho(false, 1280, 720);
        camera.update();

        AudioManager.init();

        prefs = Gdx.app.getPreferences("teenpatti");

        // Stage shares the batch's camera and stretches the same 1280x720 area to the window, so
        // stage and batch coordinates match.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 1280, 720, camera));
        defaultFont = new BitmapFont();
        shapeRenderer = new ShapeRenderer();

        // Stored as a hex string, with black as the default, which Color.valueOf parses back.
        backgroundColor = Color.valueOf(prefs.getString("bgcolor", Color.BLACK.toString()));

        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        Tween.registerAccessor(SpritePair.class, new SpritePairAccessor());
        // tween engine limit setting
        Tween.setCombinedAttributesLimit(20);

        // Runs after prefs is loaded because it reads and writes the bonus keys.
        updateDailyBonus();

        AudioManager.playMusic();

        InputMultiplexer inputMux = new InputMultiplexer();
        // The stage is added first, so UI actors see events before the game processor; the
        // multiplexer stops at the first processor that handles an event.
        inputMux.addProcessor(stage);
        inputMux.addProcessor(new GameInputMultiplexer(this));
        Gdx.input.setInputProcessor(inputMux);

        setScreen(new SplashScreen(this));
    }

    /**
     * Keeps a 7-day login streak: a launch on the day after a collected bonus advances the day, a
     * longer gap or an uncollected bonus resets it, and a second launch on the same day changes
     * nothing.
     */
    private void updateDailyBonus() {
        // On first launch the date is seeded with now, so the same-day check below matches and no
        // branch runs.
        if (!prefs.contains("last_app_launched_date")) {
            prefs.putLong("last_app_launched_date", new Date().getTime()).flush();
            prefs.putInteger("daily_bonus_day", 0).flush();
        }
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        Date yesterday = cal.getTime();
        Date now = new Date();

        Date lastLaunched = new Date(prefs.getLong("last_app_launched_date", (new Date()).getTime()));
        String prevDate = formatDate(lastLaunched);
        String yesterdayDate = formatDate(yesterday);
        String nowString = formatDate(now);

        // Example: day 6 collected yesterday gives (6 + 1) % 7 = 0, so the streak wraps back to
        // the first day.
        if (prevDate.equals(yesterdayDate) && isTodayCollected()) {
            prefs.putLong("last_app_launched_date", now.getTime()).flush();
            prefs.putInteger("daily_bonus_day", (getDailyBonusDay() + 1) % 7).flush();
            setTodayCollected(false);
        } else if (!prevDate.equals(nowString)) {
            prefs.putLong("last_app_launched_date", now.getTime()).flush();
            prefs.putInteger("daily_bonus_day", 0).flush();
            setTodayCollected(false);
        }
    }

    /**
     * Builds day/month/year with a 1-based month and a full year, dropping the time of day so two
     * instants on the same calendar day compare equal.
     */
    private String formatDate(Date date) {
        return date.getDate() + "/" + (date.getMonth() + 1) + "/" + (1900 + date.getYear());
    }

    @Override
    public void render() {
        tweenManager.update(Gdx.graphics.getDeltaTime());
        Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setProjectionMatrix(camera.combined);
        // The batch is already begun while the current screen renders, so screens draw into it
        // without calling begin or end themselves.
        batch.begin();

        super.render();

        batch.end();

        // The stage draws after batch.end(), so UI actors appear above screen content.
        stage.act();
        stage.draw();

        // Only on desktop is the banner area painted here.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop && isAdBannerVisible()) {
            drawAdBanner();
        }

        elapsedTime += Gdx.graphics.getDeltaTime();
        if (elapsedTime > 300) elapsedTime = 300;
    }

    private void drawAdBanner() {
        // Covers the top 80 units, from y 640 to 720, the same height showBonusLabel leaves free
        // when a banner is visible.
        UiUtils.fillRect(batch, 1, this, 0, 640,
                1280, 80);
    }


    @Override
    public void dispose() {
        // Hides the current screen first.
        super.dispose();
        batch.dispose();
        stage.dispose();
        if (skin != null) skin.dispose();
        shapeRenderer.dispose();
        assets.dispose();
        defaultFont.dispose();
        AudioManager.dispose();
        AssetCopier.deleteLocalAssets();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The screen gets the new size through super; the stage viewport is updated separately.
        stage.getViewport().update(width, height);
    }

    /**
     * Uses the saved image name directly as a skin region name, unlike getPlayerSpriteByName,
     * which maps it.
     */
    public Sprite getPlayerSprite() {
        return skin.getSprite(getDefaultImageName());
    }

    public Sprite getDefaultPlayerSprite() {
        return skin.getSprite(prefs.getString("player_default_img", "player1"));
    }

    public boolean showInterstitial(boolean exiting) {
        if (platform != null) return platform.showInterstitial(exiting);
        else return false;
    }

    /**
     * Without a platform nothing happens and the listener is never called.
     */
    public void purchaseNoAds(final PurchaseListener listener) {
        if (platform != null) {
            platform.requestPurchase("noads", listener);
        }
    }

    public void showBanner() {
        if (platform != null) platform.showBanner();
    }

    public void hideBanner() {
        if (platform != null) platform.hideBanner();
    }

    public void showRewardedAd() {

        if (platform != null) platform.showRewardedAd();
    }

    public void showAdFree() {
        if (platform != null) platform.showAdFree();
    }

    public void shareGame() {
        if (platform != null) {
            platform.shareGame();
        }
    }

    public String getPlayerName() {
        return prefs.getString("player_name", "Guest");
    }

    public long getPlayerAmount() {
        return prefs.getLong("player_amount", 1000);
    }

    public void setPlayerImage(String s) {
        prefs.putString("player_default_img", s).flush();
    }

    public void setPlayerName(String name) {
        if (name != null && name.length() > 0) {
            prefs.putString("player_name", name).flush();
        }
    }

    public void setPlayerAmount(long amount) {
        // Negative values, including a sum in addChips that goes below zero, are stored as 0.
        if (amount >= 0) {
            prefs.putLong("player_amount", amount).flush();
        } else prefs.putLong("player_amount", 0).flush();
    }

    public void showRateUsDialog(boolean forced) {
        BillingHelper.RateAppDialog dialog
                = new BillingHelper.RateAppDialog("Teenpatti","com.renreto.teenpatti",boldFont,numberFont)
                .setTitleText("Rate Us")
                .setBackground(skin.getDrawable("rate-us-box"))
                .applyConfirmImage(skin.getDrawable("confirm"))
                .applyDeclineImage(skin.getDrawable("no-sorry"))
                .applyLaterImage(skin.getDrawable("ask-me-later"))
                .setListener(platform)
                .setThreshold(4)
                .setImage(skin.getDrawable("rate-us-box"))
                .setYesContent(skin.getDrawable("yes"))
                .setNoContent(skin.getDrawable("no"));
        // A forced call shows the dialog now; otherwise showIfDue decides whether to show it.
        if (forced) {
            dialog.show(stage);
        } else dialog.showIfDue(stage, false);
    }

    public void showToast(String msg) {
        if (platform != null) {
            platform.showToast(msg);
        } else {
            // Local fallback when no platform can show a native toast.
            Notification.create(msg, 2000).show();
        }
    }

    public void openStorePage(String storePage) {
        if (platform != null) {
            platform.openStorePage(storePage);
        } else {
            // Without a platform the listing is opened as a web address ending with the given
            // package id.
            Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + storePage);
        }
    }

    public int getDailyBonusDay() {
        return prefs.getInteger("daily_bonus_day", 0);
    }

    public void requestPurchase(String skuName, PurchaseListener listener) {
        if (platform != null) platform.requestPurchase(skuName, listener);
        else if (listener != null) listener.onProductPurchased(skuName);
    }

    public void requestAd(boolean isVideo, BooleanCallback callback) {
        if (platform != null) {
            platform.requestAd(isVideo, callback);
        } else if (callback != null) callback.onResult(false);
    }

    public void trackEvent(String event, boolean onServer) {
        if (platform != null) platform.trackEvent(event, onServer);
    }

    public void requestReview() {
        if (platform != null) platform.requestReview();
    }

    public void vibrate() {
        if (AudioManager.isVibrateOn())
            Gdx.input.vibrate(200);
    }

    public void showLeaderboard() {
        if (platform != null) platform.showLeaderboard();
    }

    public void showAchievements() {
        if (platform != null) {
            platform.showAchievements();
        }
    }

    public boolean isTodayCollected() {
        return prefs.getBoolean("is_today_collected", false);
    }

    public void setTodayCollected(boolean todayCollected) {
        prefs.putBoolean("is_today_collected", todayCollected).flush();
    }

    public String getDefaultImageName() {
        return prefs.getString("player_default_img", "player1");
    }

    /**
     * Slides a notice in from above the screen, holds it, then slides it out and removes it from
     * the stage.
     */
    public void showBonusLabel(String msg) {
        final Label.LabelStyle style = new Label.LabelStyle(smallFont, Color.WHITE);
        style.background = skin.getDrawable("green-box");
        final Label label = new Label(msg, style);
        label.setSize(382, 52);
        label.setAlignment(Align.center, Align.center);
        // Centred at y 800, so the 52-unit label starts above the 720 top edge and off screen.
        label.setPosition(640, 800, Align.center);
        stage.addActor(label);
        label.addAction(
                Actions.sequence(
                        Actions.moveTo(label.getX(), 720 - label.getHeight() - (isAdBannerVisible() ? 80 : 0), 1),
                        Actions.delay(2),
                        Actions.moveTo(label.getX(), 800, 1),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                label.remove();
                            }
                        })
                )
        );
    }

    public void quit() {
        if (platform != null) platform.quit();
        else Gdx.app.exit();
    }

    public boolean isAdBannerVisible() {
        if (platform != null) return platform.isAdBannerVisible();
        else return false;
    }

    public void pauseAudio() {
        if (platform != null) platform.pauseAudio();
    }

    public void resumeAudio() {
        if (platform != null) platform.resumeAudio();
    }

    /**
     * Maps saved avatar names to skin regions, and any other name falls back to "p2";
     * getPlayerSpriteByName uses the same table, so keep the two in step.
     */
    public Drawable getPlayerDrawable(String imgName) {
        if (imgName.equals("player1")) {
            return skin.getDrawable("p5");
        } else if (imgName.equals("player2")) {
            return skin.getDrawable("p3");
        } else if (imgName.equals("player3")) {
            return skin.getDrawable("p4");
        } else if (imgName.equals("player4")) {
            return skin.getDrawable("p3");
        } else if (imgName.equals("player5")) {
            return skin.getDrawable("p6");
        } else if (imgName.equals("player6")) {
            return skin.getDrawable("p7");
        } else if (imgName.equals("player7")) {
            return skin.getDrawable("p6");
        } else if (imgName.equals("player8")) {
            return skin.getDrawable("p1");
        } else return skin.getDrawable("p2");
    }

    /**
     * Same name-to-region table as getPlayerDrawable, but returns Sprites.
     */
    public Sprite getPlayerSpriteByName(String imgName) {
        if (imgName.equals("player1")) {
            return skin.getSprite("p5");
        } else if (imgName.equals("player2")) {
            return skin.getSprite("p3");
        } else if (imgName.equals("player3")) {
            return skin.getSprite("p4");
        } else if (imgName.equals("player4")) {
            return skin.getSprite("p3");
        } else if (imgName.equals("player5")) {
            return skin.getSprite("p6");
        } else if (imgName.equals("player6")) {
            return skin.getSprite("p7");
        } else if (imgName.equals("player7")) {
            return skin.getSprite("p6");
        } else if (imgName.equals("player8")) {
            return skin.getSprite("p1");
        } else return skin.getSprite("p2");
    }

    /**
     * Updates the local balance first, then passes only the change, not the new total, to the
     * platform.
     */
    public void addChips(long chips) {
        setPlayerAmount(getPlayerAmount() + chips);
        saveChips(chips);
    }

    public void saveChips(long chips){
        if(platform!=null)platform.saveChips(chips);
    }

    public void showInterstitialAd() {
        if(platform!=null)platform.showInterstitialAd();
    }
}
