/*
 * Asks the local player to accept or reject a side show between two seats of the given
 * TableScreen. The constructor looks up both players by the ids the screen stores. It draws each
 * player it finds as a framed avatar on either side of a "V/S" label. The accept and reject images
 * dismiss the dialog and then call the screen's matching method. draw fades the screen before
 * drawing the dialog's actors.
 */
package com.renreto.teenpatti.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.screen.TableScreen;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.seat.PlayerSeat;
import com.renreto.teenpatti.ui.UiUtils;

public class SideShowDialog extends BaseDialog {
    private MainGame game;


    public SideShowDialog(MainGame game, final TableScreen screen) {
        super(game.defaultFont, Color.BLACK);

        this.game = game;
        Image dialogBox = new Image(game.skin.getDrawable("exit-box"));
        dialogBox.setSize(567, 268);
        dialogBox.setPosition(640, 360, Align.center);
        addActor(dialogBox);

        Label.LabelStyle titleStyle = new Label.LabelStyle(game.boldFont, Color.valueOf("F0D335"));
        Label label = new Label("Side Show Requested", titleStyle);
        label.setAlignment(Align.center);
        label.setPosition(640, 450, Align.center);
        addActor(label);


        // A null result for either id only leaves that avatar out; the title, "V/S" label and both
        // buttons are still built.
        final PlayerSeat initiatorSeat = screen.table.findPlayer(screen.sideShowInitiatorId);
        PlayerSeat targetSeat = screen.table.findPlayer(screen.sideShowTargetId);

        if (initiatorSeat != null) {
            Image initiatorImage = new Image(initiatorSeat.getAvatarSprite()) {
                // Read once when the image is built; every frame draws through this stored
                // reference.
                Drawable drawable = initiatorSeat.getAvatarDrawable();

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    drawable.draw(batch, getX(), getY(), getWidth(), getHeight());
                    super.draw(batch, parentAlpha);
                    screen.frame1Drawable.draw(batch, getX() - 5, getY() - 8, getWidth() * 1.15f, getHeight() * 1.15f);
                }
            };
            initiatorImage.setSize(100, 100);
            // Centred a quarter of the way across the 567-wide box, about 142 from its left edge,
            // and at half its height.
            initiatorImage.setPosition(dialogBox.getX() + dialogBox.getWidth() / 4, dialogBox.getY() + dialogBox.getHeight() / 2, Align.center);
            addActor(initiatorImage);
        }

        if (targetSeat != null) {
            Image targetImage = new Image(targetSeat.getAvatarSprite()) {
                Drawable drawable = targetSeat.getAvatarDrawable();

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    drawable.draw(batch, getX(), getY(), getWidth(), getHeight());
                    super.draw(batch, parentAlpha);
                    screen.frame1Drawable.draw(batch, getX() - 5, getY() - 8, getWidth() * 1.15f, getHeight() * 1.15f);
                }
            };
            targetImage.setSize(100, 100);
            // Mirrors the initiator, three quarters of the way across the box.
            targetImage.setPosition(dialogBox.getX() + dialogBox.getWidth() * 3 / 4, dialogBox.getY() + dialogBox.getHeight() / 2, Align.center);
            addActor(targetImage);
        }

        Label.LabelStyle labelStyle = new Label.LabelStyle(game.boldFont, Color.valueOf("F0D335"));
        label = new Label("V/S", labelStyle);
        label.setPosition(640, 360, Align.center);
        addActor(label);
        Image acceptButton = new Image(game.skin.getDrawable("accept"));
        acceptButton.setPosition(dialogBox.getX() + 160, dialogBox.getY() + 50, Align.center);
        addActor(acceptButton);
        acceptButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playPress();
                dismiss();

                // Runs only after dismiss, so the screen acts on the answer with this dialog
                // already dismissed.
                screen.acceptSideShow();
            }
        });
        Image rejectButton = new Image(game.skin.getDrawable("reject"));
        // Centring at right - 100 - width / 2 puts the button's right edge exactly 100 short of
        // the box's right edge.
        rejectButton.setPosition(dialogBox.getRight()-100-rejectButton.getWidth()/2, dialogBox.getY() + 50, Align.center);
        addActor(rejectButton);
        rejectButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playPress();
                dismiss();

                screen.rejectSideShow();
            }
        });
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
