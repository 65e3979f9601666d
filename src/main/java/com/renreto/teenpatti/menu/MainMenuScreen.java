/*
 * Runs the main menu. A frame of top and bottom bars drawn as plain sprites surrounds one of three
 * scene2d panels on the shared stage: game cards, coin purchases or daily rewards. The constructor
 * loads sprites from the game skin and builds the panels. show() resets tweens and the stage,
 * slides the bars and buttons in with tweens and fades the games panel in. render() re-lays out
 * both bars every frame and draws the sprites, the player's name and the coin count. Sprite
 * buttons are hit-tested by hand in touchUp, panel widgets use click listeners, and panel swaps
 * set transitioning so that onBack does nothing until the fade ends.
 */
package com.renreto.teenpatti.menu;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.BooleanCallback;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.PurchaseListener;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.dialog.CoinBonusDialog;
import com.renreto.teenpatti.dialog.ComingSoonDialog;
import com.renreto.teenpatti.dialog.ExitDialog;
import com.renreto.teenpatti.dialog.InsufficientCoinsDialog;
import com.renreto.teenpatti.dialog.ProfileDialog;
import com.renreto.teenpatti.dialog.SettingsDialog;
import com.renreto.teenpatti.dialog.SpinWheelDialog;
import com.renreto.teenpatti.ui.ClickableImageGroup;
import com.renreto.teenpatti.ui.DailyRewardWidget;
import com.renreto.teenpatti.ui.SpritePair;

/**
 * Implements InputScreen, so besides the screen lifecycle it gets touches, keys and back presses
 * as plain coordinates and codes; touchUp is the touch handler that does work.
 */
public class MainMenuScreen implements InputScreen {


    /**
     * Sprites taken from game.skin; render positions and draws them itself rather than through the
     * stage.
     */
    private final Sprite menuBackground;
    private final Sprite bottomBar;
    /**
     * Each SpritePair is made from two skin sprites; touchUp tests their bounds, and layoutTopBar
     * or layoutBottomBar sets their position.
     */
    private final SpritePair leaderboardButton;
    private final SpritePair achievementsButton;
    private final SpritePair settingsButton;
    private final SpritePair rateUsButton;
    private final SpritePair videoButton;
    private final Sprite girlImage;
    private final Sprite nameBar;
    private final Sprite coinBar;
    private final Sprite wheelButton;
    private final Sprite dailyBonusButton;
    /**
     * True while a panel fades out or in, cleared by the last action of each fade sequence; onBack
     * reads it.
     */
    boolean transitioning;
    int counter = 0;
    /**
     * The three panels; getParent() != null is how the code tells which one is showing, and each
     * swap detaches all three before attaching one.
     */
    private ScrollPane gamesPane;
    private ScrollPane coinsPane;
    private Table dailyBonusTable;
    /**
     * Assigned in setupAvatar, which the constructor calls; layoutTopBar and render dereference
     * it.
     */
    private Sprite avatarFrame;
    private MainGame game;
    /**
     * Public; built in setupAvatar as a new Sprite from the game's default player sprite.
     */
    public Sprite avatar;


    /**
     * Order matters: sprites first, then the three panels, then setupAvatar, so avatarFrame exists
     * before show() first calls layoutTopBar.
     */
    public MainMenuScreen(MainGame game) {
        this.game = game;
        this.menuBackground = game.skin.getSprite("menu-bg");
        this.bottomBar = game.skin.getSprite("bar");
        this.leaderboardButton = new SpritePair(game.skin.getSprite("leaderboard"), game.skin.getSprite("leaderboard2"));
        this.achievementsButton = new SpritePair(game.skin.getSprite("achivements"), game.skin.getSprite("achivements2"));
        this.settingsButton = new SpritePair(game.skin.getSprite("settings"), game.skin.getSprite("settings2"));
        this.rateUsButton = new SpritePair(game.skin.getSprite("rate-us"), game.skin.getSprite("rate-us2"));
        this.videoButton = new SpritePair(game.skin.getSprite("video"), game.skin.getSprite("video3"));
        this.girlImage = game.skin.getSprite("girl");
        this.nameBar = game.skin.getSprite("name-bar");
        this.coinBar = game.skin.getSprite("coin-bar");
        this.wheelButton = game.skin.getSprite("wheel-small-2");
        this.dailyBonusButton = game.skin.getSprite("daily-bonus-2");
        buildGamesPane();
        buildCoinsPane();
        buildDailyBonusPane();

        setupAvatar();
    }


