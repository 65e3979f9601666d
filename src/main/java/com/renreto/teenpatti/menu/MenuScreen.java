/*
 * A menu screen that draws a background, a top row of four sprite buttons, an embedded table and a
 * video button, and turns taps into dialogs shown on the game's stage. The touchUp method tests
 * the buttons in a fixed order, and the first match handles the tap. Taps that match no button go
 * to the table. The show method lays out the buttons and installs the input chain. The render
 * method lays the top row out again on every frame, so the row follows the ad banner's visibility.
 */
package com.renreto.teenpatti.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.renreto.teenpatti.BooleanCallback;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.screen.TableScreen;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.input.GameInputMultiplexer;
import com.renreto.teenpatti.dialog.CoinBonusDialog;
import com.renreto.teenpatti.dialog.HelpScreen;
import com.renreto.teenpatti.dialog.InfoScreen;
import com.renreto.teenpatti.dialog.RoomInfoDialog;
import com.renreto.teenpatti.dialog.SettingsDialog;
import com.renreto.teenpatti.ui.SpritePair;

public class MenuScreen implements InputScreen {
    public final MainGame game;
    private final Sprite background;
    /**
     * The constructor always assigns this field and no shown code clears it, yet every use still
     * checks it for null.
     */
    private TableScreen table;
    private final SpritePair backButton, helpButton, infoButton, settingsButton, videoButton;

    public MenuScreen(MainGame game) {
        this.game = game;
        this.background = game.skin.getSprite("bg");
        table = new TableScreen();
        this.backButton = new SpritePair(game.skin.getSprite("back"), game.skin.getSprite("back2"));
        this.helpButton = new SpritePair(game.skin.getSprite("help"), game.skin.getSprite("help2"));
        this.infoButton = new SpritePair(game.skin.getSprite("info"), game.skin.getSprite("info2"));
        this.settingsButton = new SpritePair(game.skin.getSprite("settings"), game.skin.getSprite("settings2"));
        this.videoButton = new SpritePair(game.skin.getSprite("video"), game.skin.getSprite("video3"));
        // The video button is placed once at the bottom left, and layoutButtons never moves it.
        videoButton.setPosition(50, 50);
        // The table is already assigned here, so the null check passes and the table's base bet
        // starts at 50.
        setChips(50);
    }

    public void setChips(int chips) {
        if (table != null) {
            table.table.setBaseBet(chips);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (table != null) {
            // Each released key reaches the table's debug hook. Returning false still lets later
            // processors see the key.
            table.onDebugKey(keycode);
        }
        return false;
    }

    @Override
    public boolean onBack() {
        AudioManager.playPress();
        // The back action opens an info dialog instead of leaving the screen. The touchUp method
        // reuses it for the back button.
        new InfoScreen(game).show(game.stage);
        return true;
    }

    @Override
    public boolean touchDown(float x, float y) {
        return false;
    }

    @Override
    public boolean touchDownWithButton(float x, float y, int button) {
        return false;
    }

    @Override
    public boolean touchUp(float x, float y) {
        // Only the first button whose bounds contain the point handles the tap. The coordinates
        // must be in the same 1280-wide space that layoutButtons uses.
        if (backButton.getBounds().contains(x, y)) {
            onBack();
            return true;
        } else if (helpButton.getBounds().contains(x, y)) {
            AudioManager.playPress();
            new HelpScreen(game).show(game.stage);
            return true;
        } else if (infoButton.getBounds().contains(x, y)) {
            AudioManager.playPress();
            // If the table is null, the tap is still consumed, and only the press sound plays.
            if (table != null)
                new RoomInfoDialog(game, table.table.getBaseBet(), table.table.getMaxSeats(), table.table.getMaxBet(), table.table.getMaxPot()).show(game.stage);
            return true;
        } else if (videoButton.getBounds().contains(x, y)) {
            AudioManager.playPress();
            // The bonus is granted only from the requestAd callback, when it reports a watched
            // video; each such callback adds a fixed 250 to the current amount.
            if (game.showInterstitial(true)) {
                game.requestAd(true, new BooleanCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (!success) return;
                        game.setPlayerAmount(game.getPlayerAmount() + 250L);
                        new CoinBonusDialog(game, 250L).show(game.stage);

                    }
                });
            }else {
                game.showToast("Video ads not available.");
            }
            return true;
        } else if (settingsButton.getBounds().contains(x, y)) {
            AudioManager.playPress();
            new SettingsDialog(game, true).show(game.stage);
            return true;
        }
        // This forwarding happens on touch release, not on press.
        if (table != null) {
            return table.onTouchDown(x, y);
        }
        return true;
    }

    @Override
    public boolean touchDragged(float x, float y) {
        return false;
    }

    @Override
    public boolean mouseMoved(float x, float y) {
        return false;
    }

    @Override
    public void show() {
        game.stage.clear();
        // The top edge is 640 when the banner shows and 720 otherwise, minus the back button's
        // height. For example, a height of 60 with the banner gives 580, and layoutButtons then
        // places the row at 575.
        layoutButtons((game.isAdBannerVisible() ? 640.0F : 720.0F) - backButton.getHeight());
        InputMultiplexer multiplexer = new InputMultiplexer();
        // Processor order matters: dialogs on the game stage see input first, then the table's
        // stage, then GameInputMultiplexer.
        multiplexer.addProcessor(game.stage);
        if (table != null)
            multiplexer.addProcessor(table.getStage());
        multiplexer.addProcessor(new GameInputMultiplexer(game));
        Gdx.input.setInputProcessor(multiplexer);
        game.resumeAudio();
    }

    @Override
    public void render(float dt) {
        background.draw(game.batch);
        backButton.draw(game.batch);
        helpButton.draw(game.batch);
        infoButton.draw(game.batch);
        settingsButton.draw(game.batch);
        if (table != null) {
            table.update(dt);
            table.render(game.batch);
        }
        // The video button is drawn after the table, so it appears on top of the table.
        videoButton.draw(game.batch);
        float height = game.isAdBannerVisible() ? 640.0F : 720.0F;
        layoutButtons(height - backButton.getHeight());
    }

    @Override
    public void resize(int width, int height) {
        // Only the table's viewport follows the window size; the button layout keeps fixed
        // coordinates.
        if (table != null) table.getStage().getViewport().update(width, height);
    }

    @Override
    public void hide() {
        game.pauseAudio();
        AudioManager.stopTimerTick();
    }

    @Override
    public void dispose() {
        if (table != null) table.dispose();
    }

    public void goToTable() {
        // This opens a new MainMenuScreen and calls showRateUsDialog with false.
        game.setScreen(new MainMenuScreen(game));
        game.showRateUsDialog(false);
    }

    public void disableTable() {
        if (table != null) table.table.setActive(false);
    }

    // Places the top button row just below the given top edge; settings sits at the right edge.
    public void layoutButtons(float top) {
        // With a 5 pixel margin and 10 pixel gaps, a back button 60 wide at x=5 puts the help
        // button at x=75.
        top -= 5;
        backButton.setPosition(5, top);
        helpButton.setPosition(backButton.getX() + backButton.getWidth() + 10, top);
        infoButton.setPosition(helpButton.getX() + helpButton.getWidth() + 10, top);
        // The settings button is right-aligned against a 1280-wide layout.
        settingsButton.setPosition(1280.0F - settingsButton.getWidth() - 5, top);
    }
}
