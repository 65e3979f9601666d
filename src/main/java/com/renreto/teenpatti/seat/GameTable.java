/*
 * Models a teen patti table as a scene2d Table: it lays out five seat positions around a table
 * image, seats players into them, tracks the betting amounts and the current turn, ranks two
 * three-card hands against each other and draws the table each frame. Seat positions are computed
 * once from the image bounds in the constructors, and players is indexed by chair number once the
 * first seatPlayer call sizes it to those positions. Betting amounts start from setBaseBet and
 * then move through doublePot and tryHalvePot. Turn changes go through setCurrentPlayer, which
 * restarts the timing the dealer is drawn with.
 */
package com.renreto.teenpatti.seat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.screen.TableScreen;
import com.renreto.teenpatti.ui.CircularTimer;
import com.renreto.teenpatti.ui.Notification;

import java.util.Vector;

public class GameTable extends Table {
    public CircularTimer turnTimer;
    /**
     * Indexed by chair number. It is empty until the first seatPlayer call sets its size to the
     * number of seat positions; after that, free chairs hold null.
     */
    Vector<PlayerSeat> players = new Vector<>();
    /**
     * Holds five points once initSeatPositions runs: index 0 at the bottom centre, 1 and 4 low on
     * the left and right edges, and 2 and 3 near the top corners.
     */
    Vector<Vector2> seatPositions = new Vector<>();
    int maxSeats = 4;

    /**
     * When false, getMaxBet, getMaxPot and getMaxSeats report 0, and canBet allows every raise.
     */
    boolean active = true;
    private Dealer dealer;
    /**
     * Set by initSeatPositions to the top-middle point of the table image, which is where the
     * dealer is placed.
     */
    private Vector2 center = new Vector2();
    private Color fillColor = Color.valueOf("#ff0000");
    private Color borderColor = Color.GOLDENROD;
    private MainGame game;
    private Image tableImage;
    /**
     * The seat whose turn it is. canShow, canSideShow and getPreviousPlayer all measure from it.
     */
    private PlayerSeat currentPlayer;
    private PlayerSeat sideShowPlayer;

    public void setSideShowPlayer(PlayerSeat player) { sideShowPlayer=player; }

    public int getPlayerCount() {
        return playerCount;
    }

    private int playerCount;
    private TableScreen screen;
    /**
     * Filled from the base bet by setBaseBet. doublePot and tryHalvePot then move pot and minBet
     * together.
     */
    long currentBet,baseBet,minBet,pot,maxPot, maxBet;

    public void setStartTime(long startTime){
        this.startTime=startTime;
    }

    /**
     * Gives pot when raising and minBet otherwise, so after setBaseBet(10) the result is 20 or 10.
     */
    public long getBetAmount(boolean increase){
        return increase?pot:minBet;
    }


    /**
     * Built without a screen, so draw shows only the child actors and the betting amounts stay 0.
     * The image gets a 1024x576 texture that sets its size, and its draw paints the ellipse first
     * so the image lies on top. Colours come from stored preferences as hex strings, with gold and
     * green as the defaults.
     */
    public GameTable() {
        setSize(1280f, 720f);
        game = (MainGame) Gdx.app.getApplicationListener();

        Texture texture = new Texture((int) (getWidth() * 0.8f), (int) (getHeight() * 0.8f), Pixmap.Format.RGBA8888);
        tableImage = new Image(texture){
            @Override
            public void draw(Batch batch, float parentAlpha) {
                drawEllipse(batch, getX(), getY(), getWidth(), getHeight());
                super.draw(batch,parentAlpha);
            }
        };
        // The position must be set before initSeatPositions, which reads the image bounds.
        tableImage.setPosition(640f, 360f, Align.center);
        addActor(tableImage);
        borderColor = Color.valueOf(game.prefs.getString("tablebordercolor", Color.GOLD.toString()));
        fillColor = Color.valueOf(game.prefs.getString("tablebgcolor", Color.GREEN.toString()));
        initSeatPositions();
    }

