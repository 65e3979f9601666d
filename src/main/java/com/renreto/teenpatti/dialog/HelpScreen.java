/*
 * Builds the whole rules panel once, in the constructor. It has a box, a table with a heading, one
 * numbered row per entry of HANDS and a closing note, and a cross on the box's top-right corner.
 * draw dims the screen before the panel's own actors are drawn. The cross and back both play the
 * press sound and close with the base fade-out.
 */
package com.renreto.teenpatti.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.ui.UiUtils;

/**
 * The rules: the hand ranks in the order GameTable.decideWinner tests them, closed by the cross
 * or by back.
 */
public class HelpScreen extends BaseDialog {
    /**
     * Highest hand first. Each row is {name, description}, and its index plus one is the number
     * shown.
     */
    private static final String[][] HANDS = {
            {"Trail", "Three cards of the same rank"},
            {"Pure Sequence", "Three running cards of one suit"},
            {"Sequence", "Three running cards"},
            {"Color", "Three cards of one suit"},
            {"Pair", "Two cards of the same rank"},
            {"High Card", "None of the above; the highest card wins"},
    };
    private final MainGame game;

    public HelpScreen(MainGame game) {
        super(game.defaultFont, Color.WHITE);
        this.game = game;
        Image box = new Image(game.skin.getDrawable("exit-box"));
        box.setSize(760, 480);
        // A 760x480 box centred on (640, 360) covers x 260 to 1020 and y 120 to 600 of the stage.
        box.setPosition(640, 360, Align.center);
        addActor(box);

        Table table = new Table();
        // The heading spans both columns, drawn in the bold font and a gold colour given as hex.
        table.add(new Label("Hand ranks, highest first", new Label.LabelStyle(game.boldFont, Color.valueOf("F0D335")))).colspan(2).padBottom(15).row();
        Label.LabelStyle nameStyle = new Label.LabelStyle(game.smallFont, Color.WHITE);
        Label.LabelStyle textStyle = new Label.LabelStyle(game.labelFont, Color.WHITE);
        for (int i = 0; i < HANDS.length; i++) {
            // Left column, 260 wide: for i = 0 the label reads "1. Trail".
            table.add(new Label((i + 1) + ". " + HANDS[i][0], nameStyle)).align(Align.left).width(260).pad(6);
            // row() closes each line after its description, so the next hand starts a new row.
            table.add(new Label(HANDS[i][1], textStyle)).align(Align.left).width(400).pad(6).row();
        }
        // The note spans both columns below the last hand.
        table.add(new Label("Ranks run 2 up to Ace; equal hands are decided card by card.", textStyle)).colspan(2).padTop(15);
        // Centred on the same point as the box, so the text sits inside it.
        table.setPosition(640, 360, Align.center);
        addActor(table);

        Image cross = new Image(game.skin.getDrawable("cross"));
        // With Align.center the cross is centred 10 inside the top-right corner. For the box above
        // that is (1010, 590), so the cross overlaps the box edge.
        cross.setPosition(box.getRight() - 10, box.getTop() - 10, Align.center);
        addActor(cross);
        cross.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marks the click handled before the dialog reacts.
                event.handle();
                onBackPressed();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The dimming is drawn first, with the same parentAlpha the children get, so it sits under
        // the panel.
        UiUtils.fadeScreen(batch, parentAlpha, game);
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void onBackPressed() {
        // The sound plays before dismiss starts the 0.4 second fade-out, so the cross and back
        // sound the same.
        AudioManager.playPress();
        dismiss();
    }
}
