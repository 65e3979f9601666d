/*
 * Runs one teen patti table. The constructor builds the scene2d stage, the local seat, the dealer,
 * the deck and the table decorations. After that, update(dt) steps a phase machine and
 * render(batch) draws the overlays. Each setState call records the time, and the timed branches of
 * update wait on that stamp before moving through WAITING, SHUFFLING_CARDS, DISTRIBUTE_CARD,
 * COLLECT_BOOT_AMOUNT and RUNNING, with SIDE_SHOW and SHOW branching off. Turns pass through
 * advanceTurn. A round ends in declareWinner, reached when one unpacked player is left or when
 * placeBet pushes the pot to the table maximum. The human seat has id "101", and seats whose ids
 * start with "bt" get notifyListener called on their turns.
 */
package com.renreto.teenpatti.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.dialog.InsufficientCoinsDialog;
import com.renreto.teenpatti.dialog.SideShowDialog;
import com.renreto.teenpatti.seat.Card;
import com.renreto.teenpatti.seat.Dealer;
import com.renreto.teenpatti.seat.Deck;
import com.renreto.teenpatti.seat.GamePhase;
import com.renreto.teenpatti.seat.GameTable;
import com.renreto.teenpatti.seat.PlayerSeat;
import com.renreto.teenpatti.ui.Notification;
import com.renreto.teenpatti.ui2.ActionPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class TableScreen {

	/**
	 * Drawn over the local player's open but unseen three cards; onTouchDown tests taps against
	 * its bounds to flip them.
	 */
	private final Sprite eyeSprite;
	public Sprite sunSprite;
	public Drawable chairDrawable;
	public Sprite bootSprite, blindSprite, chaalSprite, seenSprite, packSprite;
	private final Sprite blurStarSprite, deckSprite;
	public final ActionPanel actionBar;
	/**
	 * The two effects are parked off screen (x -500, later -1200) and are only placed where
	 * drawWinEffect moves them.
	 */
	public final ParticleEffect effectOne;
	public final ParticleEffect effectTwo;
	/**
	 * Set by requestSideShow and read by acceptSideShow, rejectSideShow and the SIDE_SHOW branch
	 * of update.
	 */
	public String sideShowInitiatorId;
	public String sideShowTargetId;
	/**
	 * Set by declareWinner; the SHOW status text and the coin animation callback read it.
	 */
	public PlayerSeat winner;
	/**
	 * Millisecond stamp that limits bot seating in WAITING to one attempt per second; starting at
	 * zero makes the first attempt immediate.
	 */
	long lastBotAddTime;
	Deck deck;
	public Dealer dealer;

	String statusText;

	private final MainGame game;

	/**
	 * Pool of unseated bot names; a successful seating removes its name, so each name is seated at
	 * most once.
	 */
	private final ArrayList<String> botNames = new ArrayList<String>();

	private Stage stage;

	/**
	 * Drawn every frame by drawCoins while holding this list's monitor; the bet callback in
	 * placeBet and the winner animation both clear it.
	 */
	ArrayList<Sprite> coinSprites = new ArrayList<Sprite>();

	/**
	 * Kept off screen at x -200 until declareWinner places it above the winner.
	 */
	private Sprite crownSprite;

	public Drawable frame1Drawable;

	public Drawable frame3Drawable;

	public GameTable table;

	/**
	 * Centred on x 640, half the 1280-wide viewport; it backs the status text.
	 */
	private final Sprite notificationBarSprite;

	public final Sprite greenStripSprite;

	public TableScreen() {

		// Reaches MainGame through the application listener, so this screen must be built after
		// the app has started with MainGame as its listener.
		game = (MainGame) Gdx.app.getApplicationListener();

		// Stretches a 1280x720 virtual area; every hard-coded position in this class (640 centre,
		// y 400 and so on) is in these units.
		stage = new Stage(new ScalingViewport(Scaling.stretch, 1280, 720, game.camera));
		table = new GameTable(this, game.skin.getDrawable("table"));

		// State is set before the decorations exist; the bet-on-table image reads it every frame.
		setState(GamePhase.WAITING);

		frame1Drawable = game.skin.getDrawable("frame-1");

		eyeSprite = game.skin.getSprite("show-eye");

		frame3Drawable = game.skin.getDrawable("frame-3");

		sunSprite = game.skin.getSprite("sun");
		chairDrawable = game.skin.getDrawable("chair");

		bootSprite = game.skin.getSprite("boot");
		blindSprite = game.skin.getSprite("blind (2)");
		chaalSprite = game.skin.getSprite("chaal (2)");
		seenSprite = game.skin.getSprite("seen");
		packSprite = game.skin.getSprite("pack (2)");
		deckSprite = game.skin.getSprite("Deck");

		blurStarSprite = game.skin.getSprite("blur_star");

		crownSprite = game.skin.getSprite("crown");
		crownSprite.setPosition(-200, 0);

		notificationBarSprite = game.skin.getSprite("notification-bar");
		// A bar 400 units wide lands at x 440, which centres it on 640.
		notificationBarSprite.setPosition(640 - notificationBarSprite.getWidth() / 2, 345);

		greenStripSprite = game.skin.getSprite("green-strip");

		deck = new Deck();
		deck.create(game.skin);

		dealer = new Dealer("d1", "Dealer", 1);
		dealer.setDeck(deck);

		actionBar = new ActionPanel(this);

		// The action bar starts one full height below the visible area; showActionBar slides it to
		// y 0 and hideActionBar slides it back.
		actionBar.setY(-actionBar.getHeight());

		// The action bar is added before the table, so scene2d draws the table actor on top of it.
		stage.addActor(actionBar);

		stage.addActor(table);

		// The local player always uses id "101". The rest of the class compares against that id to
		// tell the human seat apart.
		PlayerSeat seat = new PlayerSeat(this, "101", game.getPlayerName());

		seat.setAvatar(game.getPlayerSprite(), game.getDefaultImageName());
		table.seatPlayer(seat);
		table.setDealer(dealer);
		table.setSideShowPlayer(seat);

		final Drawable coinDrawable = game.skin.getDrawable("rupess-coin");
		// Shows the pot with a coin icon only during RUNNING, COLLECT_BOOT_AMOUNT and SIDE_SHOW;
		// in other phases it draws nothing at all.
		Image betTable = new Image(game.skin.getDrawable("bet-on-table")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				if (state == GamePhase.RUNNING || state == GamePhase.COLLECT_BOOT_AMOUNT
						|| state == GamePhase.SIDE_SHOW) {
					super.draw(batch, parentAlpha);
					game.largeFont.setColor(Color.WHITE);
					// The baseline sits at the vertical middle plus half the cap height and 20
					// units, and the text wraps to the image width less 20.
					game.largeFont.draw(batch, "Bet on table\n" + table.getCurrentBet(), getX() + 20,
							getY() + 20 + (game.largeFont.getCapHeight() / 2) + getHeight() / 2, getWidth() - 20, Align.center,
							false);
					coinDrawable.draw(batch, getX() + 15, getY() + 15, coinDrawable.getMinWidth(),
							coinDrawable.getMinHeight());
				}
			}
		};
		betTable.setScale(1.2f);
		// Scaled by 1.2 and centred on (640, 400), the same area that placeBet's amount labels fly
		// to.
		betTable.setPosition(640, 400, Align.center);
		table.addActor(betTable);

		// Two copies of the same effect are loaded so that each can be positioned on its own.
		effectOne = new ParticleEffect();
		effectOne.load(Gdx.files.internal("particle/particleEffect"), Gdx.files.internal("particle"));
		effectTwo = new ParticleEffect();
		effectTwo.load(Gdx.files.internal("particle/particleEffect"), Gdx.files.internal("particle"));
		effectOne.scaleEffect(1.5f);
		effectTwo.scaleEffect(1.5f);
		effectOne.setPosition(-500, 0);
		effectTwo.setPosition(-500, 0);

		Image img = new Image(game.skin.getDrawable("coin-bar-2")) {

			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				game.largeFont.setColor(Color.WHITE);
				// Shows the local player's chip total, re-read from game on every draw.
				game.largeFont.draw(batch, game.getPlayerAmount() + "", getX() + 35,
						getY() - 3 + (game.largeFont.getCapHeight() / 2) + getHeight() / 2, getWidth() - 48, Align.center, false);
			}

		};
		Vector2 pos = table.getSeatPositions().get(0);
		// Centred horizontally, 100 units below the first seat position.
		img.setPosition(640, pos.y - 100, Align.center);
		table.addActor(img);

		loadBotNames();
	}

	/**
	 * Each name must match a loaded texture "bots/<name>.png", because update builds the avatar
	 * from that path; underscores turn into spaces only in the displayed name.
	 */
	private void loadBotNames() {
		botNames.clear();
		botNames.add("Aditya");
		botNames.add("Alex");
		botNames.add("Deepak");
		botNames.add("Don");
		botNames.add("God_father");
		botNames.add("Gopi_nath");
		botNames.add("Gudia");
		botNames.add("Ileana");
		botNames.add("illy");
		botNames.add("Innaya");
		botNames.add("Jack");
		botNames.add("King");
		botNames.add("komal");
		botNames.add("Kriti");
		botNames.add("Mehak");
		botNames.add("Mehandi");
		botNames.add("Mohit_Kumar");
		botNames.add("Olivia");
		botNames.add("Pardeep");
		botNames.add("Priya");
		botNames.add("Rahul");
		botNames.add("Ram lal");
		botNames.add("Rohan");
		botNames.add("Ronak");
		botNames.add("Sarah");
		botNames.add("Shivam");
		botNames.add("Sophia");
		botNames.add("Sudarshan");
		botNames.add("Tomar");
		botNames.add("Yuvraj");

	}

	/**
	 * Keyboard shortcuts for Desktop and WebGL builds only: show or hide the bar, seat an unnamed
	 * bot, deal, return the hands, end the round, or add 5000 chips.
	 */
	public void onDebugKey(int keyCode) {
		if (Gdx.app.getType() == Application.ApplicationType.Desktop
				|| Gdx.app.getType() == Application.ApplicationType.WebGL) {
			if (keyCode == Keys.S) {
				showActionBar();
			} else if (keyCode == Keys.H) {
				hideActionBar();
			} else if (keyCode == Keys.A) {
				// The bot label is the player count minus one, so with three players seated the
				// new seat is called "Bot 2".
				table.seatPlayer(
						new PlayerSeat(TableScreen.this, "bt" + MathUtils.random(1000, 99999), "Bot " + (table.getPlayerCount() - 1)));
			} else if (keyCode == Keys.D) {
				dealer.dealCards(game.tweenManager, turnIndex, table.getPlayers());
			} else if (keyCode == Keys.C){
				resetHands();
			} else if (keyCode == Keys.E){
				declareWinner();
			} else if (keyCode == Keys.Z){
				game.setPlayerAmount(game.getPlayerAmount() + 5000L);
			}
		}

	}

	/**
	 * Only seats holding three cards give their cards back; seats with fewer keep theirs. The deck
	 * is then rebuilt and handed back to the dealer.
	 */
	private void resetHands() {
		Vector<PlayerSeat> players = table.getPlayers();
		for (PlayerSeat seat : players) {
			if(seat != null && seat.hasThreeCards()) {
				clearPlayerCards(seat);
			}
		}

		deck.create(game.skin);
		dealer.setDeck(deck);
	}

	private void clearPlayerCards(PlayerSeat seat) {
		// Cards go back to the deck while getCards still lists them, and only then does
		// seat.resetCards run.
		for(Card card: seat.getCards()) {
			card.reset();
			deck.addCard(card);
		}
		seat.resetCards();
	}

	public void showActionBar() {
		// Without a current player nothing happens: no vibration, no turn sound and no slide.
		if (table.getCurrentPlayer() != null) {
			game.vibrate();
			AudioManager.playYourTurn();
			// Slides the bar to y 0 over 0.2 seconds.
			actionBar.addAction(Actions.moveTo(0, 0, 0.2f));
		}
	}

	public void hideActionBar() {
		// Has no guard; each call adds another 0.2-second move to the hidden position.
		actionBar.addAction(Actions.moveTo(0, -actionBar.getHeight(), 0.2f));
	}

	/**
	 * Millisecond time of the last setState; every timed branch of update measures from it.
	 */
	private long stateStartTime;
	/**
	 * Dealer index. It starts at -1 so that the first shuffle makes it 0; later shuffles advance
	 * it one seat, wrapping on the player count. render also uses it to index the seat positions.
	 */
	private int turnIndex = -1;

	/**
	 * Called once per frame. Each case either waits on the clock or polls the table, and it
	 * changes phase only through setState, which restarts the timer.
	 */
	public void update(float dt) {

		switch (state) {
		case WAITING:

			// The comparison is strict: with a base bet of 100 and exactly 100 chips, no bots are
			// added.
			if (game.getPlayerAmount() > table.getBaseBet()) {

				// add some bots
				if (System.currentTimeMillis() - lastBotAddTime >= 1000) {
					lastBotAddTime = System.currentTimeMillis();

					// get a random bot name
					String name = botNames.get(MathUtils.random(0, botNames.size() - 1));

					final Sprite botSprite = new Sprite(game.assets.get("bots/" + name + ".png", Texture.class));
					final PlayerSeat botSeat = new PlayerSeat(TableScreen.this, "bt" + MathUtils.random(1000, 99999), name.replaceAll("_", " "));
					System.out.println(name);
					botSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
					botSeat.setAvatar(botSprite, name);
					// seatPlayer returns -1 when it fails; the name then stays in the pool for a
					// later attempt.
					if (table.seatPlayer(botSeat) != -1) {
						botNames.remove(name);
					}
				}
			}

			// Play starts only when every seat position is filled and the local player still has
			// more than the base bet.
			if (game.getPlayerAmount() > table.getBaseBet() && table.getPlayerCount() == table.getSeatPositions().size()) {
				table.refreshDealer();
				// Got the players, start the game.
				setState(GamePhase.SHUFFLING_CARDS);
			}

			break;

		case SHUFFLING_CARDS:

			if (System.currentTimeMillis() - stateStartTime >= 1000) {
				deck.shuffle();

				table.refreshDealer();

				setState(GamePhase.DISTRIBUTE_CARD);

				// With 5 players, turnIndex goes from -1 to 0 on the first round and from 4 back
				// to 0 after the fifth.
				turnIndex = (turnIndex + 1) % table.getPlayers().size();
				// The first to act is the seat after the dealer: with turnIndex 0 and 5 players,
				// that is seat 1.
				table.setCurrentPlayer(table.getPlayerAtSeat((turnIndex+1)%table.getPlayers().size()));

				dealer.setDeck(deck);
				dealer.dealCards(game.tweenManager, turnIndex, table.getPlayers());
			}
			break;

		case COLLECT_BOOT_AMOUNT:

			// Waits 2 seconds after the boot is collected, then opens betting and records the
			// table start time.
			if (System.currentTimeMillis() - stateStartTime >= 2000) {
				setState(GamePhase.RUNNING);

				table.setStartTime(System.currentTimeMillis());

				printPlayers();
				// Only a local first turn is handled here. A local player who cannot raise is
				// packed and passed; a bot's first turn is picked up by the RUNNING branch on the
				// next frame.
				if (getCurrentPlayerId().equals("101")) {
					if (table.getCurrentPlayer().canRaise()) {
						showActionBar();
					} else {
						table.getCurrentPlayer().pack(true);
						table.getCurrentPlayer().collapseCards();
						advanceTurn();
					}
				}
			}

			break;

		case DISTRIBUTE_CARD:

			// Allows 5 seconds for the deal animation before the boot is collected.
			if (System.currentTimeMillis() - stateStartTime >= 5000) {
				setState(GamePhase.COLLECT_BOOT_AMOUNT);

				collectBets();
			}

			break;

		case RUNNING:

			// Polled every frame of RUNNING. A bot seat gets notifyListener each frame, while the
			// local player acts through the action bar.
			PlayerSeat seat = table.findPlayer(getCurrentPlayerId());
			if(seat.getPlayerId().startsWith("bt")) {
				// bot operation
				seat.notifyListener();
			}

			break;

		case SIDE_SHOW:

			// simulate delay for received the side show res
			if (System.currentTimeMillis() - stateStartTime >= 2000) {
				PlayerSeat target = table.findPlayer(sideShowTargetId);
				if (target != null && target.getPlayerId().startsWith("bt")) {
					if (MathUtils.randomBoolean()) {
						acceptSideShow();
					} else {
						rejectSideShow();
					}
				}
			}

			break;

		case SHOW:

			// The result stays up for 5 seconds. The hands are then returned, and the next round
			// starts only if the player has more than the base bet; otherwise the table waits and
			// shows a dialog.
			if (System.currentTimeMillis() - stateStartTime >= 5000) {

				resetHands();

				if (game.getPlayerAmount() > table.getBaseBet()) {
					setState(GamePhase.SHUFFLING_CARDS);

				} else {
					setState(GamePhase.WAITING);
					new InsufficientCoinsDialog(game).show(game.stage);
				}

				// Requests a review after about 30 percent of finished rounds.
				if (MathUtils.randomBoolean(0.3f)) {
					game.requestReview();
				}
			}

			break;

		}

	}


	private void printPlayers() {
		System.out.println("---------------------------------");
		Vector<PlayerSeat> players = table.getPlayers();
		for (PlayerSeat seat : players) {
			System.out.println(seat);
		}
		System.out.println("---------------------------------");
	}

	/**
	 * Pairs the current player with the previous one. The two must be distinct, both hold three
	 * cards, both be seen and neither be packed; otherwise the request is dropped and the turn
	 * simply passes.
	 */
	public void requestSideShow() {
		// check if current player can request.
		PlayerSeat initiator = table.getCurrentPlayer();
		PlayerSeat target = table.getPreviousPlayer();

		if (initiator == null || target == null || initiator == target || !initiator.hasThreeCards()
				|| !target.hasThreeCards() || !initiator.isSeen() || !target.isSeen()
				|| initiator.isPacked() || target.isPacked()) {
			System.err.println("Unable to make side show request");
			advanceTurn();
			return;
		}

		// Entering SIDE_SHOW starts the 2-second clock that update uses for bot answers.
		setState(GamePhase.SIDE_SHOW);

		effectOne.reset();
		effectTwo.reset();

		effectOne.setPosition(-1200, 0);
		effectTwo.setPosition(-1200, 0);

		sideShowInitiatorId = initiator.getPlayerId();
		sideShowTargetId = target.getPlayerId();

		AudioManager.playSideshow();
		Notification.createAt(initiator.getName() + " has request Side Show to " + target.getName(), 3000, 640, 330, true)
				.show();

		// A local target answers through a dialog; bot targets are answered by update.
		if (sideShowTargetId.equals("101")) {
			new SideShowDialog(game, this).show(game.stage);
		}
	}


	/**
	 * Rebuilds the text from the phase on every frame and draws the bar only when the text is
	 * non-empty.
	 */
	private void drawStatusText(Batch batch) {
		statusText = "";
		switch (state) {
		case WAITING:
			statusText = "Allocating bots...";
			if (game.getPlayerAmount() <= table.getBaseBet()) {
				statusText = "You have no chips to play";
			}
			break;

		case SHUFFLING_CARDS:
			statusText = "Shuffling cards...";
			break;

		case COLLECT_BOOT_AMOUNT:
			statusText = "Collecting boot amount...";
			break;

		case DISTRIBUTE_CARD:
			statusText = "Distributing cards...";
			break;

		case RUNNING:
			statusText = "";
			break;

		case SIDE_SHOW:
			statusText = "Side show...";

			break;
		case SHOW:
			// A winner with an empty or null note reads as "<name> Won"; otherwise the note
			// follows the name.
			statusText = winner != null
					? winner.getName() + " " + (winner.note != null && winner.note.length() > 0 ? winner.note : "Won")
					: "";
			Notification.createAt(statusText, 3000, 640, 330, true).show();
			// Emptied so the bar itself stays hidden during SHOW.
			statusText = "";
			break;
		}

		if (statusText != null && statusText.length() > 0) {
			game.largeFont.setColor(Color.WHITE);
			notificationBarSprite.draw(game.batch);
			// Wraps within the bar width and centres the baseline vertically by adding half the
			// cap height.
			game.largeFont.draw(batch, statusText, notificationBarSprite.getX(),
					notificationBarSprite.getY() + notificationBarSprite.getHeight() * 0.5f + game.largeFont.getCapHeight() / 2, notificationBarSprite.getWidth(),
					Align.center, true);
		}
	}

	public void render(Batch batch) {
		// Ends the caller's batch so the stage can draw, then begins it again. The batch must
		// arrive begun, and it is begun again on return.
		batch.end();
		// The effects advance by the frame delta here but are drawn only through drawWinEffect.
		effectOne.update(Gdx.graphics.getDeltaTime());
		effectTwo.update(Gdx.graphics.getDeltaTime());
		stage.act();
		stage.draw();
		batch.begin();

		PlayerSeat p = table.findPlayer("101");
		if (p != null && p.isCardsOpen() && p.getCards().size() == 3 && !p.isSeen()) {
			eyeSprite.setPosition(p.getX() + 50, p.getY() + 175);
			eyeSprite.draw(batch);
		}

		drawCoins(batch);

		drawStatusText(batch);

		crownSprite.draw(batch);

		// Draws the deck beside the dealer's seat position outside WAITING and SHUFFLING_CARDS.
		// Seat 0 is offset 100 units left and seats 1 to 6 are offset 80; any other index draws
		// nothing.
		if (state != GamePhase.WAITING && state != GamePhase.SHUFFLING_CARDS) {
			Vector2 seatPos = table.getSeatPositions().get(turnIndex);
			switch (turnIndex) {
				case 0:
					batch.draw(deckSprite, seatPos.x - 100, seatPos.y + 25, deckSprite.getWidth(),
							deckSprite.getHeight());
					break;

				case 1:
					batch.draw(deckSprite, seatPos.x - 80, seatPos.y + 25, deckSprite.getWidth(), deckSprite.getHeight());
					break;

				case 2:
					batch.draw(deckSprite, seatPos.x - 80, seatPos.y + 25, deckSprite.getWidth(), deckSprite.getHeight());
					break;

				case 3:
					batch.draw(deckSprite, seatPos.x - 80, seatPos.y + 25, deckSprite.getWidth(), deckSprite.getHeight());
					break;

				case 4:
					batch.draw(deckSprite, seatPos.x - 80, seatPos.y + 25, deckSprite.getWidth(), deckSprite.getHeight());
					break;

				case 5:
					batch.draw(deckSprite, seatPos.x - 80, seatPos.y + 25, deckSprite.getWidth(), deckSprite.getHeight());
					break;

				case 6:
					batch.draw(deckSprite, seatPos.x - 80, seatPos.y + 25, deckSprite.getWidth(), deckSprite.getHeight());
					break;
			}
		}
	}

	/**
	 * Draws the effect at (x, y) and resets the batch to normal alpha blending before drawing the
	 * star. The star turns 0.1 degrees per call, so its spin speed follows the frame rate.
	 */
	public void drawWinEffect(ParticleEffect effect, Batch batch, float x, float y) {
		effect.setPosition(x, y);
		effect.draw(batch);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		blurStarSprite.setPosition(x - blurStarSprite.getWidth() / 2, y - blurStarSprite.getHeight() / 2);
		blurStarSprite.setOriginCenter();
		blurStarSprite.rotate(0.1f);
		blurStarSprite.draw(batch);

	}

	private void drawCoins(Batch batch) {
		synchronized (coinSprites) {
			for (Sprite sprite : coinSprites) {
				sprite.draw(batch);
			}
		}
	}

	public String getCurrentPlayerId() {
		// Returns null when no player is current.
		return table.getCurrentPlayer() == null ? null : table.getCurrentPlayer().getPlayerId();
	}

	public Stage getStage() {
		return stage;
	}

	public GamePhase getState() {
		return state;
	}

	/**
	 * Current phase; write it through setState so that stateStartTime stays in step.
	 */
	GamePhase state;

	/**
	 * Flips the cards of every unpacked three-card seat, picks a winner, places the crown,
	 * animates the pot and enters SHOW. SHOW is set even when no seat qualifies, and update then
	 * resets the table after 5 seconds.
	 */
	public void declareWinner() {
		AudioManager.playWin();
		hideActionBar();

		Vector<PlayerSeat> seats = table.getPlayers();

		for (PlayerSeat seat : seats) {
			if (seat != null && seat.getPlayerId() != null && seat.hasThreeCards() && !seat.isPacked()) {
				seat.flipCards();
			}
		}

		seats = table.getPlayers();

		winner = null;

		// The winner is folded pairwise through decideWinner over all unpacked seats holding three
		// cards, so with one such seat it wins without a comparison; on a tie the earlier seat stays
		// the winner. Notes are cleared so only the current comparison's note shows.
		for (PlayerSeat seat : seats) {
			if (seat != null && seat.getPlayerId() != null && seat.hasThreeCards() && !seat.isPacked()) {
				if (winner == null) {
					winner = seat;
					winner.note = "";
				} else {
					seat.note = "";
					PlayerSeat higher = table.decideWinner(winner, seat);
					if (higher != null) winner = higher;
				}
			}
		}

		if (winner != null) {
			System.err.println("Winner player is " + winner);
			if ("101".equals(winner.getPlayerId())) {
				// The local seat's crown sits 80 units further right and lower (height minus 50,
				// instead of minus 10) than a bot's crown.
				crownSprite.setPosition(winner.getX() + 80 + winner.getWidth() / 2 - crownSprite.getWidth() / 2,
						winner.getY() + winner.getHeight() - 50);
			} else {
				crownSprite.setPosition(winner.getX() + winner.getWidth() / 2 - crownSprite.getWidth() / 2,
						winner.getY() + winner.getHeight() - 10);
			}

			animateCoinsToWinner();
		}

		setState(GamePhase.SHOW);

		effectOne.reset();
		effectTwo.reset();

		effectOne.setPosition(-1200, 0);
		effectTwo.setPosition(-1200, 0);
	}

	/**
	 * Each coin sprite gets a parallel pair of 0.01-second tweens towards the winner's seat
	 * position. When the timeline finishes, the coins are cleared, the pot is credited if the
	 * local player won, and the pot is zeroed.
	 */
	private void animateCoinsToWinner() {
		if (winner != null) {
			Iterator<Sprite> iter = coinSprites.iterator();
			Timeline t = Timeline.createSequence();
			// Seat positions are indexed by the winner's chair number.
			Vector2 pos = table.getSeatPositions().get(winner.getChairNo());
			while (iter.hasNext()) {
				Sprite sprite = iter.next();
				t.beginParallel().push(Tween.to(sprite, 1, 0.01f).target(pos.x, pos.y))
						.push(Tween.to(sprite, 3, 0.01f).target(0, 0)).end();
			}
			t.setCallback(new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					coinSprites.clear();

					if ("101".equals(winner.getPlayerId())) {
						game.addChips(table.getCurrentBet());
					}

					table.setCurrentBet(0L);
					table.setBaseBet(table.getBaseBet());
				}
			}).start(game.tweenManager);

			AudioManager.playCollectChip();
		}
	}

	/**
	 * Boot collection: each seat holding three cards pays the base bet through placeBet, or is
	 * packed when the affordability check fails.
	 */
	public void collectBets() {
		Vector<PlayerSeat> seats = table.getPlayers();
		AudioManager.playCollectChip();
		for (final PlayerSeat seat : seats) {
			if (seat != null && seat.getPlayerId() != null && seat.hasThreeCards()) {
				if (game.getPlayerAmount() >= table.getBaseBet()) {
					placeBet(seat, table.getBaseBet());
				} else {
					seat.pack(true);
				}
			}
		}
	}

	/**
	 * Counts the turn and labels it: the first bet is "Boot", later ones "Chaal" when seen and
	 * "Blind" otherwise. Chips are deducted at once, but the pot grows only when the label lands
	 * 0.4 seconds later.
	 */
	public void placeBet(final PlayerSeat player, final long amount) {
		// display amount on the table
		player.incrementTurns();
		if(player.totalTurns == 1) {
			player.status = "Boot";
		} else if (player.isSeen()) {
			player.status = "Chaal";
		} else {
			player.status = "Blind";
		}
		// The boot bet gets no notification; later bets do.
		if(player.getTotalTurns() > 1) {
			Notification.createAt(player.getName() + " played " + player.status + " of Rs. " + amount, 3000, 640, 330, true)
					.show();
		}

		game.skin.getDrawable("rupess-coin");

		Label.LabelStyle style = new Label.LabelStyle(game.labelFont, Color.WHITE);
		style.background = game.skin.getDrawable("bet_money");
		style.background.setBottomHeight(5);

		final Label amtLbl = new Label("     " + amount, style) {

			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		amtLbl.setAlignment(Align.left);
		amtLbl.setWidth(78);
		amtLbl.setHeight(35);
		// Starts at zero scale and grows to full size while it flies to the pot.
		amtLbl.setScale(0);

		Vector2 pos = getBetPosition(player);
		amtLbl.setPosition(pos.x, pos.y, Align.center);
		table.addActor(amtLbl);

		AudioManager.playThrowChip();

		player.deductChips(amount);

		amtLbl.addAction(Actions.sequence(
				Actions.parallel(Actions.moveTo(640 - amtLbl.getWidth() / 2, 400, 0.4f), Actions.scaleTo(1f, 1f, 0.4f)),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						table.setCurrentBet(table.getCurrentBet() + amount);
						coinSprites.clear();

						amtLbl.remove();
						// Ends the round once the pot reaches the maximum: with a maximum of 1000,
						// a pot of 900 plus a bet of 100 gives 1000 and calls declareWinner.
						if (table.isActive() && table.getCurrentBet() >= table.getMaxBet()) {
							declareWinner();
						}
					}
				})));
	}

	/**
	 * Chair 0 gets a point 50 right of and 30 above the seat origin, and chairs 1 to 6 one 50
	 * right and 10 above; any other chair number yields (0, 0).
	 */
	private Vector2 getBetPosition(PlayerSeat player) {

		Vector2 pos = new Vector2();

		switch (player.getChairNo()) {
			case 0:
				pos.set(player.getX() + 50, player.getY() + 30);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				pos.set(player.getX() + 50, player.getY() + 10);
				break;
		}

		return pos;
	}


	/**
	 * Requires a current player; packs it and passes the turn.
	 */
	public void forceCurrentPlayerTurn() {
		table.getCurrentPlayer().pack(true);
		table.getCurrentPlayer().collapseCards();
		advanceTurn();
	}

	/**
	 * Finds the next seat clockwise that holds three cards and is unpacked. With 5 seats, a
	 * current chair of 3 and chair 4 packed, the turn goes to chair 0.
	 */
	public void advanceTurn() {
		AudioManager.stopTimerTick();
		Vector<PlayerSeat> seats = table.getPlayers();

		PlayerSeat player = table.findPlayer(getCurrentPlayerId());
		if (player != null) {
			// With at most one unpacked player left the round ends without another turn.
			if (table.getActivePlayerCount() <= 1) {
				declareWinner();
				return;
			}
			int newSeat = player.getChairNo();
			while (true) {
				newSeat = (newSeat + 1) % seats.size();
				PlayerSeat newPlayer = seats.get(newSeat);
				if (newPlayer != null && newPlayer.getPlayerId() != null && newPlayer.hasThreeCards()
						&& !newPlayer.isPacked()) {
					table.setCurrentPlayer(newPlayer);
					break;
				}
			}
		} else {
			System.err.println("Unable to change turn, current player not found.");
		}

		// The bar handling and the forced-seen rule run only in RUNNING. acceptSideShow and
		// rejectSideShow set RUNNING before calling here, so the rules apply to them too.
		if (state == GamePhase.RUNNING) {
			if ("101".equals(getCurrentPlayerId())) {
				// show the panel
				if(table.getCurrentPlayer().canRaise()) {
					showActionBar();
				} else {
					table.getCurrentPlayer().pack(true);
					table.getCurrentPlayer().collapseCards();
					// A local player who cannot raise is packed, and the call recurses to pass the
					// turn again.
					advanceTurn();
				}
			} else {
				hideActionBar();
			}
			PlayerSeat currPlayer = table.getCurrentPlayer();
			// Forces an unseen player to be seen once the coming turn reaches the seat count: with
			// 5 seats and 4 turns taken, 4 + 1 >= 5 holds. The local cards are flipped, while a
			// bot is only marked.
			if(currPlayer != null && !currPlayer.isSeen() && table.isActive()
					&& (currPlayer.totalTurns + 1) >= table.getMaxSeats()) {
				if ("101".equals(currPlayer.getPlayerId())) {
					currPlayer.flipCards();
				} else {
					currPlayer.markSeen(true);
				}
			}
		}
	}

	/**
	 * Every phase change goes through here so that the timed branches of update measure from the
	 * change.
	 */
	public void setState(GamePhase state) {
		this.state = state;
		stateStartTime = System.currentTimeMillis();
	}

	public void dispose() {
		effectOne.dispose();
		effectTwo.dispose();
		stage.dispose();
	}

	public void acceptSideShow() {
		PlayerSeat initiator = table.findPlayer(sideShowInitiatorId);
		// Both ids come from requestSideShow; the comparison runs before the notification.
		PlayerSeat winner = table.decideWinner(initiator, table.findPlayer(sideShowTargetId));

		if (table.findPlayer(sideShowTargetId) != null)
			Notification
					.createAt(table.findPlayer(sideShowTargetId).getName() + " accepted Side Show request", 3000,
							640, 330, true)
					.show();

		// the loser of the side show packs
		if (winner == initiator && table.findPlayer(sideShowTargetId) != null) {
			table.findPlayer(sideShowTargetId).pack(true);
			table.findPlayer(sideShowTargetId).collapseCards();
		} else {
			initiator.pack(true);
			initiator.collapseCards();
		}

		// Betting resumes, and the turn passes from the initiator.
		setState(GamePhase.RUNNING);
		advanceTurn();
	}

	public void rejectSideShow() {
		System.out.println("rejectSideShowRequest()");
		PlayerSeat seat = table.findPlayer(sideShowTargetId);
		if (seat != null) {
			Notification.createAt(seat.getName() + " rejected Side Show request", 3000, 640, 330, true).show();
		}

		// Betting resumes, and the turn passes on as for any other action.
		setState(GamePhase.RUNNING);
		advanceTurn();
	}

	/**
	 * The coordinates are compared directly with the eye sprite's bounds, so they must be in the
	 * same world units. Returns false so the touch is not consumed.
	 */
	public boolean onTouchDown(float screenX, float screenY) {
		if (eyeSprite.getBoundingRectangle().contains(screenX, screenY)) {
			// open the cards manually
			PlayerSeat p = table.findPlayer("101");
			if (p != null && !p.isSeen()) {
				AudioManager.playPress();
				p.flipCards();
			}
		}
		return false;
	}
}
