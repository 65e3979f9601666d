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
import com.renreto.teenpatti.menu.MenuScreen;
import com.renreto.teenpatti.ui.UiUtils;

/**
 * Asked when the player backs out of a table. Yes leaves through MenuScreen.goToTable, no and
 * back stay at the table.
 */
public class InfoScreen extends BaseDialog {
    private final MainGame game;

    public InfoScreen(final MainGame game) {
        super(game.defaultFont, Color.WHITE);
        this.game = game;
        Image box = new Image(game.skin.getDrawable("exit-box"));
        box.setPosition(640, 360, Align.center);
        addActor(box);

        Label label = new Label("Do you want to leave the table ?", new Label.LabelStyle(game.titleFont, Color.WHITE));
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setWidth(box.getWidth() * 0.8f);
        label.setPosition(640, 400, Align.center);
        addActor(label);

        Image yesButton = new Image(game.skin.getDrawable("yes"));
        yesButton.setPosition(box.getX() + 150, box.getY() + 50, Align.center);
        addActor(yesButton);
        Image noButton = new Image(game.skin.getDrawable("no"));
        noButton.setPosition(box.getX() + 430, box.getY() + 50, Align.center);
        addActor(noButton);

        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                onBackPressed();
            }
        });
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playPress();
                ((MenuScreen) game.getScreen()).goToTable();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        UiUtils.fadeScreen(batch, parentAlpha, game);
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void onBackPressed() {
        AudioManager.playPress();
        dismiss();
    }
}
