/*
 * Right-hand settings panel that slides in, with sound, music and vibration toggles and, unless it
 * is built toggles-only, further rows of image buttons. Each toggle label draws its on or off icon
 * from AudioManager's current state on every frame, so a click only needs to flip that state. draw
 * paints a gradient backdrop with the shared ShapeRenderer before the children. show and hide
 * replace the given actions with horizontal slides, and a tap on the left three quarters dismisses
 * the dialog.
 */
package com.renreto.teenpatti.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.PurchaseListener;
import com.renreto.teenpatti.audio.AudioManager;

public class SettingsDialog extends BaseDialog {

	private Color panelColor = new Color(Color.DARK_GRAY);
	private MainGame game;

	public SettingsDialog(final MainGame game, boolean togglesOnly) {

		super(game.defaultFont, Color.BLACK);

		this.game = game;
		// Only this dialog's copy of dark grey becomes almost fully transparent.
		this.panelColor.a = 0.01f;
		final Drawable off = game.skin.getDrawable("of");
		final Drawable on = game.skin.getDrawable("on (2)");

		// Every row is offset from this baseline; with the ad banner visible it drops to 600,
		// moving all rows 55 lower.
		float y=655;
		if(game.isAdBannerVisible())
			y=600;
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(game.mediumFont, Color.WHITE);

		Label title = new Label("Settings", labelStyle);
		title.setPosition(1280 - 200, y);
		addActor(title);

		labelStyle = new Label.LabelStyle(game.smallFont, Color.WHITE);

		Label sound = new Label("Sound", labelStyle) {

			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);

				// The state is read on every frame, so the icon follows any change made through
				// AudioManager.
				if (AudioManager.isSoundOn())
					on.draw(batch, getX() + 150, getY() + 5, on.getMinWidth(), on.getMinHeight());
				else
					off.draw(batch, getX() + 150, getY() + 5, off.getMinWidth(), off.getMinHeight());
			}
		};
		// The 230 width right-aligns the row to x = 1280 and leaves room for the icon drawn 150 in
		// from the label's left edge.
		sound.setWidth(230);
		sound.setPosition(1280 - sound.getWidth(), y - 85);
		addActor(sound);

		sound.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				AudioManager.playPress();
				AudioManager.setSoundOn(!AudioManager.isSoundOn());
			}
		});

		Label music = new Label("Music", labelStyle) {

			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);

				if (AudioManager.isMusicOn())
					on.draw(batch, getX() + 150, getY() + 5, on.getMinWidth(), on.getMinHeight());
				else
					off.draw(batch, getX() + 150, getY() + 5, off.getMinWidth(), off.getMinHeight());
			}
		};
		music.setWidth(230);
		music.setPosition(1280 - music.getWidth(), y - 145);
		addActor(music);

		music.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				AudioManager.playPress();
				AudioManager.setMusicOn(!AudioManager.isMusicOn());
			}
		});

		Label vibrator = new Label("Vibration", labelStyle) {

			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);

				if (AudioManager.isVibrateOn())
					on.draw(batch, getX() + 150, getY() + 5, on.getMinWidth(), on.getMinHeight());
				else
					off.draw(batch, getX() + 150, getY() + 5, off.getMinWidth(), off.getMinHeight());
			}
		};
		vibrator.setWidth(230);
		vibrator.setPosition(1280 - vibrator.getWidth(), y - 205);
		addActor(vibrator);

		vibrator.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				AudioManager.playPress();
				AudioManager.setVibrateOn(!AudioManager.isVibrateOn());
			}
		});

		Image stick = new Image(game.skin.getDrawable("setting-stick"));
		stick.setPosition(1280 - stick.getWidth(), y - 30);
		addActor(stick);

		stick = new Image(game.skin.getDrawable("setting-stick"));
		stick.setPosition(1280 - stick.getWidth(), y - 230);
		addActor(stick);

		// The purchase, link and social rows are built only when togglesOnly is false; otherwise the
		// panel holds just the three toggles.
		if (!togglesOnly) {
			Image productImage = new Image(game.skin.getDrawable("no-ads")) {
				// Both colours are fixed at creation; the dimmed colour is the starting colour
				// moved 60% of the way toward black.
				Color normalColor = getColor().cpy();
				Color dimmedColor = getColor().cpy().lerp(Color.BLACK, 0.6f);

				@Override
				public void draw(Batch batch, float parentAlpha) {
					super.draw(batch, parentAlpha);

					// Dimmed once the is_ads_removed preference is true.
					if (game.prefs.getBoolean("is_ads_removed", false)) {
						setColor(dimmedColor);
					} else {
						setColor(normalColor);
					}
				}

			};
			productImage.setPosition(1250 - productImage.getWidth(), y - 285);
			addActor(productImage);

			productImage.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					AudioManager.playPress();
					close();
					// The dialog closes first in either case; the purchase flow starts only while
					// ads are not yet removed.
					if (!game.prefs.getBoolean("is_ads_removed", false)) {
						game.purchaseNoAds(new PurchaseListener() {
							@Override
							public void onProductPurchased(String productId) {
								// Only the noads product id sets and flushes the flag that this
								// click check and the dimmed look both read.
								if ("noads".equals(productId)) {
									game.prefs.putBoolean("is_ads_removed", true).flush();
									game.showLeaderboard();
								}
							}
						});
					}
				};
			});

			productImage = new Image(game.skin.getDrawable("feed-back"));
			productImage.setPosition(1250 - productImage.getWidth(), y - 335);
			addActor(productImage);
			productImage.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					AudioManager.playPress();
					close();
					game.showBanner();
				};
			});

			productImage = new Image(game.skin.getDrawable("more-apps"));
			productImage.setPosition(1250 - productImage.getWidth(), y - 385);
			addActor(productImage);
			productImage.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					AudioManager.playPress();
					close();
					game.hideBanner();
				};
			});

			productImage = new Image(game.skin.getDrawable("rate-us (2)"));
			productImage.setPosition(1250 - productImage.getWidth(), y - 435);
			addActor(productImage);

			productImage.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					AudioManager.playPress();
					close();
					game.showRateUsDialog(true);
				};
			});

			stick = new Image(game.skin.getDrawable("setting-stick"));
			stick.setPosition(1280 - stick.getWidth(), y - 455);
			addActor(stick);

			stick = new Image(game.skin.getDrawable("setting-stick"));

			stick.setPosition(1280 - stick.getWidth(), y - 525);
			addActor(stick);

			Image facebook = new Image(game.skin.getDrawable("faceboo"));

			facebook.setPosition(1100, y - 515);
			addActor(facebook);
			facebook.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					AudioManager.playPress();
					close();

					game.showRewardedAd();
				};
			});

			Image twitter = new Image(game.skin.getDrawable("twitter"));
			twitter.setPosition(1170, y - 515);
			addActor(twitter);
			twitter.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					AudioManager.playPress();
					close();
					game.showAdFree();
				};
			});
		}

		// Taps outside the right-hand panel close the dialog
		addListener(new ClickListener() {
			public void clicked(final InputEvent event, final float x, final float y) {
				event.handle();
				// If the dialog is 1280 wide the cut-off is 960, the same width as the gradient in
				// drawPanel, so taps on the solid right-hand panel do not dismiss.
				if (x < getWidth() * 3f / 4f) {
					dismiss();
				}

			}
		});

	}

	/**
	 * The sprite batch is ended because it and ShapeRenderer cannot both be drawing, and it is
	 * begun again at the end, so this must be called while the batch is drawing, as draw does.
	 */
	public void drawPanel(Batch batch, float parentAlpha, ShapeRenderer renderer, OrthographicCamera camera) {

		batch.end();
		// Blending must be on for the low alpha of panelColor to let the screen behind show
		// through.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		renderer.setProjectionMatrix(camera.combined);
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		// With corner colours in bottom-left, bottom-right, top-right, top-left order, this gives
		// a horizontal gradient from near-transparent grey at the left edge to black at x = 960.
		renderer.rect(getX(), getY(), 960, 720, panelColor, Color.BLACK, Color.BLACK, panelColor);

		renderer.setColor(Color.BLACK);
		// Solid black strip 320 wide, from 960 to 1280, behind the controls; it uses getX and getY
		// so it moves with the slide.
		renderer.rect(getX() + 960, getY(), 320, 720);

		renderer.end();
		batch.begin();

	}

	@Override
	protected void dismiss() {
		AudioManager.playPress();
		close();
	}

	public void draw(Batch batch, float parentAlpha) {

		// The backdrop is painted first so the labels and buttons appear on top.
		drawPanel(batch, parentAlpha, game.shapeRenderer, game.camera);
		super.draw(batch, parentAlpha);
	}

	@Override
	public BaseDialog show(Stage stage, Action action) {

		// The caller's action is ignored; the dialog starts at x = 1280, off the right edge, and
		// slides to 0 in a quarter of a second.
		return super.show(stage,
				Actions.sequence(Actions.moveTo(1280, 0), Actions.moveTo(0, 0, 0.25f)));
	}

	@Override
	public void hide(final Action action) {

		// The given action is likewise replaced, here by a half-second slide back to x = 1280.
		super.hide(Actions.moveTo(1280, 0, 0.5f));
	}
}
