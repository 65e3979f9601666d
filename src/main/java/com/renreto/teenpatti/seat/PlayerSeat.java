/*
 * Renders one seat at the table and keeps that seat's state for the current hand: its three cards,
 * whether they are seen or packed, turn counts and a status text. Sizing, the frame sprite,
 * drawing order, outline shape and the chip checks differ between the local seat, id "101", and
 * every other seat. setChair places the seat and sets the chair index that the card animations
 * use: spreadCards fans the dealt cards, collapseCards folds them, and flipCards rotates, reveals
 * and re-fans them before marking the seat seen. Every change of position or size rebuilds the
 * outline point list, and notifyListener hands each turn to an attached listener such as a bot.
 */
package com.renreto.teenpatti.seat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.screen.TableScreen;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.ui.Notification;
import com.renreto.teenpatti.ui.UiUtils;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * A table seat widget that draws its cards, avatar, name strip, turn timer and status badge, and
 * holds per-hand state. Player id "101" is the local player and is the only seat whose bets touch
 * the game's chip balance.
 */
public class PlayerSeat extends WidgetGroup {
    /**
     * Key passed to setAvatar and used there to fetch the drawable from the game.
     */
    public String avatarName;
    PlayerActionListener listener;
    private final TableScreen table;
    /**
     * Dealt cards in deal order until sortCards runs; the animation methods also lock on this
     * vector.
     */
    private Vector<Card> cards = new Vector<Card>();
    /**
     * True while the cards are fanned; spreadCards needs it false, flipCards and collapseCards
     * need it true, and both of those clear it.
     */
    private boolean cardsOpen;

    /**
     * Turns taken before the cards were seen; BotPlayer compares it with the seat count to force a
     * look.
     */
    private int blindTurns;

    String playerId;
    String playerName;
    /**
     * Stays -1 until setChair; it picks the fan offsets and angles, and chair 0 shows no action
     * badge.
     */
    private int chairIndex = -1;
    private Vector2 position;

    /**
     * Free text shown as a badge only when it contains one of the words drawActionBadge looks for.
     */
    public String status;
    public String note = "";
    /**
     * Points around the seat's edge, rebuilt by updateOutline after every move or resize.
     */
    ArrayList<Vector2> outline = new ArrayList<Vector2>();

    private Sprite avatarSprite;
    private Drawable avatarDrawable;
    private final MainGame game = (MainGame) Gdx.app.getApplicationListener();

    boolean seen, packed;

    /**
     * Created only for seats other than the local one and drawn over their avatar.
     */
    private Sprite frameSprite;
    /**
     * Counts every turn, blind or seen, and is cleared with the cards.
     */
    public int totalTurns;

    // player id "101" is the local player's seat
    public PlayerSeat(TableScreen table, String playerId, String name) {
        if (playerId != null && playerId.equals("101")) {
            // setSize rebuilds the outline here while playerId is still unset, so the local 70 by
            // 70 box is used only from the next move or resize, such as setChair.
            setSize(174, 174);
        } else {
            setSize(139.2f, 139.2f);

            // Linear filtering keeps the frame smooth when drawn at the scaled 139.2 px size.
            frameSprite = new Sprite(game.assets.get("bots/white-frame.png", Texture.class));
            frameSprite.setSize(getWidth(), getHeight());
            frameSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        }
        this.playerId = playerId;
        playerName = name;
        // reset runs before table is assigned, so it must not touch the table.
        reset();
        this.table = table;
    }

