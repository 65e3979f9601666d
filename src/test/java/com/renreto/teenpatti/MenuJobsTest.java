/*
 * Exercises the main menu's buttons and dialogs through GameHarness, which taps actors or screen
 * rectangles, steps frames and sends keys. Each test starts from enterMenu, reads private buttons
 * from the screen by reflection through field, and finds dialogs on the stage by class. Tests that
 * need purchases or rewarded videos to finish build their own harness over a StandInPlatform
 * subclass. The player starts with 1000 coins, and the amounts checked below build on that.
 */
package com.renreto.teenpatti;

import static com.renreto.teenpatti.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.dialog.BillingHelper;
import com.renreto.teenpatti.dialog.BuyCoinsDialog;
import com.renreto.teenpatti.dialog.CoinBonusDialog;
import com.renreto.teenpatti.dialog.ComingSoonDialog;
import com.renreto.teenpatti.dialog.ExitDialog;
import com.renreto.teenpatti.dialog.InsufficientCoinsDialog;
import com.renreto.teenpatti.dialog.ProfileDialog;
import com.renreto.teenpatti.dialog.SettingsDialog;
import com.renreto.teenpatti.dialog.SpinWheelDialog;
import com.renreto.teenpatti.menu.MainMenuScreen;
import com.renreto.teenpatti.menu.MenuScreen;
import com.renreto.teenpatti.ui.ClickableImageGroup;
import com.renreto.teenpatti.ui.DailyRewardWidget;
import com.renreto.teenpatti.ui.SpritePair;

import org.junit.Before;
import org.junit.Test;

/** The main menu's jobs, from the splash's enter button on, on the desktop's stand-in platform. */
public class MenuJobsTest {
    /**
     * Tests that build their own harness replace this, and then must read menu again from the new
     * game.
     */
    private GameHarness h;
    private MainMenuScreen menu;

    @Before
    public void enterMenu() throws Exception {
        h = new GameHarness(new StandInPlatform()).enterMenu();
        menu = (MainMenuScreen) h.game.getScreen();
    }

    /**
     * Depth-first search for the first Label whose text starts with the prefix; when a nested
     * group matches, it is searched twice, once to test and once to return.
     */
    private Label label(Group group, String text) {
        for (Actor a : group.getChildren()) {
            if (a instanceof Label && ((Label) a).getText().toString().startsWith(text)) return (Label) a;
            if (a instanceof Group && label((Group) a, text) != null) return label((Group) a, text);
        }
        return null;
    }

    /**
     * Fails with the name as the message instead of returning null, so a missing actor shows up
     * here and not as a later tap on null.
     */
    private Actor named(Group group, String name) {
        Actor actor = group.findActor(name);
        assertNotNull(name, actor);
        return actor;
    }

    @Test
    public void splashEntersMenuWithWelcome() {
        assertNotNull(label(h.game.stage.getRoot(), "Welcome Guest"));
    }

    @Test
    public void dailyBonusCollectsTodaysCoinsOnce() throws Exception {
        // The daily bonus button is a Sprite, not an actor, so the tap goes to its bounding
        // rectangle; the frames let the dialog open.
        h.tap(((Sprite) field(menu, "dailyBonusButton")).getBoundingRectangle());
        h.frames(40);
        DailyRewardWidget today = h.find(DailyRewardWidget.class);
        // The second child of today's reward widget is its collect button.
        Actor collect = today.getChildren().get(1);
        h.tap(collect);
        // 1250 is the starting 1000 plus 250 for today's reward.
        assertEquals(1250, h.game.getPlayerAmount());
        assertTrue(h.game.isTodayCollected());
        assertNotNull(h.find(CoinBonusDialog.class));
        // The collect button leaves the widget once used, so today's coins cannot be taken twice.
        assertNull(collect.getParent());
    }

    @Test
    public void coinsPaneAndBuyDialogStayUnpaidOnStandIn() throws Exception {
        h.tap(((Sprite) field(menu, "coinBar")).getBoundingRectangle());
        h.frames(40);
        h.tap(h.find(ClickableImageGroup.class).getChildren().get(1));
        // The plain StandInPlatform never completes a purchase, so the balance stays at 1000.
        assertEquals(1000, h.game.getPlayerAmount());
    }

