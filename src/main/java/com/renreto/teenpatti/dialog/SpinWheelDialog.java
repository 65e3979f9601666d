/*
 * Runs a once-a-day lucky wheel that credits the player with chips. A click on the spin image
 * picks a prize at random and rotates the wheel onto its slice. It then stores today's date in
 * prefs, adds the prize to the player's amount and shows a growing result label. updateSpinButtons
 * reads that stored date to show either the spin image or a panel that offers one more spin for
 * watching a video ad. A rewarded ad clears the date, which brings the spin image back, and the
 * spinning flag blocks new spins until the result label has faded and been removed.
 */
package com.renreto.teenpatti.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.BooleanCallback;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.ui.UiUtils;

public class SpinWheelDialog extends BaseDialog {

    private MainGame game;
    private final Image wheelImage;
    private final Image spinButton;
    /**
     * Absolute angle of the last spin's target, checked against wheelImage's current rotation when
     * the next target is computed.
     */
    private float rotation;
    private final Table freeSpinTable;
    /**
     * True from the start of spin until the result label's animation finishes.
     */
    private boolean spinning;

    public SpinWheelDialog(MainGame game) {
        super(new BitmapFont(), Color.WHITE);
        this.game = game;
        Image dragon = new Image(game.skin.getDrawable("lucky-wheel"));
        // Placed half its height below the dialog's top, and lowered by 80 when the ad banner is
        // visible.
        dragon.setPosition(640, getHeight()-dragon.getHeight()/2-(game.isAdBannerVisible()?80:0), Align.center);
        addActor(dragon);

        Image dragon2 = new Image(game.skin.getDrawable("lucky-wheel-2"));
        dragon2.setPosition(640, 300, Align.center);
        addActor(dragon2);

        wheelImage = new Image(game.skin.getDrawable("wheel"));
        wheelImage.setOrigin(Align.center);
        wheelImage.setPosition(640, 300, Align.center);
        addActor(wheelImage);

        Image wheel2 = new Image(game.skin.getDrawable("wheel-2"));
        wheel2.setOrigin(Align.center);
        // Only wheelImage ever receives rotation actions, so this overlay stays still while the
        // wheel turns.
        wheel2.setPosition(wheelImage.getX() + wheelImage.getWidth() / 2, wheelImage.getTop() - wheel2.getHeight() * 0.36f, Align.center);
        addActor(wheel2);

        spinButton = new Image(game.skin.getDrawable("spin"));
        // The spin image and freeSpinTable share this centre, and updateSpinButtons keeps only one
        // of them attached.
        spinButton.setPosition(1100, 360, Align.center);
        addActor(spinButton);
        spinButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                // Ignores clicks while a spin or its result is still animating, without even
                // playing the press sound.
                if (spinning) return;
                AudioManager.playPress();
                spin();
            }
        });


        freeSpinTable = new Table();

        Label.LabelStyle labelStyle = new Label.LabelStyle(game.boldFont, Color.WHITE);
        Label label = new Label("To get 1 more\nfree spin", labelStyle);
        label.setAlignment(Align.center);
        freeSpinTable.add(label).row();

        ImageButton watchButton = new ImageButton(game.skin.getDrawable("watch")) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Drawn at 0.6 alpha whenever game.showInterstitial(true) returns false, and at
                // the parent alpha otherwise; the click handler checks the same call before
                // requesting an ad.
                super.draw(batch, game.showInterstitial(true)?parentAlpha:0.6f);
            }
        };

        freeSpinTable.add(watchButton).row();
        freeSpinTable.add(new Label("video now.", labelStyle)).row();
        freeSpinTable.setPosition(1100, 360, Align.center);
        watchButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playPress();
                if (game.showInterstitial(true)) {
                    game.requestAd(true, new BooleanCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                // Clearing the stored date is what lets updateSpinButtons restore
                                // the spin image, and the flush writes the change to storage.
                                game.prefs.remove("LAST_SPIN_DATE");
                                game.prefs.flush();
                                updateSpinButtons();
                            } else game.showToast("You have skipped the video.");
                        }
                    });
                } else game.showToast("Video ads not available yet. Try again later!");

            }
        });

        // Called here so the first frame already shows the right control for today.
        updateSpinButtons();
    }

    private void spin() {
        spinning = true;

        // Starts the new target at the next whole turn above the wheel's current angle. After a
        // finished spin, rotation equals the wheel's angle. For example, after a 500 prize from 0
        // both are 1550, and 1550 % 360 = 110, so the base is 360 - 110 + 1550 = 1800. The 500
        // slice then lands at 1800 + 1080 + 110 = 2990, again 110 past a full turn. From 0 the
        // base is 360, so the first spin turns one extra time.
        float targetRotation = 360f - (rotation % 360f) + wheelImage.getRotation();
        int finalAmount = 0;
        // Both ends are included, giving 101 equally likely values. 0–19 and 100 fall to the last
        // branch and win nothing. 10 values win 250, 20 each win 500 and 750, 15 win 1000, and 5
        // each win 1250, 1500 and 2000.
        int randomValue = MathUtils.random(0, 100);

        // three full turns plus the offset of the prize's slice
        if (randomValue >= 20 && randomValue < 30) {
            finalAmount = 250;
            targetRotation += 360 * 3 + 65;
        } else if (randomValue >= 30 && randomValue < 50) {
            finalAmount = 500;
            targetRotation += 360 * 3 + 110;
        } else if (randomValue >= 50 && randomValue < 70) {
            finalAmount = 750;
            targetRotation += 360 * 3 + 160;
        } else if (randomValue >= 70 && randomValue < 85) {
            finalAmount = 1000;
            targetRotation += 360 * 3 + 200;
        } else if (randomValue >= 85 && randomValue < 90) {
            finalAmount = 1250;
            targetRotation += 360 * 3 + 245;
        } else if (randomValue >= 90 && randomValue < 95) {
            finalAmount = 1500;
            targetRotation += 360 * 3 + 290;
        } else if (randomValue >= 95 && randomValue < 100) {
            finalAmount = 2000;
            targetRotation += 360 * 3 + 340;
        } else {
            // A zero prize stops 17.5 degrees past a full turn.
            targetRotation += 360 * 3 + 17.5f;
        }
        System.out.println(finalAmount);
        rotation = targetRotation;
        final int wonAmount = finalAmount;
        // The wheel turns to the target over 3 seconds, and only then does the runnable record the
        // day and pay out.
        wheelImage.addAction(Actions.sequence(Actions.rotateTo(targetRotation, 3), Actions.run(new Runnable() {
            @Override
            public void run() {

                // The date is written and flushed before the amount is added, so the day counts as
                // used whatever the prize, including 0.
                game.prefs.putString("LAST_SPIN_DATE", UiUtils.getTodayDate()).flush();
                game.setPlayerAmount(game.getPlayerAmount() + wonAmount);
                Label.LabelStyle labelStyle = new Label.LabelStyle(game.titleFont, Color.WHITE);
                labelStyle.background = game.skin.getDrawable("lucky-wheel-2");
                // Padding of 150 on every side of the background keeps the text well inside the
                // image.
                labelStyle.background.setTopHeight(150);
                labelStyle.background.setBottomHeight(150);
                labelStyle.background.setLeftWidth(150);
                labelStyle.background.setRightWidth(150);
                Label label = new Label(wonAmount == 0 ? "Oops\nTry another spin!" : "Congrats\nYou won\n" + wonAmount + " chips.", labelStyle);
                label.setAlignment(Align.center);
                final Container<Label> container = new Container<>(label);
                // A Group without transform ignores its scale, so scaleTo would show no change.
                container.setTransform(true);
                container.setPosition(640, 360, Align.center);
                addActor(container);
                // Grows the label to twice its size over 2 seconds and fades it out over 0.5. Only
                // then does it release the spinning lock and swap in the free-spin panel.
                container.addAction(Actions.sequence(Actions.scaleTo(2, 2, 2), Actions.alpha(0, 0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        spinning = false;
                        updateSpinButtons();
                        container.remove();
                    }
                })));
            }
        })));
    }

    private void updateSpinButtons() {
        // A spin counts for the day only while the stored string exactly equals
        // UiUtils.getTodayDate().
        boolean spunToday = game.prefs.getString("LAST_SPIN_DATE", "").equals(UiUtils.getTodayDate());
        if (spunToday) {
            spinButton.remove();
            // The parent checks attach each actor only when it is not already in the dialog.
            if (freeSpinTable.getParent() == null) addActor(freeSpinTable);
        } else {
            freeSpinTable.remove();
            if (spinButton.getParent() == null) addActor(spinButton);
        }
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