    public boolean isCardsOpen() {
        return cardsOpen;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getName() {
        return playerName;
    }

    public Vector<Card> getCards() {
        return cards;
    }

    public void resetCards() {
        cards.clear();
        cardsOpen = false;

        blindTurns = 0;
        totalTurns = 0;

        packed = false;
        seen = false;
    }

    /**
     * Each new card clears seen, so a seat dealt a fresh hand starts blind.
     */
    public boolean addCard(Card card) {
        seen = false;
        return cards.add(card);
    }

    /**
     * Sets the status to "seen" whatever the argument; only the local seat gets an on-screen
     * notice.
     */
    public void markSeen(boolean seen) {
        this.seen = seen;
        status = "seen";

        if (playerId.equals("101"))
            Notification.createAt(playerName + " has seen the card", 3000, 640, 330, true).show();
    }

    public void reset() {
        seen = false;
        packed = false;
        resetCards();
    }

    public boolean isBlind() {
        return !seen;
    }

    public boolean isPacked() {
        return packed;
    }

    /**
     * The status becomes "pack" even when unpacking; that text matches no badge, so a packed seat
     * shows the pack overlay instead.
     */
    public void pack(boolean packed) {
        this.packed = packed;
        status = "pack";

        if (isPacked()) {
            // Sound, notice and folding happen only if the cards were fanned, and collapseCards is
            // called while cardsOpen is still true, which it needs.
            if (cardsOpen) {
                AudioManager.playPack();
                Notification.createAt(playerName + " has Packed", 3000, 640, 330, true).show();
                collapseCards();
                // The 0.2 s delay matches the fold's length, so every card turns face down as the
                // fold ends.
                Timeline.createParallel()
                        .delay(0.2f)
                        .setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                for (Card card : cards) {
                                    card.faceUp = false;
                                }
                            }
                        })
                        .start(game.tweenManager);
            }
        }
    }

    public boolean isSeen() {
        return seen;
    }

    public boolean hasThreeCards() {
        return cards.size() == 3;
    }

    /**
     * Centres the widget on the given point: a local seat of 174 at (640, 100) gets its corner at
     * (553, 13). The outline is then rebuilt explicitly.
     */
    public void setChair(int index, Vector2 position) {
        this.chairIndex = index;
        this.position = position;

        setPosition(position.x - getWidth() / 2, position.y - getHeight() / 2);

        updateOutline();
    }

    public int getChairNo() {
        return chairIndex;
    }

    /**
     * Layers go bottom to top in call order: cards, avatar drawable and sprite or sprite and
     * frame, timer, name strip, packed overlay, badge, then child actors from super.draw.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (playerId.equals("101")) {
            drawCards(batch);

            // avatarDrawable has no null check, so setAvatar must run before the local seat is
            // first drawn.
            avatarDrawable.draw(batch, getX(), getY(), getWidth(), getHeight());

            if (avatarSprite != null) {
                // The local avatar sits 5 px inside the drawable, other avatars 2 px inside their
                // frame.
                avatarSprite.setBounds(getX() + 5, getY() + 5, getWidth() - 10, getHeight() - 10);
                avatarSprite.draw(batch);
            }

            drawTimer(batch);

            drawName(batch);

            drawPackedFrame(batch, parentAlpha, game);

            drawActionBadge(batch);
        } else {
            drawCards(batch);

            if (avatarSprite != null) {
                avatarSprite.setBounds(getX() + 2, getY() + 2, getWidth() - 4, getHeight() - 4);
                avatarSprite.draw(batch);
            }

            if (frameSprite != null) {
                frameSprite.setBounds(getX(), getY(), getWidth(), getHeight());
                frameSprite.draw(batch);
            }

            drawTimer(batch);

            drawName(batch);

            drawPackedFrame(batch, parentAlpha, game);

            drawActionBadge(batch);
        }

        super.draw(batch, parentAlpha);
    }

    private void drawName(Batch batch) {
        // The strip sprite is shared by all seats, so its size and position are set again on every
        // draw: 88% of the seat width, centred, with its top 4 px below the seat's top.
        table.greenStripSprite.setSize(getWidth() * .88f, table.greenStripSprite.getHeight());
        table.greenStripSprite.setPosition(getX() + (getWidth() - table.greenStripSprite.getWidth()) / 2, getY() + getHeight() - 4 - table.greenStripSprite.getHeight());
        table.greenStripSprite.draw(batch);

        // The name is centred in the strip with 10 px kept free at each side.
        if (playerName != null)
            game.labelFont.draw(batch, playerName, table.greenStripSprite.getX() + 10, table.greenStripSprite.getY() + 25, table.greenStripSprite.getWidth() - 20, Align.center, false);
    }

    private void drawPackedFrame(Batch batch, float parentAlpha, MainGame game) {
        if (packed) {
            // Covers the seat 1 px inside each edge.
            table.packSprite.setSize(getWidth() - 2, getHeight() - 2);
            table.packSprite.setPosition(getX() + 1, getY() + 1);
            table.packSprite.draw(batch);
        }
    }

    private void drawActionBadge(Batch batch) {
        if (status == null) {
            return;
        }

        // The badge sits 3 px above the seat's bottom edge, centred like the name strip.
        float x = getX();
        float y = getY() + 3;

        Sprite sprite = null;

        // Chair 0 never gets a badge. Matches are case-sensitive substrings tested in this order,
        // so "Thinking..." or "pack" draw nothing.
        if (chairIndex == 0) {

        } else if (status.contains("seen")) {
            sprite = table.seenSprite;
        } else if (status.contains("Blind")) {
            sprite = table.blindSprite;
        } else if (status.contains("Boot")) {
            sprite = table.bootSprite;
        } else if (status.contains("Chaal")) {
            sprite = table.chaalSprite;
        }

        if (sprite != null) {
            sprite.setSize(getWidth() * .88f, sprite.getHeight());
            sprite.setPosition(x + (getWidth() - sprite.getWidth()) / 2, y);
            sprite.setRotation(0);
            sprite.draw(batch);
        }
    }

    private void drawTimer(Batch batch) {
        // The timer draws only during a running game, and only on the seat whose id matches the
        // current player id.
        if (table.getState() == GamePhase.RUNNING && table.getCurrentPlayerId() != null && playerId != null && playerId.equals(table.getCurrentPlayerId())) {

            // When render returns false the turn goes to forceCurrentPlayerTurn; otherwise the
            // share of the 30 s left decides the tick sound.
            if (!table.table.turnTimer.render(game, batch,
                    getX() + getWidth() / 2, 1 + getY() + getHeight() / 2,
                    0.5f * getWidth(), table.table.startTime, 30000L, true, false)) {
                table.forceCurrentPlayerTurn();
            } else {
                // With 20 s gone, (30000 - 20000) / 30000 * 100 gives 33.3 and the tick stops;
                // with 25 s gone it gives 16.7 and the tick starts. The switch comes with 7.5 s
                // left and is applied again on every frame.
                float percentLeft = (30000L - (System.currentTimeMillis() - table.table.startTime)) /
                        30000f * 100;
                if (percentLeft < 25) {
                    AudioManager.startTimerTick();
                } else {
                    AudioManager.stopTimerTick();
                }
            }
        }
    }

    private void drawCards(Batch batch) {
        // A packed seat draws no cards.
        if (packed) return;

        for (Card card : cards) {
            card.draw(batch);
        }
    }

    /**
     * Each geometry setter rebuilds the outline so it follows the widget.
     */
    @Override
    public void setX(float x) {
        super.setX(x);
        updateOutline();

    }

    @Override
    public void setY(float y) {
        super.setY(y);
        updateOutline();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        updateOutline();
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        updateOutline();
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        updateOutline();
    }

    private void updateOutline() {
        float x, y, width, height;
        x = getX();
        y = getY();
        width = getWidth();
        height = getHeight();

        // The local seat's outline is a fixed 70 by 70 box offset 5 px right and 25 px up,
        // whatever the widget size.
        if ("101".equals(playerId)) {
            x += 5;
            y += 25;
            width = 70;
            height = 70;
        }


        outline.clear();

        // Edges go up the left side, right along the top, down the right side and back along the
        // bottom to the start, with 90 passed for the vertical edges and 60 for the horizontal
        // ones.
        outline.addAll(UiUtils.interpolatePoints(new Vector2(x, y), new Vector2(x, y + height), 90));
        outline.addAll(UiUtils.interpolatePoints(new Vector2(x, y + height), new Vector2(x + width, y + height), 60));
        outline.addAll(UiUtils.interpolatePoints(new Vector2(x + width, y + height), new Vector2(x + width, y), 90));
        outline.addAll(UiUtils.interpolatePoints(new Vector2(x + width, y), new Vector2(x, y), 60));
    }

    public void setAvatar(Sprite sprite, String imgDrawableKey) {
        // The copy lets each seat set its own bounds at draw time without moving the sprite passed
        // in.
        this.avatarSprite = new Sprite(sprite);
        this.avatarName = imgDrawableKey;

        avatarDrawable = game.getPlayerDrawable(imgDrawableKey);
    }

    // tween types used on cards: 1 = position, 4 = rotation, 3 = scale
    public void spreadCards() {
        // Needs exactly three or more cards and closed cards; a seat with fewer, or already
        // fanned, is left alone.
        if (cardsOpen || cards.size() < 3) return;

        synchronized (cards) {
            cardsOpen = true;

            float angle = 45, x = getX(), y = getY();

            // Each chair shifts the fan from the seat corner and tilts it: chair 2 goes to (x+70,
            // y+50) at -90 degrees, so its cards end at -70, -90 and -110. Chairs not listed keep
            // the corner with no tilt.
            switch (chairIndex) {
                case 1:
                    x = x + 70;
                    y = y + 100;
                    angle = -1 * angle;
                    break;
                case 0:
                    x = x + 40;
                    y = (isSeen()) ? y + 100 : y + 100;
                    angle = 0;
                    break;
                case 2:
                    x = x + 70;
                    y = y + 50;
                    angle = -2 * angle;
                    break;
                case 3:
                    y = y + 50;
                    angle = 2 * angle;
                    break;
                case 4:
                    x = x - 10;
                    y = y + 100;
                    break;
                default:
                    angle = 0;
                    break;
            }

            // Rotating about the bottom centre makes the cards fan from their base.
            cards.get(0).setOrigin(cards.get(0).getWidth() / 2, 0);
            cards.get(1).setOrigin(cards.get(1).getWidth() / 2, 0);
            cards.get(2).setOrigin(cards.get(2).getWidth() / 2, 0);

            // Cards first move in 0.2 s, then rotate in 0.2 s. For chair 0 they land at x-40, x
            // and x+40 from the shifted x, tilted 10, 0 and -10 degrees; other chairs stack them
            // and tilt 20 degrees either side.
            Timeline timeline = Timeline.createSequence()

                    .beginParallel() //Move the cards into place
                    .push(Tween.to(cards.get(0), 1, 0.2f).target(x + ((chairIndex == 0) ? -40 : 0), y))
                    .push(Tween.to(cards.get(1), 1, 0.2f).target(x, y))
                    .push(Tween.to(cards.get(2), 1, 0.2f).target(x + ((chairIndex == 0) ? 40 : 0), y))
                    .end()

                    .beginParallel() //Rotate the cards into a fan
                    .push(Tween.to(cards.get(0), 4, 0.2f).target(angle + ((chairIndex == 0) ? 10 : 20)))
                    .push(Tween.to(cards.get(1), 4, 0.2f).target(angle))
                    .push(Tween.to(cards.get(2), 4, 0.2f).target(angle - ((chairIndex != 0) ? 20 : 10)))
                    .end()

            ;


            timeline.start(game.tweenManager);
        }
    }

    public void flipCards() {
        // Needs fanned cards; cardsOpen is cleared up front so the spreadCards at the end of the
        // flip passes its guard.
        if (!cardsOpen || cards.size() < 3) return;

        synchronized (cards) {
            cardsOpen = false;

            float angle = 45;
            // Same base angle per chair as spreadCards, without the fan offsets.
            switch (chairIndex) {
                case 1:
                    angle = -1 * angle;
                    break;
                case 0:
                    angle = 0;
                    break;
                case 2:
                    angle = -2 * angle;
                    break;
                case 3:
                    angle = 2 * angle;
                    break;
                case 4:
                    break;
                default:
                    angle = 0;
                    break;
            }

            cards.get(0).setOrigin(cards.get(0).getWidth() / 2, 0);
            cards.get(1).setOrigin(cards.get(1).getWidth() / 2, 0);
            cards.get(2).setOrigin(cards.get(2).getWidth() / 2, 0);

            // Once the three cards share the base angle, the callback runs the flip: each card's x
            // scale goes to 0, it is revealed while edge-on, then scaled back to 1, all three
            // together.
            Timeline.createParallel()

                    .push(Tween.to(cards.get(0), 4, 0.2f).target(angle))
                    .push(Tween.to(cards.get(1), 4, 0.2f).target(angle))
                    .push(Tween.to(cards.get(2), 4, 0.2f).target(angle))

                    .setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            Timeline.createParallel()

                                    //Animate First Card
                                    .beginSequence()
                                    .push(Tween.to(cards.get(0), 3, 0.2f).target(0, 1).setCallback(new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {
                                            if (cards.size() > 0) cards.get(0).reveal();
                                        }
                                    }))

                                    .push(Tween.to(cards.get(0), 3, 0.2f).target(1, 1))
                                    .end()

                                    //Animate Second Card
                                    .beginSequence()
                                    .push(Tween.to(cards.get(1), 3, 0.2f).target(0, 1).setCallback(new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {
                                            cards.get(1).reveal();
                                        }
                                    }))
                                    .push(Tween.to(cards.get(1), 3, 0.2f).target(1, 1))
                                    .end()

                                    //Animate Last Card
                                    .beginSequence()
                                    .push(Tween.to(cards.get(2), 3, 0.2f).target(0, 1).setCallback(new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {
                                            cards.get(2).reveal();
                                        }
                                    }))
                                    .push(Tween.to(cards.get(2), 3, 0.2f).target(1, 1))
                                    .end()

                            .setCallback(new TweenCallback() {
                                @Override
                                public void onEvent(int type, BaseTween<?> source) {
                                    // When all flips end the seat is marked seen and the cards fan
                                    // out again.
                                    markSeen(true);
                                    spreadCards();
                                }})

                            .start(game.tweenManager);
                        }
                    })
                    .start(game.tweenManager);
        }
    }

    public void collapseCards() {
        // Rotates the three cards back to the chair's base angle in place, stacking them without
        // moving them, and clears cardsOpen so a later spreadCards can fan them again.
        if (!cardsOpen || cards.size() < 3) return;

        synchronized (cards) {
            cardsOpen = false;

            float angle = 45;
            switch (chairIndex) {
                case 1:
                    angle = -1 * angle;
                    break;
                case 0:
                    angle = 0;
                    break;
                case 2:
                    angle = -2 * angle;
                    break;
                case 3:
                    angle = 2 * angle;
                    break;
                case 4:
                    break;
                default:
                    angle = 0;
                    break;
            }


            cards.get(0).setOrigin(cards.get(0).getWidth() / 2, 0);
            cards.get(1).setOrigin(cards.get(1).getWidth() / 2, 0);
            cards.get(2).setOrigin(cards.get(2).getWidth() / 2, 0);

            Timeline.createParallel()
                    .push(Tween.to(cards.get(0), 4, 0.2f).target(angle))
                    .push(Tween.to(cards.get(1), 4, 0.2f).target(angle))
                    .push(Tween.to(cards.get(2), 4, 0.2f).target(angle))

                    .start(game.tweenManager);
        }
    }

    public void notifyListener() {
        // Does nothing when no listener is attached.
        if (listener != null) listener.onPlayerAction(this, table);
    }

    public void setListener(PlayerActionListener listener) {
        this.listener = listener;
    }

    public long deductChips(long betAmount) {
        // Only the local seat pays from the game balance: with 500 held, an 800 bet returns 0 and
        // leaves it unchanged. Other seats get the full amount back and no balance changes.
        if ("101".equals(playerId)) {
            if (game.getPlayerAmount() >= betAmount) {
                game.setPlayerAmount(game.getPlayerAmount() - betAmount);

                return betAmount;
            } else
                return 0;
        }

        return betAmount;
    }

    public boolean canRaise() {
        if ("101".equals(playerId)) {
            // A blind local player needs at least the minimum bet, a seen one at least the pot;
            // any other seat gets false.
            return (isBlind() && game.getPlayerAmount() >= table.table.getMinBet()) || (!isBlind() && game.getPlayerAmount() >= table.table.getPot());
        }

        return false;
    }

    public boolean canAfford(long betAmount) {
        // Other seats are never short of chips.
        if (!"101".equals(playerId)) {
            return true;
        }

        return game.getPlayerAmount() >= betAmount;
    }

    public int getBlindTurns() {
        return blindTurns;
    }

    public void incrementTurns() {
        // Blind turns stop counting once the cards are seen, while totalTurns counts every turn.
        if (!isSeen()) {
            blindTurns++;
        }

        totalTurns++;
    }

    /**
     * Lists cards 0 to 2 once three are dealt, and the hand as it is before that.
     */
    public String toString() {
        return playerId + " (" + playerName + "), chair no : " + chairIndex +
                ", cards : " + (hasThreeCards() ? cards.get(0) + "," + cards.get(1) + "," + cards.get(2) : cards) +
                "    " + handName();
    }

    private String handName() {
        // Checks go from the highest hand down, so a hand matching several names gets the first.
        if (GameTable.isTrail(cards)) return "Trail";

        if (GameTable.isPureSequence(cards)) return "Pure Sequence";

        if (GameTable.isSequence(cards)) return "Sequence";

        if (GameTable.isColor(cards)) return "Color";

        if (GameTable.isPair(cards)) return "Pair";

        return "Higher Card";
    }

    public void sortCards() {
        // Sort cards
        Collections.sort(cards, new Comparator<Card>() {
            @Override
            public int compare(Card first, Card second) {
                return compareCards(first, second);
            }

            public int compareCards(Card first, Card second) {
                // Highest rank ordinal first; Collections.sort is stable, so equal ranks keep
                // their deal order.
                return second.getRank().ordinal() - first.getRank().ordinal();
            }
        });
    }

    public Sprite getAvatarSprite() {
        return avatarSprite;
    }

    public int getTotalTurns() {
        return totalTurns;
    }

    public Drawable getAvatarDrawable() {
        return avatarDrawable;
    }
}
