/*
 * Shows a room's boot amount and its blind, chaal and pot limits as a two-column table on a panel
 * over a faded screen. Any limit of zero is shown as "unlimited", while the boot amount is always
 * shown as a plain number. The cross image and onBackPressed both play the press sound and
 * dismiss.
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

public class RoomInfoDialog extends BaseDialog {
    private MainGame game;


    public RoomInfoDialog(final MainGame game,
                          final long bootAmount,
                          final int blindLimit,
                          final long chaalLimit,
                          final long potLimit) {
        super(game.defaultFont, Color.BLACK);

        this.game = game;
        Image background = new Image(game.skin.getDrawable("room-information"));
        background.setSize(444, 294);
        background.setPosition(640, 360, Align.center);
        addActor(background);

        Image back=new Image(game.skin.getDrawable("cross"));
        // Centred 10 units in from the panel's top-right corner, so the cross sits across the
        // panel's edge.
        back.setPosition(background.getRight()-10,background.getTop()-10,Align.center);
        addActor(back);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playPress();
                dismiss();
            }
        });
        Table table = new Table();
        table.setPosition(640, 420,Align.center);
        table.align(Align.top);
        Label.LabelStyle labelStyle = new Label.LabelStyle(game.numberFont, Color.WHITE);
        // The 300 width on this first cell sets the width of the whole label column, so later rows
        // line up without repeating it.
        table.add(new Label("Boot Amount", labelStyle)).align(Align.left).width(300);
        table.add(new Label(bootAmount + "", labelStyle));

        table.row();
        table.add(new Label("Blind limit", labelStyle)).align(Align.left);
        // The ternary yields either the word or the number, and + "" turns either one into text.
        // So a limit of 0 shows "unlimited" and a limit of 4 shows "4".
        table.add(new Label((blindLimit == 0 ? "unlimited" : blindLimit) + "", labelStyle));

        table.row();
        table.add(new Label("Chaal Limit", labelStyle)).align(Align.left);
        table.add(new Label((chaalLimit == 0 ? "unlimited" : chaalLimit) + "", labelStyle));

        table.row();
        table.add(new Label("Pot Limit", labelStyle)).align(Align.left);
        table.add(new Label((potLimit == 0 ? "unlimited" : potLimit) + "", labelStyle));
        table.row();

        addActor(table);

    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        UiUtils.fadeScreen(batch,parentAlpha,game);
        super.draw(batch, parentAlpha);
    }



    @Override
    protected void onBackPressed() {
        AudioManager.playPress();
        dismiss();
    }
}