    /**
     * Uses the given drawable as the table image, centred lower at y 280, and draws the show
     * effects over it. setBaseBet runs last and fills every betting amount.
     */
    public GameTable(TableScreen screen, Drawable table, long baseBet) {
        this.screen = screen;
        setSize(1280f, 720f);
        game = (MainGame) Gdx.app.getApplicationListener();

        tableImage = new Image(table){
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch,parentAlpha);
                drawShowEffects(batch);
            }
        };
        tableImage.setPosition(640f, 280f, Align.center);
         addActor(tableImage);
        initSeatPositions();
        setBaseBet(baseBet);
    }
    /**
     * In SHOW the winner's seat gets effectOne. In SIDE_SHOW the initiator gets effectOne and the
     * target gets effectTwo. A player who is not found is skipped. Positions are read from
     * screen.table by chair number.
     */
    private void drawShowEffects(Batch batch) {
        if (screen.getState()== GamePhase.SHOW){
            if (screen.winner != null) {
                Vector2 pos = screen.table.getSeatPositions().get(screen.winner.getChairNo());
                screen.drawWinEffect(screen.effectOne, batch, pos.x, pos.y);
            }
        }else if (screen.getState()== GamePhase.SIDE_SHOW){
            PlayerSeat player = screen.table.findPlayer(screen.sideShowInitiatorId);
            if (player != null) {
                Vector2 pos = screen.table.getSeatPositions().get(player.getChairNo());
                screen.drawWinEffect(screen.effectOne, batch, pos.x, pos.y);
            }
            player = screen.table.findPlayer(screen.sideShowTargetId);
            if (player != null) {
                Vector2 pos = screen.table.getSeatPositions().get(player.getChairNo());
                screen.drawWinEffect(screen.effectTwo, batch, pos.x, pos.y);
            }
            drawOverlay(batch);
        }
    }

    private void drawOverlay(Batch batch) {
    }

    /**
     * Delegates with a base bet of 0, which leaves minBet, pot, maxBet and maxPot at 0 until
     * setBaseBet is called again.
     */
    public GameTable(TableScreen screen, Drawable table) {
        this(screen, table, 0);
    }

    /**
     * Positions are fractions of the image bounds, so moving or resizing the image afterwards
     * leaves them stale. For a 1000x500 image at 0,0, seat 1 lands at (50,125) and seat 2 at
     * (150,475).
     */
    private void initSeatPositions() {
        // Seat 0 sits 50 units above the bottom edge, and it is the chair the first seated player
        // takes.
        seatPositions.add(new Vector2((tableImage.getX()+tableImage.getWidth()/2), 50+tableImage.getY()));
        seatPositions.add(new Vector2((tableImage.getX()+tableImage.getWidth()*0.05f), tableImage.getY()+tableImage.getHeight()*0.25f));
        seatPositions.add(new Vector2((tableImage.getX()+tableImage.getWidth()*(0.15f)), tableImage.getY()+tableImage.getHeight()*0.95f));
        center.set((tableImage.getX()+tableImage.getWidth()/2), tableImage.getY()+tableImage.getHeight());
        seatPositions.add(new Vector2((tableImage.getX()+tableImage.getWidth()*(0.85f)), tableImage.getY()+tableImage.getHeight()*0.95f));
        seatPositions.add(new Vector2((tableImage.getX()+tableImage.getWidth()*(0.95f)), tableImage.getY()+tableImage.getHeight()*0.25f));
        // Creating the turn timer here gives one to every constructor.
        turnTimer=new CircularTimer(game);
    }

    public Vector<Vector2> getSeatPositions() {
        return seatPositions;
    }

    public long getBaseBet() {
        return baseBet;
    }

    public long getMinBet() {
        return minBet;
    }

    public long getPot() {
        return pot;
    }

    public long getMaxBet() {
        return active?maxBet:0;
    }

    public long getCurrentBet() {
        return currentBet;
    }

    public void setCurrentBet(long currentBet) {
        this.currentBet = currentBet;
    }

    public long getMaxPot() {
        return active?maxPot:0;
    }

    public int getMaxSeats() { return active?maxSeats:0; }
    public void setActive(boolean active){ this.active=active; }
    public boolean isActive(){ return active; }

    /**
     * From a base of 10 this sets minBet 10, pot 20, maxBet 10240 and maxPot 1280. Any earlier pot
     * or minBet is overwritten.
     */
    public void setBaseBet(long baseBet) {
        this.baseBet = baseBet;
        setMinBet(this.baseBet);
        setPot(minBet*2);
        setMaxBet(this.baseBet*1024);
        this.maxPot = baseBet * 128;
    }

    public void setMinBet(long minBet) {
        this.minBet = minBet;
    }

    public void setPot(long pot) {
        this.pot = pot;
    }

    public void setMaxBet(long maxBet) {
        this.maxBet = maxBet;
    }

    /**
     * Compares rank ordinals only, so suits play no part.
     */
    public static boolean isTrail(Vector<Card> cards) {
        return cards != null && cards.size() == 3 && cards.get(0).getRank().ordinal() == cards.get(1).getRank().ordinal() && cards.get(0).getRank().ordinal() == cards.get(2).getRank().ordinal();
    }

    public static boolean isPureSequence(Vector<Card> cards) {
        return cards != null && cards.size() == 3 && isColor(cards) && isSequence(cards);
    }

    /**
     * Ranks must fall by exactly one from position 0 to position 2, as with ordinals 9, 8, 7. The
     * same ranks stored in another order do not count.
     */
    public static boolean isSequence(Vector<Card> cards) {
        return cards != null && cards.size() == 3 && cards.get(0).getRank().ordinal() - 1 == cards.get(1).getRank().ordinal() && cards.get(1).getRank().ordinal() - 1 == cards.get(2).getRank().ordinal();
    }

    public static boolean isColor(Vector<Card> cards) {
        return cards != null && cards.size() == 3 && cards.get(0).getSuit() == cards.get(1).getSuit() && cards.get(0).getSuit() == cards.get(2).getSuit();
    }

    /**
     * Any two equal ranks count, so a trail passes too; decideWinner tests for trails before
     * pairs.
     */
    public static boolean isPair(Vector<Card> cards) {
        return cards != null && cards.size() == 3 && (cards.get(0).getRank() == cards.get(1).getRank() || cards.get(0).getRank() == cards.get(2).getRank() || cards.get(1).getRank() == cards.get(2).getRank());
    }

    /**
     * Walks positions from 0 and returns the seat with the higher rank ordinal at the first
     * position that differs. For example, ordinals 12,5,3 beat 12,4,9 at position 1. Returns null
     * if either seat is null or every compared rank ties. The loop length comes from the first
     * hand.
     */
    public static PlayerSeat getHigherHand(PlayerSeat seat1, PlayerSeat seat2) {
        if (seat1 == null || seat2 == null)
            return null;
        Vector<Card> cards1 = seat1.getCards();
        Vector<Card> cards2 = seat2.getCards();
        for (int i = 0; i < cards1.size(); i++) {
            if (cards1.get(i).getRank().ordinal() > cards2.get(i).getRank().ordinal())
                return seat1;
            else if (cards1.get(i).getRank().ordinal() < cards2.get(i).getRank().ordinal())
                return seat2;
        }

        return null;
    }


    /**
     * The dealer is moved to the table centre before it is stored. refreshDealer repeats this
     * step.
     */
    public void setDealer(Dealer dealer) {
        dealer.setPosition(center);
        this.dealer = dealer;
    }



    /**
     * The first call takes chair 0, sizes players to the seat count and makes that player current.
     * Later calls pick random chairs from 1 up, so they never take chair 0. Returns the chair, or
     * -1, in which case playerCount is left unchanged.
     */
    public int seatPlayer(PlayerSeat p) {
        if (players.isEmpty()) {
            p.setChair(0, seatPositions.get(0));
            players.setSize(seatPositions.size());
            players.set(0, p);
            addActor(p);
            currentPlayer=p;
            playerCount = 1;
            return 0;
        } else {
            // Up to two random picks for a free seat, -1 if both are taken
            int seat, retry = 0;
            while (true) {
                // MathUtils.random includes both bounds, so with five positions the pick is from 1
                // to 4. The two picks may land on the same chair.
                seat = MathUtils.random(1, seatPositions.size()-1);
                if (!isSeatTaken(seat))
                    break;
                if (++retry >= 2) {
                    seat = -1;
                    break;
                }
            }
            if (seat==-1)
                return -1;
            p.setChair(seat, seatPositions.get(seat));
            // The player is stored at its chair index, and drawSeats relies on this when it reads
            // players by seat.
            players.set(seat, p);
            addActor(p);
            playerCount++;
            // Player ids starting with "bt" get a BotPlayer listener. Other seats keep whatever
            // listener they already have.
            if (p.getPlayerId().startsWith("bt")) {
                p.setListener(new BotPlayer());
            }
            return seat;
        }

    }


    /**
     * Checks each seated player's chair number rather than the vector index.
     */
    private boolean isSeatTaken(int seat) {
        for (PlayerSeat p : players) {
            if (p==null) continue;
            if (p.getChairNo() == seat) return true;
        }
        return false;
    }
    /**
     * True only for exactly two active players, which is the condition for a show.
     */
    public boolean hasTwoActivePlayers() {
        return countActivePlayers() == 2;
    }

    /**
     * A player counts as active when the seat has an id, holds three cards and has not packed.
     */
    private int countActivePlayers() {
        int count = 0;
        for (PlayerSeat p : players) {
            if (p != null && p.getPlayerId() != null && p.hasThreeCards() && !p.isPacked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Expects a current player. A show is allowed when that player has not seen their cards and
     * exactly two players remain active.
     */
    public boolean canShow() {
        return !currentPlayer.isSeen()&&hasTwoActivePlayers();
    }

    /**
     * Pairs the current player with the nearest active player behind them, as found by
     * getPreviousPlayer. Both must have seen their cards and must be different seats.
     */
    public boolean canSideShow(){
        PlayerSeat lastPlayer = getPreviousPlayer();
        if (lastPlayer != null && currentPlayer != null &&
                currentPlayer != lastPlayer &&
                currentPlayer.isSeen() && lastPlayer.isSeen()) {
            return true;
        }
        return false;
    }

    public Vector<PlayerSeat> getPlayers() {
        return players;
    }

    public PlayerSeat getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * Returns the first seat whose id equals playerId, or null for a null id or when nothing
     * matches.
     */
    public PlayerSeat findPlayer(String playerId) {
        if (playerId == null) return null;
        for (PlayerSeat p : players) {
            if (p != null && playerId.equals(p.getPlayerId())) {
                return p;
            }
        }
        return null;
    }

    /**
     * Raising stops once the pot reaches maxPot. From a base of 10, a pot of 640 can still double
     * to 1280, and after that canBet is false.
     */
    public boolean canBet() {
        return !active||pot < maxPot;
    }

    /**
     * Halves the pot and sets minBet to half of the new pot, so pot 40 becomes pot 20 with minBet
     * 10. This is allowed only while baseBet is at most a quarter of the current pot, so the pot
     * never drops below twice the base.
     */
    public boolean tryHalvePot() {
        if (canHalvePot()) {
            pot /= 2L;
            minBet = pot / 2L;
            return true;
        }
        return false;
    }

    public boolean canHalvePot() {
        return baseBet <= pot / 4L;
    }

    /**
     * minBet takes the old pot and the pot doubles, so a pot of 20 becomes minBet 20 and pot 40.
     */
    public boolean doublePot() {
        if (canBet()) {
            minBet = pot;
            pot = 2L * minBet;
            return true;
        }
        return false;
    }

    public boolean raisePot() {
        return doublePot();
    }

    /**
     * Steps backwards from the current chair, wrapping from 0 to the last position, and returns
     * the first seat whose player has an id and three cards and has not packed. Coming back round
     * to the current chair gives null. With five chairs and the current chair at 1, chairs 0, 4, 3
     * and 2 are checked in that order.
     */
    public PlayerSeat getPreviousPlayer() {
        if (currentPlayer != null) {
            int chair = currentPlayer.getChairNo();
            PlayerSeat previous;
            do {
                if (--chair < 0) chair = seatPositions.size() - 1;
                if (currentPlayer.getChairNo() == chair) return null;
                previous = getPlayerAtSeat(chair);
            } while (!(previous != null && previous.getPlayerId() != null && previous.hasThreeCards() && !previous.isPacked()));
            return previous;
        }
        return null;
    }

    /**
     * Resetting startTime restarts the turn timing used by the dealer.
     */
    public void setCurrentPlayer(PlayerSeat player){
        currentPlayer=player;
        setStartTime(System.currentTimeMillis());
    }

    long startTime = System.currentTimeMillis();

    /**
     * The dealer set through setDealer is drawn with startTime, which setCurrentPlayer resets
     * on each turn change. Notifications appear only while running or in a show. A table built
     * without a screen draws only its own actors.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (screen == null) return;
        if (game!=null) {
            drawSeats(batch, parentAlpha);
        }
        dealer.draw(batch,screen.getState(),startTime);

        if (screen.getState()== GamePhase.RUNNING ||screen.getState()== GamePhase.SHOW) {
            Notification.drawQueue(batch);
        }
    }

    /**
     * Rotates the sun sprite by minus one degree per draw, once for all seats, and draws the
     * empty-chair art only where players holds null at that index. players must already be sized
     * by a seatPlayer call, or get(i) has no element to return.
     */
    private void drawSeats(Batch batch, float parentAlpha) {
        screen.sunSprite.rotate(-1);
        for (int i = 0; i < seatPositions.size(); i++) {
            Vector2 seat = seatPositions.get(i);
            if (players.get(i) == null) {
                // The inner frame is 130.5 units square and the other layers are 139.2, and each
                // is centred on the seat point by subtracting half its size.
                screen.frame3Drawable.draw(batch, seat.x - 65.25f, seat.y - 65.25f, 130.5f, 130.5f);
                screen.sunSprite.setBounds(seat.x - 69.6f, seat.y - 69.6f, 139.2f, 139.2f);
                screen.sunSprite.setOriginCenter();
                screen.sunSprite.draw(batch);
                screen.chairDrawable.draw(batch, seat.x - 69.6f, seat.y - 69.6f, 139.2f, 139.2f);
                screen.frame1Drawable.draw(batch, seat.x - 69.6f, seat.y - 69.6f, 139.2f, 139.2f);
            }
        }
    }
    /**
     * The batch is ended so the shape renderer can draw, and it is begun again at the end so the
     * caller's drawing carries on.
     */
    private void drawEllipse(Batch batch, float x, float y, float width, float height) {
        batch.end();
        // Blending lets the alpha in the preference colours take effect.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        game.shapeRenderer.setColor(borderColor);
        game.shapeRenderer.ellipse(x, y, width, height);

        game.shapeRenderer.setColor(fillColor);
        // The inner ellipse is 90% of each dimension and centred, which leaves a 5% border on each
        // side. For a width of 1024 it is 921.6 wide and starts 51.2 in.
        float innerWidth = width * 0.9f;
        float innerHeight = height * 0.9f;
        float innerX = x + (width - innerWidth) / 2;
        float innerY = y + (height - innerHeight) / 2;
        game.shapeRenderer.ellipse(innerX, innerY, innerWidth, innerHeight);

        game.shapeRenderer.end();
        batch.begin();
    }

    /**
     * Both hands are sorted first because the category checks and getHigherHand compare cards by
     * position. Categories are tested from strongest to weakest: trail, pure sequence, sequence,
     * colour, pair, high card. The first category that either hand holds decides the result. A
     * note is written only if the winner has none yet, so an earlier note is kept. Two hands of
     * the same ranks give null.
     */
    public PlayerSeat decideWinner(PlayerSeat p1, PlayerSeat p2) {
        p1.sortCards();
        p2.sortCards();
        if (isTrail(p1.getCards()) && isTrail(p2.getCards())) {
            PlayerSeat winner = getHigherHand(p1, p2);
            if (winner.note == null || winner.note.length() == 0)
                winner.note = "Won With Higher Trail";
            return winner;
        } else if (isTrail(p1.getCards()) && !isTrail(p2.getCards())) {
            if (p1.note == null || p1.note.length() == 0)
                p1.note = "Won With Trail";
            return p1;
        } else if (!isTrail(p1.getCards()) && isTrail(p2.getCards())) {
            if (p2.note == null || p2.note.length() == 0)
                p2.note = "Won With Trail";
            return p2;
        } else if (isPureSequence(p1.getCards()) && isPureSequence(p2.getCards())) {
            PlayerSeat winner = getHigherHand(p1, p2);
            if (winner != null && (winner.note == null || winner.note.length() == 0))
                winner.note = "Won With Higher Pure Sequence";
            return winner;
        } else if (isPureSequence(p1.getCards()) && !isPureSequence(p2.getCards())) {
            if (p1.note == null || p1.note.length() == 0)
                p1.note = "Won With Pure Sequence";
            return p1;
        } else if (!isPureSequence(p1.getCards()) && isPureSequence(p2.getCards())) {
            if (p2.note == null || p2.note.length() == 0)
                p2.note = "Won With Pure Sequence";
            return p2;
        } else if (isSequence(p1.getCards()) && isSequence(p2.getCards())) {
            PlayerSeat winner = getHigherHand(p1, p2);
            if (winner != null && (winner.note == null || winner.note.length() == 0))
                winner.note = "Won With Higher Sequence";
            return winner;
        } else if (isSequence(p1.getCards()) && !isSequence(p2.getCards())) {
            if (p1.note == null || p1.note.length() == 0)
                p1.note = "Won With Sequence";
            return p1;
        } else if (!isSequence(p1.getCards()) && isSequence(p2.getCards())) {
            if (p2.note == null || p2.note.length() == 0)
                p2.note = "Won With Sequence";
            return p2;
        } else if (isColor(p1.getCards()) && isColor(p2.getCards())) {
            PlayerSeat winner = getHigherHand(p1, p2);
            if (winner != null && (winner.note == null || winner.note.length() == 0))
                winner.note = "Won With Higher Color";
            return winner;
        } else if (isColor(p1.getCards()) && !isColor(p2.getCards())) {
            if (p1.note == null || p1.note.length() == 0)
                p1.note = "Won With Color";
            return p1;
        } else if (!isColor(p1.getCards()) && isColor(p2.getCards())) {
            if (p2.note == null || p2.note.length() == 0)
                p2.note = "Won With Color";
            return p2;
        } else if (isPair(p1.getCards()) && isPair(p2.getCards())) {
            // The middle card of a sorted pair hand is always one of the pair, so the pairs are
            // compared first and the odd card only when they match.
            int pair1 = p1.getCards().get(1).getRank().ordinal(), pair2 = p2.getCards().get(1).getRank().ordinal();
            PlayerSeat winner = pair1 > pair2 ? p1 : pair1 < pair2 ? p2 : getHigherHand(p1, p2);
            if (winner != null && (winner.note == null || winner.note.length() == 0))
                winner.note = "Won With Higher Pair";
            return winner;
        } else if (isPair(p1.getCards()) && !isPair(p2.getCards())) {
            if (p1.note == null || p1.note.length() == 0)
                p1.note = "Won With Pair";
            return p1;
        } else if (!isPair(p1.getCards()) && isPair(p2.getCards())) {
            if (p2.note == null || p2.note.length() == 0)
                p2.note = "Won With Pair";
            return p2;
        } else {
            // Here as in the other same-category branches the winner is null when every rank ties.
            PlayerSeat winner = getHigherHand(p1, p2);
            if (winner != null && (winner.note == null || winner.note.length() == 0))
                winner.note = "Won With Higher Card";
            return winner;
        }
    }


    public boolean isCurrentBlind() {
        return currentPlayer != null && currentPlayer.isBlind();
    }

    public boolean isCurrentSeen() {
        return currentPlayer != null && currentPlayer.isSeen();
    }

    /**
     * Searches by chair number rather than by index, and returns null for an empty chair.
     */
    public PlayerSeat getPlayerAtSeat(int i) {
        for (PlayerSeat p:players){
            if (p==null) continue;
            if (p.getChairNo()==i)return p;
        }
        return null;
    }

    /**
     * Applies the same test as countActivePlayers, so both give the same number.
     */
    public int getActivePlayerCount() {
        int activePlayers = 0;
        for (PlayerSeat p : players) {
            if (p == null || p.getPlayerId() == null) continue;
            if (p.hasThreeCards() && !p.isPacked()) {
                activePlayers++;
            }
        }
        return activePlayers;
    }

    /**
     * Needs setDealer to have run first, since it reuses the stored dealer.
     */
    public void refreshDealer() {
        dealer.setPosition(center);
    }
}
