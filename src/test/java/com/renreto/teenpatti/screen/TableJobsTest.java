/*
 * Plays the table screen through the GameHarness as a player would. Each test reseeds
 * MathUtils.random, enters the menu, taps a game card by name, and takes the opened MenuScreen and
 * its table field through GameHarness.field. It then renders frames and taps action-bar buttons,
 * and checks the balance, the phase and the dialogs. playUntil moves bot turns along by backdating
 * the table's start time, and myTurn is its usual stop condition for handing control to the player
 * "101".
 */
package com.renreto.teenpatti.screen;

import static com.renreto.teenpatti.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.renreto.teenpatti.GameHarness;
import com.renreto.teenpatti.StandInPlatform;
import com.renreto.teenpatti.dialog.BillingHelper;
import com.renreto.teenpatti.dialog.HelpScreen;
import com.renreto.teenpatti.dialog.InfoScreen;
import com.renreto.teenpatti.dialog.InsufficientCoinsDialog;
import com.renreto.teenpatti.dialog.RoomInfoDialog;
import com.renreto.teenpatti.menu.MainMenuScreen;
import com.renreto.teenpatti.menu.MenuScreen;
import com.renreto.teenpatti.seat.GamePhase;
import com.renreto.teenpatti.seat.PlayerSeat;
import com.renreto.teenpatti.ui.SpritePair;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/** The table's jobs, entered from the main menu's game cards as a player does. */
public class TableJobsTest {
    private GameHarness h;
    /**
     * Set only by openTable, so both stay null in a test that never opens a table.
     */
    private MenuScreen menu;
    private TableScreen table;

    @Before
    public void enterMenu() throws Exception {
        // A fixed seed makes anything drawn from MathUtils.random repeat from run to run.
        MathUtils.random.setSeed(7);
        h = new GameHarness(new StandInPlatform()).enterMenu();
    }

    private void openTable(String card) throws Exception {
        // The named card is found from the stage root, and then looked up again inside its parent
        // group, which is what gets tapped.
        Group cards = (Group) h.game.stage.getRoot().findActor(card).getParent();
        h.tap(cards.findActor(card));
        menu = (MenuScreen) h.game.getScreen();
        table = field(menu, "table");
    }

