/*
 * Builds a box holding a wrapped message, a buy button and a cross, all placed from the box's
 * bounds. Buy closes this dialog and then opens a coins offer, chosen by the game's current screen
 * when the button is clicked. The cross and back play the press sound and dismiss. draw dims the
 * screen behind the dialog first.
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
import com.renreto.teenpatti.menu.MainMenuScreen;
import com.renreto.teenpatti.ui.UiUtils;

/**
 * Tells the player that the balance is too low to play and opens the coins offer: the menu's
 * coins pane on the main menu, the buy coins dialog elsewhere.
 */
public class InsufficientCoinsDialog extends BaseDialog {
    private final MainGame game;

    public InsufficientCoinsDialog(final MainGame game) {
        super(game.defaultFont, Color.WHITE);
        this.game = game;
        Image box = new Image(game.skin.getDrawable("exit-box"));
        // The box keeps its drawable's own size, centred on the stage, so its size sets the
        // positions of the items below.
        box.setPosition(640, 360, Align.center);
        addActor(box);

        Label label = new Label("You don't have enough coins to play.", new Label.LabelStyle(game.titleFont, Color.WHITE));
        label.setWrap(true);
        label.setAlignment(Align.center);
        // Lines break at 80% of the box width; a box 600 wide would wrap the text at 480.
        label.setWidth(box.getWidth() * 0.8f);
        // The message is centred at y 400, above the stage centre, leaving the lower part of the
        // box for the buy button.
        label.setPosition(640, 400, Align.center);
        addActor(label);

        Image buyButton = new Image(game.skin.getDrawable("buy"));
        // The buy button is centred 50 above the bottom edge of the box.
        buyButton.setPosition(640, box.getY() + 50, Align.center);
        addActor(buyButton);
        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playPress();
                // close runs first and hands keyboard focus back. A BuyCoinsDialog shown next
                // therefore records that actor as its previous focus, not this dialog that is
                // fading out.
                close();
                // The screen is checked at click time. The main menu has its own coins pane; any
                // other screen gets a BuyCoinsDialog on the game's stage.
                if (game.getScreen() instanceof MainMenuScreen) {
                    ((MainMenuScreen) game.getScreen()).showCoinsPane();
                } else {
                    new BuyCoinsDialog(game).show(game.stage);
                }
            }
        });

        Image cross = new Image(game.skin.getDrawable("cross"));
        // Same corner rule as the help panel: the cross is centred 10 inside the box's top-right
        // corner.
        cross.setPosition(box.getRight() - 10, box.getTop() - 10, Align.center);
        addActor(cross);
        cross.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                onBackPressed();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Dimming first, then the dialog's actors on top of it.
        UiUtils.fadeScreen(batch, parentAlpha, game);
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void onBackPressed() {
        // Back and the cross share this path: sound, then the base fade-out.
        AudioManager.playPress();
        dismiss();
    }
}