    /**
     * Builds a one-row table of three game cards inside a scroll pane 1000 by 413, centered at
     * (740, 340).
     */
    private void buildGamesPane() {
        Table column = new Table();
        gamesPane = new ScrollPane(column);
        gamesPane.setSize(1000f, 413f);
        gamesPane.setPosition(740, 380 - 40, Align.center);
        // Only the pane's children can be hit; the pane itself is not a touch target.
        gamesPane.setTouchable(Touchable.childrenOnly);
        float cardHeight = 413f;
        for (int i = 0; i < 3; i++) {
            Image menuItem = new Image(game.skin.getSprite("game" + (i + 1)));
            // The index is stored both as user object and as actor name; the click listener reads
            // the name.
            menuItem.setUserObject(i);
            menuItem.setName("" + i);
            // Each cell keeps the card's own width but forces the height to 413, the pane's
            // height.
            column.add(menuItem).width(menuItem.getWidth()).height(cardHeight);
        }
        // Starts transparent; show() fades it to full alpha.
        gamesPane.getColor().a = 0;
        // One listener on the row catches clicks bubbling up from any card; the clicked card is
        // event.getTarget().
        column.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playPress();
                // The card's name is parsed back to its index, e.g. the second card, named "1",
                // gives option 1.
                int option = Integer.parseInt(event.getTarget().getName());
                switch (option) {
                    case 0:
                        // A table needs strictly more than 50 coins: with exactly 50 the
                        // insufficient-coins dialog opens instead of switching screens.
                        if (game.getPlayerAmount() > 50) {
                            game.setScreen(new MenuScreen(game));
                            game.trackEvent("PLAY_LIMITED_TABLE", true);
                        } else {
                            new InsufficientCoinsDialog(game).show(game.stage);
                        }
                        break;
                    case 1:
                        if (game.getPlayerAmount() > 50) {
                            // Same screen as option 0, but disableTable() is called on it before
                            // it becomes the current screen.
                            MenuScreen screen = new MenuScreen(game);
                            screen.disableTable();
                            game.setScreen(screen);
                            game.trackEvent("PLAY_UNLIMITED_TABLE", true);
                        } else {
                            new InsufficientCoinsDialog(game).show(game.stage);
                        }
                        break;
                    case 2:
                        new ComingSoonDialog(game).show(game.stage);
                        game.trackEvent("PLAY_ONLINE_TABLE", true);
                        break;
                    case 3:
                        game.openStorePage("com.renreto.rummy");
                        game.trackEvent("PLAY_RUMMY", true);
                        break;
                    case 4:
                        game.openStorePage("com.renreto.roulette");
                        game.trackEvent("PLAY_ROULETTE", true);
                        break;
                }
            }
        });
    }

    /**
     * Builds the coin shop panel, 805 by 580 at (250, 135): a header and a back button placed by
     * absolute position, plus a table of five purchase rows below a spacer.
     */
    private void buildCoinsPane() {
        Image coinsText = new Image(game.skin.getDrawable("buy-coins"));
        Table column = new Table();
        coinsPane = new ScrollPane(column);
        coinsPane.setSize(805.0f, 580.0f);
        // Centered horizontally at 402.5 and just under the top edge; with the ad banner visible
        // it drops 80 more. The banner state is read only here, when the panel is built.
        coinsText.setPosition(coinsPane.getWidth() / 2, coinsPane.getHeight() - coinsText.getHeight() / 2 - (game.isAdBannerVisible() ? 80 : 0), Align.center);
        // addActor, not add, so the header keeps this absolute position outside the table layout.
        column.addActor(coinsText);
        coinsPane.setPosition(250, 135);

        coinsPane.getColor().a = 0;
        // Empty 180-high cell that pushes the purchase rows below the header.
        column.add().height(180).row();

        Table purchases = new Table();
        purchases.setBackground(game.skin.getDrawable("buy-black"));
        column.add(purchases);
        // Shared by all five rows; the clicked actor's user object is cast to String and used as
        // the product id, so any other type throws ClassCastException.
        ClickListener buyClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playPress();
                String buyId = (String) event.getTarget().getUserObject();
                purchaseCoins(game, buyId);
            }
        };

        // Each row is 769 by 69 and carries its product id, which purchaseCoins maps to a coin
        // amount.
        purchases.add(new ClickableImageGroup("10kcoins", game.skin.getDrawable("buy-1"), game.skin.getDrawable("buy"), buyClickListener)).width(769.0f).height(69.0f).row();
        purchases.add(new ClickableImageGroup("25kcoins", game.skin.getDrawable("buy-2"), game.skin.getDrawable("buy"), buyClickListener)).width(769.0f).height(69.0f).row();
        purchases.add(new ClickableImageGroup("50kcoins", game.skin.getDrawable("buy3"), game.skin.getDrawable("buy"), buyClickListener)).width(769.0f).height(69.0f).row();
        purchases.add(new ClickableImageGroup("75kcoins", game.skin.getDrawable("buy4"), game.skin.getDrawable("buy"), buyClickListener)).width(769.0f).height(69.0f).row();
        purchases.add(new ClickableImageGroup("1lcoins", game.skin.getDrawable("buy5"), game.skin.getDrawable("buy"), buyClickListener)).width(769.0f).height(69.0f).row();

        ImageButton backButton = new ImageButton(game.skin.getDrawable("back"), game.skin.getDrawable("back2"));
        // Added with addActor, so the back button stays at (10, 380) in the column's coordinates
        // whatever the layout does.
        backButton.setPosition(10, 380);
        column.addActor(backButton);
        backButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                onBack();
            }
        });
    }

    /**
     * Static, so it works with any MainGame; it only requests the purchase, and coins are added
     * later, in the listener, when the purchase reports back.
     */
    public static void purchaseCoins(final MainGame game, String buyId) {
        game.requestPurchase(buyId, new PurchaseListener() {
            @Override
            public void onProductPurchased(String id) {
                // The reported id picks the amount, e.g. "25kcoins" gives 25000; an unknown id
                // leaves 0, and then nothing is added, shown or tracked.
                long amount = 0;
                if ("1lcoins".equals(id))
                    amount = 100000;
                else if ("75kcoins".equals(id))
                    amount = 75000;
                else if ("50kcoins".equals(id))
                    amount = 50000;
                else if ("25kcoins".equals(id))
                    amount = 25000;
                else if ("10kcoins".equals(id))
                    amount = 10000;
                if (amount != 0) {
                    // Adds to the current balance: buying 25000 on a balance of 1200 gives 26200,
                    // the toast "You have purchased 25000" and the event "INAPP_PURCHASED_25000".
                    game.setPlayerAmount(game.getPlayerAmount() + amount);
                    game.showToast("You have purchased " + amount);
                    game.trackEvent("INAPP_PURCHASED_" + amount, true);
                }
            }
        });
    }


    /**
     * Builds the daily reward panel, 1030 by 580 at (250, 135): a header, a 363-high scroll pane
     * of seven reward widgets and a back button, all placed by absolute position.
     */
    private void buildDailyBonusPane() {
        dailyBonusTable = new Table();
        dailyBonusTable.setSize(1030.0f, 580.0f);
        dailyBonusTable.setPosition(250, 135);
        dailyBonusTable.getColor().a = 0;

        Image headerImage = new Image(game.skin.getDrawable("daily-bonus"));
        // Centered on x 515 - 115 = 400; the same 80 drop for the ad banner applies as in the
        // coins panel.
        headerImage.setPosition(dailyBonusTable.getWidth() / 2 - 115, dailyBonusTable.getHeight() - headerImage.getHeight() / 2 - (game.isAdBannerVisible() ? 80 : 0), Align.center);
        dailyBonusTable.addActor(headerImage);

        Table column = new Table();
        ScrollPane scrollPane = new ScrollPane(column);
        column.setBackground(game.skin.getDrawable("buy-black"));
        dailyBonusTable.addActor(scrollPane);
        // Seven cells of 213 make 1491 wide, more than the 1030-wide pane, so the row scrolls
        // sideways.
        scrollPane.setSize(dailyBonusTable.getWidth(), 363);
        // Widget indexes 0 to 6 pair with the day1 to day7 drawables.
        column.add(new DailyRewardWidget(0, game.skin.getDrawable("day1"), game.skin.getDrawable("collect"))).width(213.0f).height(292.0f);
        column.add(new DailyRewardWidget(1, game.skin.getDrawable("day2"), game.skin.getDrawable("collect"))).width(213.0f).height(292.0f);
        column.add(new DailyRewardWidget(2, game.skin.getDrawable("day3"), game.skin.getDrawable("collect"))).width(213.0f).height(292.0f);
        column.add(new DailyRewardWidget(3, game.skin.getDrawable("day4"), game.skin.getDrawable("collect"))).width(213.0f).height(292.0f);
        column.add(new DailyRewardWidget(4, game.skin.getDrawable("day5"), game.skin.getDrawable("collect"))).width(213.0f).height(292.0f);
        column.add(new DailyRewardWidget(5, game.skin.getDrawable("day6"), game.skin.getDrawable("collect"))).width(213.0f).height(292.0f);
        column.add(new DailyRewardWidget(6, game.skin.getDrawable("day7"), game.skin.getDrawable("collect"))).width(213.0f).height(292.0f);

        ImageButton backButton = new ImageButton(game.skin.getDrawable("back"), game.skin.getDrawable("back2"));
        // The scroll pane sits at (0, 0) in the table, so this is x 0, y 363 - 20 = 343.
        backButton.setPosition(scrollPane.getX(), scrollPane.getTop() - 20);
        dailyBonusTable.addActor(backButton);
        backButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                onBack();
            }
        });

    }

    /**
     * Runs on each entry to the screen: resets tweens and stage, places the bars off screen,
     * animates them in and fades the games panel in from its current alpha, which is 0 on first
     * entry.
     */
    @Override
    public void show() {
        // The tween manager is cleared before the stage, and the tweens below are queued on it.
        game.tweenManager.killAll();
        game.stage.clear();
        videoButton.setPosition(1280 - videoButton.getWidth(), 430 - videoButton.getHeight() / 2);
        // Lays out the top bar at 660 here; render lays it out again each frame, at 580 when the
        // ad banner is visible.
        layoutTopBar(660);
        // The bottom bar starts below the screen, its own height plus 100 pixels under y = 0, so
        // the tween that follows brings it into view.
        bottomBar.setY(-(bottomBar.getHeight() + 100));
        // The girl image starts its own width left of x = 0, fully off screen.
        girlImage.setPosition(-girlImage.getWidth(), 0);
        // The bottom bar's buttons are placed from the bar's starting y, 32 pixels below its top
        // edge.
        layoutBottomBar(bottomBar.getY() + bottomBar.getHeight() - 32);
        // The girl image's tween is only started from this callback, once the bottom bar tween
        // reports back, so the two move one after the other.
        Tween.to(bottomBar, 7, 1.0f).target(-70).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Runs for 0.5 seconds after the bar's 1-second tween to y = -70, which leaves the
                // bar partly below the screen edge.
                Tween.to(girlImage, 8, 0.5f).target(0).start(game.tweenManager);
            }
        }).start(game.tweenManager);
        // Both buttons start at x = 1280, the right edge every x in this code is measured from,
        // and slide in together over 0.5 seconds; the rate-us target is 65 left of the settings
        // target.
        settingsButton.setX(1280);
        rateUsButton.setX(1280);
        Timeline.createParallel().push(Tween.to(settingsButton, 8, 0.5f).target(1280 - settingsButton.getWidth()))
                .push(Tween.to(rateUsButton, 8, 0.5f).target(1280 - settingsButton.getWidth() - 65))
                .start(game.tweenManager);
        // Re-added after stage.clear(); the other two panels stay detached until a swap.
        game.stage.addActor(gamesPane);
        // The back handler is ignored until the fade ends: 0.5 s delay plus 1 s fade, 1.5 s after
        // show().
        transitioning = true;
        gamesPane.addAction(sequence(delay(0.5f), alpha(1.0f, 1.0f), run(new Runnable() {
            @Override
            public void run() {
                transitioning = false;
            }
        })));
    }

    /**
     * Places the top bar from a base y: settings 10 in from the right edge, rate-us 65 to its
     * left, the avatar frame at x 5, the name bar right after the frame and the coin bar 10 after
     * the name bar. With y 660 the frame sits at y 645.
     */
    private void layoutTopBar(final float y) {
        settingsButton.setPosition(1280 - settingsButton.getWidth() - 10, y - 5);
        rateUsButton.setPosition(settingsButton.getX() - 65, y - 5);

        avatarFrame.setPosition(5, y - 15);
        nameBar.setPosition(avatarFrame.getX() + avatarFrame.getWidth(), y + 10);
        coinBar.setPosition(nameBar.getX() + nameBar.getWidth() + 10, y + 5);
    }


    /**
     * Returns at once if the games panel is attached. Otherwise it fades the showing panel out
     * over 0.5 s, then detaches all three and fades the games panel in over 0.5 s, so a swap takes
     * 1 s.
     */
    private void showGamesPane() {
        if (gamesPane.getParent() != null) return;

        // The daily bonus panel if it is attached, else the coins panel.
        Actor tableToHide = dailyBonusTable.getParent() != null ? dailyBonusTable : coinsPane;

        transitioning = true;
        tableToHide.addAction(
                sequence(
                        alpha(0, 0.5f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                // All three are removed, not just the faded one, so whatever is
                                // attached goes before the target is added and the target is never
                                // added twice.
                                coinsPane.remove();
                                gamesPane.remove();
                                dailyBonusTable.remove();
                                game.stage.addActor(gamesPane);
                                gamesPane.addAction(sequence(alpha(1.0f, 0.5f), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        transitioning = false;
                                    }
                                })));

                            }
                        })));
    }

    /**
     * Public counterpart for the coins panel, also reached by touching the coin bar; it hides the
     * games panel if attached, else the daily bonus panel, with the same 0.5 s out and 0.5 s in.
     */
    public void showCoinsPane() {
        if (coinsPane.getParent() != null) return;

        Actor tableToHide = gamesPane.getParent() != null ? gamesPane : dailyBonusTable;

        transitioning = true;
        tableToHide.addAction(sequence(
                alpha(0, 0.5f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        coinsPane.remove();
                        gamesPane.remove();
                        dailyBonusTable.remove();
                        game.stage.addActor(coinsPane);
                        coinsPane.addAction(sequence(
                                alpha(1.0f, 0.5f),
                                com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        transitioning = false;
                                    }
                                })));
                    }
                })));
    }

    /**
     * Same swap for the daily reward panel, hiding the coins panel if attached, else the games
     * panel.
     */
    private void showDailyBonusPane() {
        if (dailyBonusTable.getParent() != null) return;

        Actor tableToHide = coinsPane.getParent() != null ? coinsPane : gamesPane;

        transitioning = true;
        tableToHide.addAction(sequence(
                alpha(0, 0.5f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        coinsPane.remove();
                        gamesPane.remove();
                        dailyBonusTable.remove();
                        game.stage.addActor(dailyBonusTable);
                        dailyBonusTable.addAction(
                                sequence(
                                        alpha(1.0f, 0.5f),
                                        com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                transitioning = false;
                                            }
                                        })));
                    }
                })));
    }

    /**
     * Places the bottom bar's buttons from one base y: daily bonus at x 70; the video button at x
     * 1200, with leaderboard and achievements each 65 further left, all 35 above y; and the wheel
     * centered on x 640, 27 above y.
     */
    private void layoutBottomBar(final float y) {
        dailyBonusButton.setPosition(70, y);
        videoButton.setPosition(1200, y + 35);
        leaderboardButton.setPosition(videoButton.getX() - 65, y + 35);
        achievementsButton.setPosition(leaderboardButton.getX() - 65, y + 35);
        if (wheelButton instanceof Sprite) {
            wheelButton.setPosition(640 - wheelButton.getWidth() / 2, y + 27);
        }
    }


    /**
     * Draws back to front, background and wheel first and the daily bonus button last, so later
     * sprites cover earlier ones where they overlap.
     */
    @Override
    public void render(float delta) {
        // The bottom bar's buttons are placed relative to the bar every frame, so they follow it
        // while it moves in from below the screen.
        layoutBottomBar(bottomBar.getY() + bottomBar.getHeight() - 32);
        menuBackground.draw(game.batch);
        drawWheelButton(game.batch);
        bottomBar.draw(game.batch);
        leaderboardButton.draw(game.batch);
        settingsButton.draw(game.batch);
        rateUsButton.draw(game.batch);
        videoButton.draw(game.batch);
        nameBar.draw(game.batch);
        avatarFrame.draw(game.batch);
        // The avatar is drawn inside the frame, 7 in from its left and 2 up, and 10 smaller in
        // each dimension: a 70 by 70 frame gives a 60 by 60 avatar.
        game.batch.draw(avatar, 7 + avatarFrame.getX(), avatarFrame.getY() + 2, avatarFrame.getWidth() - 10, avatarFrame.getHeight() - 10);
        coinBar.draw(game.batch);
        game.largeFont.setColor(Color.WHITE);

        // The name is centered in the bar width minus 10 and cut with "..." if too long; adding
        // half the cap height to the bar's middle centers capitals vertically, since the font
        // draws downward from y.
        game.largeFont.draw(game.batch, game.getPlayerName(), nameBar.getX() + 5, nameBar.getY() + nameBar.getHeight() / 2 + game.largeFont.getCapHeight() / 2, 0, game.getPlayerName().length(), nameBar.getWidth() - 10, Align.center, false, "...");
        game.smallFont.setColor(Color.WHITE);
        // The coin count is centered in an 80-wide box starting 32 into the coin bar.
        game.smallFont.draw(game.batch, game.getPlayerAmount() + "", coinBar.getX() + 32, coinBar.getY() + coinBar.getHeight() / 2 + game.smallFont.getCapHeight() / 2, 80, Align.center, false);
        dailyBonusButton.draw(game.batch);
        // Runs after drawing, so a change in banner state moves the top bar from the next frame
        // on.
        layoutTopBar(game.isAdBannerVisible() ? 580 : 660);
    }

    private void drawWheelButton(SpriteBatch batch) {
        wheelButton.draw(batch);
    }


    /**
     * Left empty: stage actors and tweens stay as they are until the next show() kills the tweens
     * and clears the stage.
     */
    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void dispose() {

    }


    /**
     * Returns true and does nothing during a panel fade. Otherwise, if the games panel is showing,
     * the exit dialog opens; any other panel swaps back to games. Both of these return false. The
     * panels' back buttons call this too.
     */
    @Override
    public boolean onBack() {
        if (transitioning) return true;
        AudioManager.playPress();

        if (gamesPane.getParent() != null) {
            new ExitDialog(game).show(game.stage);
            return false;
        }
        showGamesPane();
        return false;
    }

    /**
     * These input methods return false, leaving the events unhandled by this screen.
     */
    @Override
    public boolean touchDown(float x, float y) {
        return false;
    }

    @Override
    public boolean touchDownWithButton(float x, float y, int button) {
        return false;
    }

    /**
     * Tests the touch against each sprite in turn and acts only on the first hit, so the order
     * settles overlaps. It returns true for every touch, including one that hits nothing.
     */
    @Override
    public boolean touchUp(float x, float y) {
        if (settingsButton.getBounds().contains(x, y)) {
            AudioManager.playPress();
            new SettingsDialog(game, false).show(game.stage);
        } else if (rateUsButton.getBounds().contains(x, y)) {
            AudioManager.playPress();
            game.showRateUsDialog(true);
        } else if (wheelButton.getBoundingRectangle().contains(x, y)) {
            AudioManager.playPress();
            new SpinWheelDialog(game).show(game.stage);
        } else if (leaderboardButton.getBounds().contains(x, y)) {
            AudioManager.playPress();
            game.shareGame();
        } else if (achievementsButton.getBounds().contains(x, y)) {
            // the achievements button takes the touch but does nothing
        } else if (coinBar.getBoundingRectangle().contains(x, y)) {
            AudioManager.playPress();
            showCoinsPane();
        } else if (nameBar.getBoundingRectangle().contains(x, y) || avatarFrame.getBoundingRectangle().contains(x, y)) {
            AudioManager.playPress();
            new ProfileDialog(game).show(game.stage);
        } else if (dailyBonusButton.getBoundingRectangle().contains(x, y)) {
            AudioManager.playPress();
            showDailyBonusPane();
        } else if (videoButton.getBounds().contains(x, y)) {
            AudioManager.playPress();
            // The video ad is requested only when showInterstitial(true) returns true; otherwise
            // the player gets a toast.
            if (game.showInterstitial(true)) {
                game.requestAd(true, new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // The 500-coin bonus is granted only when the callback reports a watched video.
                        if (result) {
                            game.setPlayerAmount(game.getPlayerAmount() + 500);
                            new CoinBonusDialog(game, 500).show(game.stage);
                        }
                    }
                });
            } else {
                game.showToast("Video ads not available.");
            }
        }
        return true;
    }

    @Override
    public boolean mouseMoved(float x, float y) {
        return false;
    }

    @Override
    public boolean touchDragged(float x, float y) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }



    /**
     * Public and called from the constructor; it must run before layoutTopBar and render, which
     * use avatarFrame. The frame is fixed at 70 by 70 and the avatar's own size set to 85 percent
     * of it, 59.5 by 59.5.
     */
    public void setupAvatar() {

        avatarFrame = game.getPlayerSpriteByName(game.getDefaultImageName());
        avatarFrame.setSize(70, 70);

        avatar = new Sprite(game.getDefaultPlayerSprite());
        avatar.setSize(avatarFrame.getWidth() * 0.85f, avatarFrame.getHeight() * 0.85f);
    }
}
