/*
 * Asks the player to confirm quitting, with yes and no images on a box over a faded screen. No and
 * back both dismiss with a press sound. Yes plays the sound and calls onYes, which quits the game.
 * The protected constructor and overridable onYes let a subclass reuse the same layout for another
 * yes/no question.
 */
package com.renreto.teenpatti.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.ui.UiUtils;

public class ExitDialog extends BaseDialog {
    private MainGame game;

    public ExitDialog(MainGame game) {
        this(game, "Do you really want to quit ?");
    }

    /**
     * Both buttons are placed from the box's lower-left corner, which comes from the exit-box
     * drawable's size: 150 and 430 px to the right, 50 px up.
     */
    protected ExitDialog(MainGame game, String question) {
        super(game.defaultFont, Color.WHITE);
        this.game = game;
        Image exitBox = new Image(game.skin.getDrawable("exit-box"));
        exitBox.setPosition(640, 360, Align.center);

        addActor(exitBox);
        Label label = new Label(question, new Label.LabelStyle(game.titleFont, Color.WHITE));
        label.setWrap(true);
        label.setAlignment(Align.center);
        // Wrapping at 80% of the box width keeps long questions inside it.
        label.setWidth(exitBox.getWidth() * 0.8f);
        label.setPosition(640, 400, Align.center);
        addActor(label);

        Image yesButton = new Image(game.skin.getDrawable("yes"));
        yesButton.setPosition(exitBox.getX() + 150, exitBox.getY() + 50, Align.center);
        addActor(yesButton);

        Image noButton = new Image(game.skin.getDrawable("no"));
        noButton.setPosition(exitBox.getX() + 430, exitBox.getY() + 50, Align.center);
        addActor(noButton);

        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                // Delegates to onBackPressed, so tapping no and pressing back behave the same,
                // with a single press sound.
                onBackPressed();
            }
        });
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playPress();
                onYes();

            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The fade is drawn before the dialog's children, so it stays behind them.
        UiUtils.fadeScreen(batch, parentAlpha, game);
        super.draw(batch, parentAlpha);
    }

    protected void onYes() {
        game.quit();
    }

    @Override
    protected void onBackPressed() {
        AudioManager.playPress();
        dismiss();
    }
}
