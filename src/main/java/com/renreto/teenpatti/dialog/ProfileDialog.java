/*
 * Profile editor that lets the player pick one of nine avatars and edit their name. An avatar
 * choice is applied to the game at once and refreshes the main menu's avatar, but the name is
 * saved only when the Done button goes through dismiss; the cross closes without saving it. The
 * large preview reads the avatarSprite and avatarDrawable fields on every draw, so the avatar
 * click handler only has to replace those fields for the preview to change.
 */
package com.renreto.teenpatti.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.menu.MainMenuScreen;
import com.renreto.teenpatti.ui.UiUtils;

public class ProfileDialog extends BaseDialog {

	private final MainGame game;
	/**
	 * Replaced after each avatar click and read every frame by the preview image.
	 */
	private Sprite avatarSprite;
	/**
	 * Frame drawn behind the preview. It is looked up by the game's default image name and
	 * refreshed together with avatarSprite.
	 */
	private Drawable avatarDrawable;
	private final TextField nameField;

	public ProfileDialog(final MainGame game) {

		super(game.defaultFont, Color.BLACK);
		this.game = game;

		Image rateBoxBg = new Image(game.skin.getDrawable("rate-us-box"));
		rateBoxBg.setSize(856, 614);
		rateBoxBg.setPosition(640, 340, Align.center);
		addActor(rateBoxBg);

		Image heading = new Image(game.skin.getDrawable("profile"));
		heading.setPosition(640, rateBoxBg.getTop() - 90, Align.center);
		addActor(heading);

		Image cross = new Image(game.skin.getDrawable("cross"));
		cross.setPosition(rateBoxBg.getRight() - 50, rateBoxBg.getTop() - 40, Align.center);
		addActor(cross);

		cross.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				AudioManager.playPress();
				// Calls close rather than dismiss, so text typed into the name field is not
				// stored.
				close();
			}
		});

		Label.LabelStyle labelStyle = new Label.LabelStyle(game.numberFont, Color.WHITE);

		Label pictureLabel = new Label("Change Your Picture", labelStyle);
		pictureLabel.setPosition(rateBoxBg.getX() + 100, rateBoxBg.getTop() - 217);
		addActor(pictureLabel);

		avatarSprite = game.getPlayerSprite();
		avatarDrawable = game.getPlayerDrawable(game.getDefaultImageName());

		// This draw override never paints the white_circle drawable; the image only supplies the
		// bounds.
		Image avatarFrame = new Image(game.skin.getDrawable("white_circle")) {
			public void draw(Batch batch, float parentAlpha) {
				avatarDrawable.draw(batch, getX(), getY(), getWidth(), getHeight());

				// With the 139 by 139 size set below, the sprite covers 129 by 129, starting 9
				// right and 2 up from the frame's corner, so the frame shows around it.
				avatarSprite.setBounds(getX() + 9, getY() + 2, getWidth() - 10, getHeight() - 10);
				avatarSprite.draw(batch);
			}
		};
		avatarFrame.setSize(139, 139);
		avatarFrame.setPosition(rateBoxBg.getX() + 160, rateBoxBg.getTop() - 357);
		addActor(avatarFrame);

		Label nameLabel = new Label("Enter You Name", labelStyle);
		nameLabel.setPosition(rateBoxBg.getX() + 120, rateBoxBg.getTop() - 417);
		addActor(nameLabel);

		final Drawable editIcon = game.skin.getDrawable("edit-icon");

		TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(game.scoreFont, Color.WHITE,
				game.skin.getDrawable("cursve"), null, game.skin.getDrawable("name-bar"));

		// The extra side padding keeps the text away from the edges; the 30 added on the right
		// leaves a strip for the edit icon that is drawn over it.
		textFieldStyle.background.setLeftWidth(textFieldStyle.background.getLeftWidth() + 10);
		textFieldStyle.background.setRightWidth(textFieldStyle.background.getRightWidth() + 30);
		textFieldStyle.background.setBottomHeight(8);

		nameField = new TextField(game.getPlayerName(), textFieldStyle) {

			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);

				// The icon is drawn after the field so it sits on top of the field's right end, 30
				// in from the right edge and 10 up.
				editIcon.draw(batch, getRight() - 30, getY() + 10, editIcon.getMinWidth(), editIcon.getMinHeight());
			}
		};

		nameField.setWidth(300);
		nameField.setHeight(40);
		nameField.setPosition(rateBoxBg.getX() + 100, rateBoxBg.getTop() - 457);
		addActor(nameField);
		// Disabled so the field cannot be edited in place; its text changes only through the
		// platform input dialog opened by the click listener below.
		nameField.setDisabled(true);

		nameField.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();

				// Opens the platform text input prefilled with the current name. A confirmed entry
				// replaces the field text as typed, and cancelling leaves it unchanged; trimming
				// happens later in dismiss.
				Gdx.input.getTextInput(new Input.TextInputListener() {

					@Override
					public void input(String text) {
						nameField.setText(text);
					}

					@Override
					public void canceled() {
					}
				}, "", nameField.getText(), "");
			}
		});

		Label avatarLabel = new Label("Select Your Picture", labelStyle);
		avatarLabel.setPosition(rateBoxBg.getX() + 480, rateBoxBg.getTop() - 162);
		addActor(avatarLabel);

		Image boxBg = new Image(game.skin.getDrawable("black-box_profile"));
		boxBg.setPosition(820, rateBoxBg.getTop() - 327, Align.center);
		addActor(boxBg);

		Image doneLabel = new Image(game.skin.getDrawable("done"));
		doneLabel.setPosition(640, rateBoxBg.getY() + 80, Align.center);
		addActor(doneLabel);

		doneLabel.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				// Goes through dismiss so that the name is stored before closing.
				dismiss();
			}
		});

		// The grid positions used in addAvatars are offsets from the black box's bottom-left
		// corner.
		addAvatars(boxBg.getX(), boxBg.getY());
	}

	/**
	 * Builds a 3 by 3 grid of avatars named player1 to player9 that share one click listener.
	 * Centres sit at x offsets 65, 162 and 259 and y offsets 275, 174 and 73, so neighbours are 97
	 * apart across and 101 apart down; player5, for example, is centred at (xDiff + 162, yDiff +
	 * 174).
	 */
	private void addAvatars(float xDiff, float yDiff) {

		ClickListener avatarClickListener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				AudioManager.playPress();
				// The click target is the avatar Image itself, so its name (player1 to player9) is
				// the value passed to setPlayerImage; this depends on setName being called for
				// every avatar.
				game.setPlayerImage(event.getTarget().getName());
				// Re-read after setPlayerImage so the preview picks up the new choice on its next
				// draw.
				avatarSprite = game.getPlayerSprite();
				// The cast that follows requires the current screen to be a MainMenuScreen; on any
				// other screen it throws ClassCastException.
				avatarDrawable = game.getPlayerDrawable(game.getDefaultImageName());
				((MainMenuScreen) game.getScreen()).setupAvatar();
			}
		};

		// Each avatar paints its player frame at full size and then its portrait inset over it; at
		// 90 by 90 the portrait is 80 by 80, shifted 7 to the right.
		Image avatar = new Image(game.skin.getDrawable("player1")) {

			// Looked up once, when the image is created, using the same name that setName assigns
			// below.
			Drawable frame = game.getPlayerDrawable("player1");

			public void draw(Batch batch, float parentAlpha) {
				frame.draw(batch, getX(), getY(), getWidth(), getHeight());

				getDrawable().draw(batch, getX() + 7, getY(), getWidth() - 10, getHeight() - 10);
			}
		};
		avatar.setSize(90, 90);
		avatar.setPosition(65 + xDiff, 275 + yDiff, Align.center);
		avatar.setName("player1");
		avatar.addListener(avatarClickListener);
		addActor(avatar);

		avatar = new Image(game.skin.getDrawable("player2")) {
			Drawable frame = game.getPlayerDrawable("player2");

			public void draw(Batch batch, float parentAlpha) {
				frame.draw(batch, getX(), getY(), getWidth(), getHeight());

				getDrawable().draw(batch, getX() + 7, getY() + 2, getWidth() - 10, getHeight() - 10);
			}
		};
		avatar.setSize(90, 90);
		avatar.setPosition(162 + xDiff, 275 + yDiff, Align.center);
		avatar.setName("player2");
		avatar.addListener(avatarClickListener);
		addActor(avatar);

		avatar = new Image(game.skin.getDrawable("player3")) {
			Drawable frame = game.getPlayerDrawable("player3");

			public void draw(Batch batch, float parentAlpha) {
				frame.draw(batch, getX(), getY(), getWidth(), getHeight());

				getDrawable().draw(batch, getX() + 7, getY() + 2, getWidth() - 10, getHeight() - 10);
			}
		};

		avatar.setSize(90, 90);
		avatar.setPosition(259 + xDiff, 275 + yDiff, Align.center);
		avatar.setName("player3");
		avatar.addListener(avatarClickListener);
		addActor(avatar);

		avatar = new Image(game.skin.getDrawable("player4")) {
			Drawable frame = game.getPlayerDrawable("player4");

			public void draw(Batch batch, float parentAlpha) {
				frame.draw(batch, getX(), getY(), getWidth(), getHeight());

				getDrawable().draw(batch, getX() + 7, getY() + 2, getWidth() - 10, getHeight() - 10);
			}
		};
		avatar.setSize(90, 90);
		avatar.setPosition(65 + xDiff, 174 + yDiff, Align.center);
		avatar.setName("player4");
		avatar.addListener(avatarClickListener);
		addActor(avatar);

		avatar = new Image(game.skin.getDrawable("player5")) {
			Drawable frame = game.getPlayerDrawable("player5");

			public void draw(Batch batch, float parentAlpha) {
				frame.draw(batch, getX(), getY(), getWidth(), getHeight());

				getDrawable().draw(batch, getX() + 7, getY() + 2, getWidth() - 10, getHeight() - 10);
			}
		};
		avatar.setSize(90, 90);
		avatar.setPosition(162 + xDiff, 174 + yDiff, Align.center);
		avatar.setName("player5");
		avatar.addListener(avatarClickListener);
		addActor(avatar);

		avatar = new Image(game.skin.getDrawable("player6")) {
			Drawable frame = game.getPlayerDrawable("player6");

			public void draw(Batch batch, float parentAlpha) {
				frame.draw(batch, getX(), getY(), getWidth(), getHeight());

				getDrawable().draw(batch, getX() + 7, getY() + 2, getWidth() - 10, getHeight() - 10);
			}
		};

		avatar.setSize(90, 90);
		avatar.setPosition(259 + xDiff, 174 + yDiff, Align.center);
		avatar.setName("player6");
		avatar.addListener(avatarClickListener);
		addActor(avatar);

		avatar = new Image(game.skin.getDrawable("player7")) {
			Drawable frame = game.getPlayerDrawable("player7");

			public void draw(Batch batch, float parentAlpha) {
				frame.draw(batch, getX(), getY(), getWidth(), getHeight());

				getDrawable().draw(batch, getX() + 7, getY() + 2, getWidth() - 10, getHeight() - 10);
			}
		};
		avatar.setSize(90, 90);
		avatar.setPosition(65 + xDiff, 73 + yDiff, Align.center);
		avatar.setName("player7");
		avatar.addListener(avatarClickListener);
		addActor(avatar);

		avatar = new Image(game.skin.getDrawable("player8")) {
			Drawable frame = game.getPlayerDrawable("player8");

			public void draw(Batch batch, float parentAlpha) {
				frame.draw(batch, getX(), getY(), getWidth(), getHeight());

				getDrawable().draw(batch, getX() + 7, getY() + 2, getWidth() - 10, getHeight() - 10);
			}
		};
		avatar.setSize(90, 90);
		avatar.setPosition(162 + xDiff, 73 + yDiff, Align.center);
		avatar.setName("player8");
		avatar.addListener(avatarClickListener);
		addActor(avatar);

		avatar = new Image(game.skin.getDrawable("player9")) {
			Drawable frame = game.getPlayerDrawable("player9");

			public void draw(Batch batch, float parentAlpha) {
				frame.draw(batch, getX(), getY(), getWidth(), getHeight());

				getDrawable().draw(batch, getX() + 7, getY() + 2, getWidth() - 10, getHeight() - 10);
			}
		};
		avatar.setSize(90, 90);
		avatar.setPosition(259 + xDiff, 73 + yDiff, Align.center);
		avatar.setName("player9");
		avatar.addListener(avatarClickListener);
		addActor(avatar);
	}

	@Override
	protected void dismiss() {
		AudioManager.playPress();
		// Trimmed so that leading or trailing spaces from the input dialog are not stored.
		game.setPlayerName(nameField.getText().trim());
		close();
	}

	public void draw(Batch batch, float parentAlpha) {

		// Drawn before the children so the profile content lies above the faded screen.
		UiUtils.fadeScreen(batch, parentAlpha, game);
		super.draw(batch, parentAlpha);
	}
}
