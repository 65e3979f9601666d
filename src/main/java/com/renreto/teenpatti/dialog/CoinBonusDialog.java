/*
 * Shows a congratulation popup announcing a chip award over a faded screen; it closes from the
 * cross or the back key. The box, title, coin icon and amount are placed at fixed coordinates
 * around (640, 360). show plays the free-chips sound before handing off to BaseDialog.
 */
package com.renreto.teenpatti.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.ui.UiUtils;

public class CoinBonusDialog extends BaseDialog {
    private MainGame game;

    /**
     * The chips value is only formatted into the label text.
     */
    public CoinBonusDialog(MainGame game, long chips) {
        super(game.defaultFont, Color.BLACK);
        this.game = game;

        Image box = new Image(game.skin.getDrawable("exit-box"));
        box.setPosition(640, 360, Align.center);
        addActor(box);

        Label label = new Label("Congratulations", new Label.LabelStyle(game.titleFont, Color.WHITE));
        label.setAlignment(Align.center);
        label.setPosition(640, 450, Align.center);
        addActor(label);

        Image coins = new Image(game.skin.getDrawable("$"));
        // The coin icon sits 90 px in from the box's left edge, left of the amount label centered
        // at x 720.
        coins.setPosition(box.getX() + 90, 330, Align.center);
        addActor(coins);

        Label chipsLabel = new Label("You Won\n" + chips + " Chips", new Label.LabelStyle(game.titleFont, Color.WHITE));
        chipsLabel.setAlignment(Align.center);
        chipsLabel.setPosition(720, 330, Align.center);
        addActor(chipsLabel);

        Image cross = new Image(game.skin.getDrawable("cross"));
        // The close cross is centered 10 px inside the box's top-right corner.
        cross.setPosition(box.getRight() - 10, box.getTop() - 10, Align.center);
        addActor(cross);

        cross.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playPress();
                dismiss();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The fade is drawn first, so it lies behind the box and labels.
        UiUtils.fadeScreen(batch, parentAlpha, game);
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void onBackPressed() {
        AudioManager.playPress();
        dismiss();
    }

    @Override
    public BaseDialog show(Stage stage) {
        // The sound starts before the dialog is added to the stage.
        AudioManager.playFreeChips();
        return super.show(stage);
    }
}
