/*
 * Shows a scrollable coin shop of five packs over a faded screen and hands the chosen pack's id to
 * MainMenuScreen.purchaseCoins. One click listener serves every row. It reads the id from the
 * clicked actor's user object and calls purchase. The back button and onBackPressed both just
 * dismiss the dialog, and draw fades the screen before the dialog's own actors are drawn.
 */
package com.renreto.teenpatti.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.menu.MainMenuScreen;
import com.renreto.teenpatti.ui.ClickableImageGroup;
import com.renreto.teenpatti.ui.UiUtils;

public class BuyCoinsDialog extends BaseDialog {

    /**
     * Kept so that purchase and draw can reach the game after construction.
     */
    private MainGame game;

    public BuyCoinsDialog(final MainGame game) {
        super(game.defaultFont, Color.WHITE);

        this.game = game;
        Image chipImage = new Image(game.skin.getDrawable("buy-coins"));

        Table scrollTable = new Table();
        ScrollPane scrollPane = new ScrollPane(scrollTable);
        addActor(scrollPane);

        scrollPane.setSize(805, 580);
        // The header image is a loose actor of scrollTable, not a cell, so it is placed by hand.
        // It is centred across the 805-wide pane with its top touching the pane's top, and moved
        // 80 lower when the ad banner is visible.
        chipImage.setPosition(scrollPane.getWidth() / 2, scrollPane.getHeight() - chipImage.getHeight() / 2 - (game.isAdBannerVisible()?80:0), Align.center);
        scrollTable.addActor(chipImage);
        scrollPane.setPosition(250, 135);


        // An empty 180-high row reserves room for the header image above the pack list.
        scrollTable.add().height(180).row();
        Table table = new Table();
        table.setBackground(game.skin.getDrawable("buy-black"));


        scrollTable.add(table);


        // Relies on each row's clicked actor carrying its pack id as a String user object; the
        // cast fails on any other type.
        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playPress();
                String name = (String) event.getTarget().getUserObject();
                purchase(name);

            }
        };


        // Each row is 769 wide (36 less than the 805-wide pane) and 69 high, and its first
        // argument is the id that purchase later receives.
        table.add(new ClickableImageGroup("10kcoins", game.skin.getDrawable("buy-1"), game.skin.getDrawable("buy"), clickListener)).width(769).height(69).row();
        table.add(new ClickableImageGroup("25kcoins", game.skin.getDrawable("buy-2"), game.skin.getDrawable("buy"), clickListener)).width(769).height(69).row();
        table.add(new ClickableImageGroup("50kcoins", game.skin.getDrawable("buy3"), game.skin.getDrawable("buy"), clickListener)).width(769).height(69).row();
        table.add(new ClickableImageGroup("75kcoins", game.skin.getDrawable("buy4"), game.skin.getDrawable("buy"), clickListener)).width(769).height(69).row();
        table.add(new ClickableImageGroup("1lcoins", game.skin.getDrawable("buy5"), game.skin.getDrawable("buy"), clickListener)).width(769).height(69).row();


        // Added to scrollTable as a loose actor, so it moves with the scrolled content rather than
        // staying fixed on screen.
        ImageButton back=new ImageButton(game.skin.getDrawable("back"),game.skin.getDrawable("back2"));
        back.setPosition(10,380);
        scrollTable.addActor(back);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                // Unlike the pack rows, this path plays no press sound.
                onBackPressed();
            }
        });

    }

    private void purchase(String id) {
        MainMenuScreen.purchaseCoins(game, id);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        UiUtils.fadeScreen(batch,parentAlpha,game);
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void onBackPressed() {
        dismiss();
    }
}
