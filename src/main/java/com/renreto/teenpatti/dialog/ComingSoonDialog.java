/*
 * Shows a single coming-soon picture with a close cross over a dimmed screen, animated in and out
 * by scaling. Everything sits in one transform-enabled table so that show and hide can scale the
 * whole group together, and hide delays the base dialog's hide until the shrink has finished.
 */
package com.renreto.teenpatti.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.ui.UiUtils;

public class ComingSoonDialog extends BaseDialog {

	private final Table table;
	private MainGame game;

	public ComingSoonDialog(final MainGame game) {

		super(game.defaultFont, Color.WHITE);
		this.game = game;
		table = new Table();
		table.setSize(getWidth(), getHeight());
		// Without transform enabled, the scale actions on the table would not change how its
		// children are drawn.
		table.setTransform(true);
		// The scaling pivot is 1280 × 0.84375 = 1080 across and 360 up, so the picture grows from
		// that point, right of the screen centre, and shrinks back toward it.
		table.setOrigin(1280 * 0.84375f, 720 / 2f);
		addActor(table);

		Image image = new Image(game.skin.getDrawable("coming-soon"));
		
		image.setPosition(640f, 360f, Align.center);
		table.addActor(image);

		Image cross = new Image(game.skin.getDrawable("cross"));
		// Centres the cross on a point 10 units in from the picture's top-right corner.
		cross.setPosition(image.getRight() - 10, image.getTop() - 10, Align.center);
		table.addActor(cross);

		cross.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				AudioManager.playPress();
				close();
			}
		});
	}

	public void draw(Batch batch, float parentAlpha) {

		UiUtils.fadeScreen(batch, parentAlpha, game);
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void dismiss() {
		AudioManager.playPress();
		close();
	}

	@Override
	public BaseDialog show(Stage stage, Action action) {

		// Scale is reset to 0 and then grows to full size over half a second.
		table.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.scaleTo(1, 1, 0.5f)));
		return super.show(stage, action);
	}

	@Override
	public void hide(final Action action) {

		// The base hide runs only from the final run action, after the half-second shrink, so the
		// dialog stays on stage until the table has vanished.
		table.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				ComingSoonDialog.super.hide(action);
			}
		})));
	}
}