    @Test
    public void buyDialogFromTheTableCreditsAPaidPack() throws Exception {
        // This platform completes every purchase at once by calling onProductPurchased with the
        // requested SKU.
        h = new GameHarness(new StandInPlatform() {
            @Override
            public void requestPurchase(String skuName, PurchaseListener listener) {
                listener.onProductPurchased(skuName);
            }
        }).enterMenu();
        h.game.setScreen(new MenuScreen(h.game));
        new InsufficientCoinsDialog(h.game).show(h.game.stage);
        h.frames(20);
        // The third child of the insufficient-coins dialog opens BuyCoinsDialog.
        h.tap(h.find(InsufficientCoinsDialog.class).getChildren().get(2));
        h.frames(20);
        BuyCoinsDialog buy = h.find(BuyCoinsDialog.class);
        h.tap(GameHarness.find(buy, ClickableImageGroup.class).getChildren().get(1));
        // 11000 is the starting 1000 plus the 10000 of the tapped pack.
        assertEquals(11000, h.game.getPlayerAmount());
    }

    @Test
    public void gameCardsOpenTablesOrTheCoinsOfferOrComingSoon() {
        // The game cards are actors named by index, and their shared parent gives access to all of
        // them.
        Group cards = (Group) named(h.game.stage.getRoot(), "2").getParent();
        h.tap(cards.findActor("2"));
        assertNotNull(h.find(ComingSoonDialog.class));

        // With 50 coins, card "0" offers coins instead of a table; ESCAPE and the frames close the
        // open dialog first.
        h.game.setPlayerAmount(50);
        h.key(Input.Keys.ESCAPE);
        h.frames(30);
        h.tap(cards.findActor("0"));
        assertNotNull(h.find(InsufficientCoinsDialog.class));

        h.key(Input.Keys.ESCAPE);
        h.frames(30);
        h.game.setPlayerAmount(1000);
        // With 1000 coins, card "1" switches to a MenuScreen.
        h.tap(cards.findActor("1"));
        assertTrue(h.game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void settingsTogglesSoundAndMusic() throws Exception {
        h.tap(((SpritePair) field(menu, "settingsButton")).getBounds());
        h.frames(20);
        SettingsDialog settings = h.find(SettingsDialog.class);
        h.tap(label(settings, "Sound"));
        h.tap(label(settings, "Music"));
        // Each tap flips its setting, so Sound tapped a second time is on again below.
        assertFalse(AudioManager.isSoundOn());
        assertFalse(AudioManager.isMusicOn());
        h.tap(label(settings, "Sound"));
        assertTrue(AudioManager.isSoundOn());
        // The shared Color.DARK_GRAY must keep full alpha, which shows the dialog did not tint the
        // static constant in place.
        assertEquals(1f, Color.DARK_GRAY.a, 0f);
    }

    /** The stand-in platform, with its rewarded video watched to the end or not as the test says. */
    private GameHarness videoWatched(final boolean[] watched) throws Exception {
        // The flag is a one-element array, so the test can change the answer after the anonymous
        // platform has captured it.
        return new GameHarness(new StandInPlatform() {
            @Override
            public void requestAd(boolean isVideo, BooleanCallback callback) {
                // Answers each ad request at once with the flag's current value.
                callback.onResult(watched[0]);
            }
        }).enterMenu();
    }

    @Test
    public void spinWheelPaysOnceADayAndAWatchedVideoGivesAnotherSpin() throws Exception {
        boolean[] watched = {false};
        h = videoWatched(watched);
        menu = (MainMenuScreen) h.game.getScreen();
        h.tap(((Sprite) field(menu, "wheelButton")).getBoundingRectangle());
        h.frames(20);
        SpinWheelDialog wheel = h.find(SpinWheelDialog.class);
        Actor spin = field(wheel, "spinButton");
        h.tap(spin);
        // Two hundred frames let the wheel stop and pay; the test fixes no prize, only that coins
        // did not drop.
        h.frames(200);
        assertTrue(h.game.getPlayerAmount() >= 1000);
        // The stored spin date marks today's spin as used, and the spin button is taken off the
        // dialog.
        assertTrue(h.game.prefs.contains("LAST_SPIN_DATE"));
        assertNull(spin.getParent());

        Group freeSpin = field(wheel, "freeSpinTable");
        // The second child of the free-spin table asks for a video; unwatched, it changes nothing.
        h.tap(freeSpin.getChildren().get(1));
        assertTrue(h.game.prefs.contains("LAST_SPIN_DATE"));
        assertNull(spin.getParent());
        watched[0] = true;
        h.tap(freeSpin.getChildren().get(1));
        // A watched video deletes the stored date and brings the spin button back, which gives one
        // more spin.
        assertFalse(h.game.prefs.contains("LAST_SPIN_DATE"));
        assertNotNull(spin.getParent());
    }

    @Test
    public void videoButtonsPayOnlyForAWatchedVideo() throws Exception {
        boolean[] watched = {false};
        h = videoWatched(watched);
        menu = (MainMenuScreen) h.game.getScreen();
        SpritePair video = field(menu, "videoButton");
        h.tap(video.getBounds());
        // Unwatched pays nothing; watched, the menu's video pays 500.
        assertEquals(1000, h.game.getPlayerAmount());
        watched[0] = true;
        h.tap(video.getBounds());
        assertEquals(1500, h.game.getPlayerAmount());

        MenuScreen table = new MenuScreen(h.game);
        h.game.setScreen(table);
        SpritePair tableVideo = field(table, "videoButton");
        watched[0] = false;
        // The table screen's video button pays only for a watched video, 250 each time.
        h.tap(tableVideo.getBounds());
        assertEquals(1500, h.game.getPlayerAmount());
        watched[0] = true;
        h.tap(tableVideo.getBounds());
        assertEquals(1750, h.game.getPlayerAmount());
    }

    @Test
    public void profileChangesAvatarAndName() throws Exception {
        // The mocked input answers every text prompt at once with a name padded by spaces; the
        // check below expects it trimmed.
        doAnswer(inv -> {
            ((Input.TextInputListener) inv.getArgument(0)).input(" Ravi ");
            return null;
        }).when(h.input).getTextInput(any(), anyString(), anyString(), anyString());
        h.tap(((Sprite) field(menu, "nameBar")).getBoundingRectangle());
        h.frames(20);
        ProfileDialog profile = h.find(ProfileDialog.class);
        // Tapping the avatar actor named "player3" makes that name the game's image name.
        h.tap(named(profile, "player3"));
        assertEquals("player3", h.game.getDefaultImageName());
        h.tap((Actor) field(profile, "nameField"));
        // The tenth child of the profile dialog saves, storing the trimmed name.
        h.tap(profile.getChildren().get(9));
        assertEquals("Ravi", h.game.getPlayerName());
    }

    @Test
    public void backOnTheGamesOpensExitAndYesQuits() {
        // ESCAPE on the menu opens ExitDialog, and its third child confirms by calling exit on the
        // mocked application.
        h.key(Input.Keys.ESCAPE);
        ExitDialog exit = h.find(ExitDialog.class);
        h.tap(exit.getChildren().get(2));
        verify(h.app).exit();
    }

    @Test
    public void rateUsButtonShowsRatingAndConfirmWithoutStarsAsksForFeedback() throws Exception {
        h.tap(((SpritePair) field(menu, "rateUsButton")).getBounds());
        h.frames(20);
        BillingHelper rate = h.find(BillingHelper.class);
        Group buttons = (Group) rate.getChildren().get(1);
        // The third button confirms with no stars chosen, which leads to the feedback prompt.
        h.tap(buttons.getChildren().get(2));
        h.frames(20);
        assertNotNull(label(h.game.stage.getRoot(), "Any Suggestions?"));
        // The dialog's show flag is now stored false, which stops the rate dialog from appearing
        // again by itself.
        assertFalse(h.app.getPreferences("com.renreto.teenpatti_dialog.prefs").getBoolean("com.renreto.teenpatti_dialog.show", true));
    }
}
