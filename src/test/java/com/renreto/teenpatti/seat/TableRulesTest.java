/*
 * Checks GameTable and TableScreen rules without driving frames through a table. setUp starts the
 * game through GameHarness for its skin and tween manager, then builds a fresh TableScreen and
 * works on its table directly. seat and deal turn short card codes into Cards on a PlayerSeat, and
 * assertBeats checks both decideWinner's pick and the note left on the winner. The other tests set
 * packed and seen flags, the phase or the current player by hand before calling the show, side
 * show, pot and card animation methods.
 */
package com.renreto.teenpatti.seat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.renreto.teenpatti.GameHarness;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.StandInPlatform;
import com.renreto.teenpatti.screen.TableScreen;
import com.renreto.teenpatti.ui.UiUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Hand ranking, pot limits and the show and side show conditions of GameTable. */
public class TableRulesTest {
    /**
     * A card's index in this list picks Rank.values() by ordinal, so the list must follow Rank's
     * declared order; "10" gives index 8.
     */
    private static final List<String> RANKS = Arrays.asList("2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A");
    private MainGame game;
    private TableScreen screen;
    private GameTable table;

    @Before
    public void setUp() throws Exception {
        // Seed 1 fixes anything drawn from MathUtils.random, such as the bot's side-show answer
        // tried below.
        MathUtils.random.setSeed(1);
        game = new GameHarness(new StandInPlatform()).start().game;
        screen = new TableScreen();
        table = screen.table;
    }

    /** A seat holding the given cards, written as rank and suit letters: "AH", "10S", "2C". */
    private PlayerSeat seat(String id, String... cards) {
        // The id is passed as both constructor arguments.
        return deal(new PlayerSeat(screen, id, id), cards);
    }

    private PlayerSeat deal(PlayerSeat seat, String... cards) {
        Sprite back = game.skin.getSprite("card-back");
        for (String c : cards) {
            // Everything before the last character is the rank: "10S" gives "10", index 8; an
            // unknown rank gives -1 and Rank.values() throws.
            int rank = RANKS.indexOf(c.substring(0, c.length() - 1));
            // The suit letter's place in "HDSC" is the Suit ordinal, so H is 0 and C is 3.
            Suit suit = Suit.values()["HDSC".indexOf(c.charAt(c.length() - 1))];
            seat.addCard(new Card(game.skin, suit, Rank.values()[rank], back));
        }
        return seat;
    }

    private void assertBeats(PlayerSeat better, PlayerSeat worse, String note) {
        // Clearing both notes means the check sees only what this decideWinner call wrote.
        better.note = "";
        worse.note = "";
        // The stronger seat goes second, so the test fails if decideWinner simply favours its
        // first argument.
        assertSame(better, table.decideWinner(worse, better));
        assertEquals(note, better.note);
    }

    @Test
    public void handsRankTrailPureSequenceSequenceColorPairHighCard() {
        PlayerSeat trail = seat("101", "2H", "2D", "2S");
        PlayerSeat pureSequence = seat("101", "QS", "AS", "KS");
        PlayerSeat sequence = seat("101", "9H", "JD", "10C");
        PlayerSeat color = seat("101", "2C", "9C", "KC");
        PlayerSeat pair = seat("101", "AD", "5H", "AC");
        PlayerSeat highCard = seat("101", "AH", "KD", "9S");
        assertBeats(trail, pureSequence, "Won With Trail");
        assertBeats(pureSequence, sequence, "Won With Pure Sequence");
        assertBeats(sequence, color, "Won With Sequence");
        assertBeats(color, pair, "Won With Color");
        assertBeats(pair, highCard, "Won With Pair");
        assertBeats(seat("101", "3H", "3D", "3S"), trail, "Won With Higher Trail");
        assertBeats(highCard, seat("101", "AS", "QD", "9C"), "Won With Higher Card");
        // Same ranks in different suits give null: suits never break a tie.
        assertNull(table.decideWinner(highCard, seat("101", "AC", "KH", "9D")));
        // The king pair beats the queen pair despite the queens' ace kicker; in the next line the
        // queens are equal, so the ace kicker decides, and the note is still Higher Pair.
        assertBeats(seat("101", "KH", "5S", "KD"), seat("101", "QH", "AS", "QD"), "Won With Higher Pair");
        assertBeats(seat("101", "QS", "AH", "QC"), seat("101", "QH", "KS", "QD"), "Won With Higher Pair");
        assertNull(table.decideWinner(sequence, seat("101", "9S", "JH", "10D")));
        assertNull(table.decideWinner(pair, seat("101", "AH", "5C", "AS")));
    }

    @Test
    public void aTieInTheShowKeepsTheEarlierSeatAheadOfAWeakerHand() {
        // The player "101" already sits at a new table, so their cards are dealt onto that seat.
        PlayerSeat me = deal(table.findPlayer("101"), "KH", "KD", "5S");
        PlayerSeat bot = seat("bt1", "KS", "KC", "5D");
        PlayerSeat weaker = seat("bt2", "AH", "QD", "9C");
        table.seatPlayer(bot);
        table.seatPlayer(weaker);
        screen.declareWinner();
        // KK5 against KK5 is a tie, so either may win, but never the weaker ace-high hand.
        assertTrue(screen.winner == me || screen.winner == bot);
    }