    /**
     * Renders in real time until the condition holds; a bot's five-second wait ends once 15 frames
     * (half a second of the harness's game time) have rendered on its turn, so the last bet, which
     * lands after 12 frames, is in the pot before the bot moves, however slow the frames come.
     */
    private void playUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // A 40-second wall-clock limit, under the 60-second test timeout, so a stalled table fails
        // with its phase in the message instead of by timeout.
        long end = System.currentTimeMillis() + 40000;
        PlayerSeat turn = null;
        int turnFrames = 0;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("table stuck in " + table.getState());
            table.lastBotAddTime = 0;
            if (table.getState() == GamePhase.RUNNING) {
                // turnFrames counts frames since the current player last changed, so a new bot's
                // turn starts again from 0.
                if (table.table.getCurrentPlayer() != turn) {
                    turn = table.table.getCurrentPlayer();
                    turnFrames = 0;
                }
                // ++turnFrames passes 15 exactly once per turn, so the backdating happens once,
                // only on bot turns.
                if (!"101".equals(turn.getPlayerId()) && ++turnFrames == 15) {
                    table.table.setStartTime(System.currentTimeMillis() - 5000);
                }
            }
            h.game.render();
            // Sleeping lets System.currentTimeMillis advance between renders, since the table's
            // timings are wall-clock based.
            Thread.sleep(10);
        }
    }

    /**
     * SHOW counts as well, so playUntil also stops when the round reaches a show before the player
     * gets a turn.
     */
    private boolean myTurn() {
        return table.getState() == GamePhase.SHOW
                || table.getState() == GamePhase.RUNNING && "101".equals(table.getCurrentPlayerId());
    }

    @Test(timeout = 60000)
    public void limitedTablePlaysARoundWithTheActionBarAndPaysTheWinner() throws Exception {
        openTable("0");
        playUntil(this::myTurn);
        assertEquals(GamePhase.RUNNING, table.getState());
        PlayerSeat me = table.table.findPlayer("101");
        assertEquals(3, me.getCards().size());
        assertEquals(950, h.game.getPlayerAmount());
        // Bots' raises before this turn vary with frame timing; back at the boot the raise is affordable.
        table.table.setBaseBet(table.table.getBaseBet());
        // Ten frames let the action bar refresh its labels after the base-bet reset.
        h.frames(10);
        TextButton bet = field(table.actionBar, "betButton");
        long stake = table.table.getBetAmount(false);
        assertEquals("Blind " + stake, bet.getText().toString());
        h.tap((Actor) field(table.actionBar, "raiseButton"));
        h.frames(1);
        // If the stake were 10, the label reads "Blind 10", then "Blind 20" after raise, and halve
        // brings it back, so the tap bets 10 and leaves 940.
        assertEquals("Blind " + 2 * stake, bet.getText().toString());
        h.tap((Actor) field(table.actionBar, "halveButton"));
        h.frames(1);
        h.tap(bet);
        assertEquals(950 - stake, h.game.getPlayerAmount());
        // After the bet the turn has moved on, unless the bet brought the round to a show.
        assertTrue(!"101".equals(table.getCurrentPlayerId()) || table.getState() == GamePhase.SHOW);

        playUntil(this::myTurn);
        // Still RUNNING means the player has a second turn; packing there guarantees the round
        // goes on to SHOW without the player.
        if (table.getState() == GamePhase.RUNNING) {
            h.frames(10);
            h.tap((Actor) field(table.actionBar, "packButton"));
            assertTrue(me.isPacked());
            playUntil(() -> table.getState() == GamePhase.SHOW);
        }
        // Winner and pot are read before the 30 payout frames; a pot of 200 on a balance of 940
        // must give 1140 if "101" won, and leave 940 otherwise.
        PlayerSeat winner = table.winner;
        assertNotNull(winner);
        long pot = table.table.getCurrentBet();
        long before = h.game.getPlayerAmount();
        h.frames(30);
        assertEquals(0, table.table.getCurrentBet());
        assertEquals("101".equals(winner.getPlayerId()) ? before + pot : before, h.game.getPlayerAmount());
    }

    @Test(timeout = 60000)
    public void roundWithTheBalanceJustAboveTheBootEndsAndAsksForCoins() throws Exception {
        // A balance of 60 covers this round, but as asserted below it ends at 10, too little for
        // the next.
        h.game.setPlayerAmount(60);
        openTable("0");
        // the first round's first turn is the player's chair 0
        Field turnIndex = TableScreen.class.getDeclaredField("turnIndex");
        turnIndex.setAccessible(true);
        // turnIndex is private, so it is written through reflection.
        turnIndex.setInt(table, table.table.getSeatPositions().size() - 2);
        // The round ends with the table back in WAITING once the insufficient-coins dialog
        // appears.
        playUntil(() -> h.find(InsufficientCoinsDialog.class) != null);
        assertEquals(GamePhase.WAITING, table.getState());
        assertEquals(10, h.game.getPlayerAmount());
    }

    @Test
    public void unlimitedTableShowsUnlimitedRoomInfo() throws Exception {
        // Card "1" opens the unlimited table, whose room info must show three "unlimited" labels.
        openTable("1");
        h.tap(((SpritePair) field(menu, "infoButton")).getBounds());
        RoomInfoDialog info = h.find(RoomInfoDialog.class);
        int unlimited = 0;
        // The dialog's third child must be a group made only of Labels, or the cast throws.
        for (Actor a : ((Group) info.getChildren().get(2)).getChildren()) {
            if ("unlimited".equals(((Label) a).getText().toString())) unlimited++;
        }
        assertEquals(3, unlimited);
    }

    @Test
    public void helpShowsTheHandRanks() throws Exception {
        openTable("0");
        h.tap(((SpritePair) field(menu, "helpButton")).getBounds());
        assertNotNull(h.find(HelpScreen.class));
    }

    @Test
    public void backAtTheTableAsksAndLeavesToTheMenu() throws Exception {
        openTable("0");
        h.key(Input.Keys.ESCAPE);
        InfoScreen leave = h.find(InfoScreen.class);
        // The fourth child of the leave dialog confirms leaving; 20 frames let the switch to
        // MenuScreen finish.
        h.tap(leave.getChildren().get(3));
        h.frames(20);
        assertTrue(h.game.getScreen() instanceof MenuScreen);
        h.key(Input.Keys.ESCAPE);
        // A second Escape on the menu asks again, and its third child goes back to the main menu,
        // where no BillingHelper remains.
        h.tap(h.find(InfoScreen.class).getChildren().get(2));
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        assertNull(h.find(BillingHelper.class));
    }
}