    @Test
    public void seeingTheCardsKeepsAllThreeShowingAfterALongFrame() {
        PlayerSeat me = deal(table.findPlayer("101"), "AH", "KD", "9S");
        me.spreadCards();
        game.tweenManager.update(1f);
        me.flipCards();
        // Six half-second updates give three seconds after the flip, and every card must end at
        // scale 1 rather than part-way through the flip.
        for (int i = 0; i < 6; i++) game.tweenManager.update(0.5f);
        assertTrue(me.isSeen());
        for (Card card : me.getCards()) assertEquals(1f, card.getScaleX(), 0f);
    }

    @Test
    public void seatOutlineEdgesAreEvenlySpaced() {
        // Ten points from y 0 to 90 include both ends, so the step is 90 / 9 = 10.
        List<Vector2> edge = UiUtils.interpolatePoints(new Vector2(0, 0), new Vector2(0, 90), 10);
        assertEquals(10, edge.size());
        for (int i = 0; i < edge.size(); i++) assertEquals(new Vector2(0, 10 * i), edge.get(i));
    }

    @Test
    public void raiseDoublesAndHalveUndoesWithinTheLimits() {
        // With a base of 50, a blind bet is 50 and a seen bet is double, 100; halving is refused
        // at the base, while raise doubles both, to 100 and 200.
        table.setBaseBet(50);
        assertEquals(50, table.getBetAmount(false));
        assertEquals(100, table.getBetAmount(true));
        assertFalse(table.tryHalvePot());
        assertEquals(100, table.getBetAmount(true));
        assertTrue(table.raisePot());
        assertEquals(100, table.getBetAmount(false));
        assertEquals(200, table.getBetAmount(true));
        assertTrue(table.tryHalvePot());
        assertEquals(50, table.getBetAmount(false));
        assertEquals(100, table.getBetAmount(true));

        // At the maximum pot a raise is refused; once the table is inactive it is allowed, and
        // both limits read 0.
        table.setPot(table.getMaxPot());
        assertFalse(table.raisePot());
        table.setActive(false);
        assertTrue(table.raisePot());
        assertEquals(0, table.getMaxBet());
        assertEquals(0, table.getMaxSeats());
    }

    @Test
    public void showNeedsTwoPlayersLeftAndSideShowTwoSeenPlayers() {
        PlayerSeat me = deal(table.findPlayer("101"), "AH", "KD", "9S");
        PlayerSeat bot = seat("bt1", "2H", "5D", "9C");
        table.seatPlayer(bot);
        PlayerSeat other = seat("bt2", "3H", "6D", "10C");
        table.seatPlayer(other);
        table.setCurrentPlayer(me);
        // With three players none packed a show is refused; after one packs, two remain and a
        // blind current player may show.
        assertFalse(table.canShow());
        other.pack(true);
        assertTrue(table.canShow());
        assertFalse(table.canSideShow());
        assertTrue(table.isCurrentBlind());
        me.markSeen(true);
        bot.markSeen(true);
        // A side show needs the current player and the other player both seen, and once seen the
        // current player is no longer blind and can't show.
        assertTrue(table.canSideShow());
        assertFalse(table.canShow());
        assertTrue(table.isCurrentSeen());
        assertFalse(table.isCurrentBlind());
    }

    @Test
    public void sideShowRequestedWithUnseenCardsOnlyPassesTheTurn() {
        PlayerSeat me = deal(table.findPlayer("101"), "AH", "KD", "9S");
        PlayerSeat bot = seat("bt1", "2H", "5D", "9C");
        table.seatPlayer(bot);
        screen.setState(GamePhase.RUNNING);
        table.setCurrentPlayer(me);
        // Both players are still blind, so the request only passes the turn to the bot and the
        // phase stays RUNNING.
        screen.requestSideShow();
        assertSame(bot, table.getCurrentPlayer());
        assertEquals(GamePhase.RUNNING, screen.getState());

        me.markSeen(true);
        bot.markSeen(true);
        screen.requestSideShow();
        assertEquals(GamePhase.SIDE_SHOW, screen.getState());
        // On acceptance the lower hand (2-5-9 against A-K-9) is packed.
        screen.acceptSideShow();
        assertTrue(bot.isPacked());
        assertFalse(me.isPacked());
    }

    @Test
    public void botTargetAcceptsOrRejectsASideShowOnceItsTimeIsUp() throws Exception {
        PlayerSeat me = deal(table.findPlayer("101"), "AH", "KD", "9S");
        PlayerSeat bot = seat("bt1", "2H", "5D", "9C");
        table.seatPlayer(bot);
        me.markSeen(true);
        bot.markSeen(true);
        Field started = TableScreen.class.getDeclaredField("stateStartTime");
        started.setAccessible(true);
        boolean rejected = false;
        // The bot's answer is drawn at random, so up to ten tries are made until a rejection
        // leaves both seats unpacked.
        for (int i = 0; i < 10 && !rejected; i++) {
            me.pack(false);
            bot.pack(false);
            screen.setState(GamePhase.RUNNING);
            table.setCurrentPlayer(me);
            screen.requestSideShow();
            // A start time of 0 makes the side-show wait look long past, so update(0) must settle
            // the request on its first call.
            started.setLong(screen, 0);
            screen.update(0);
            assertNotEquals(GamePhase.SIDE_SHOW, screen.getState());
            rejected = !me.isPacked() && !bot.isPacked();
        }
        assertTrue(rejected);
    }
}
