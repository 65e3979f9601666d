/*
 * Drives a computer-controlled seat as a two-state machine that the seat calls through
 * onPlayerAction. In THINKING it shows a status and waits until 5 seconds have passed since the
 * table's startTime. In PERFORM_ACTION it makes one move from weighted coin flips: it may see its
 * cards, then pack a weak hand, raise, ask for a side show, call a show, bet or pack, and it
 * returns to THINKING. The move acts on the table through placeBet, advanceTurn, requestSideShow
 * and declareWinner.
 */
package com.renreto.teenpatti.seat;

import com.badlogic.gdx.math.MathUtils;
import com.renreto.teenpatti.screen.TableScreen;

import java.util.Vector;

public class BotPlayer implements PlayerActionListener {
    /**
     * Kept between calls, so the 5 second wait spans many calls and the move runs on the first
     * call after it.
     */
    ActionState state = ActionState.THINKING;

    @Override
    public void onPlayerAction(PlayerSeat playerSeat, TableScreen table) {
        // Acts only when this seat's id equals the table's current player id; a seat with a null
        // id never acts.
        if (playerSeat.getPlayerId() != null && playerSeat.getPlayerId().equals(table.getCurrentPlayerId())) {
            //Bot's Turn.
            Vector<Card> cards = playerSeat.getCards();

            switch (state) {
                case THINKING:
                    playerSeat.status = "Thinking...";
                    // startTime is the same clock drawTimer uses for the 30 second turn, so the
                    // bot moves after 5 of those seconds.
                    if (System.currentTimeMillis() - table.table.startTime >= 5000L) {
                        state = ActionState.PERFORM_ACTION;

                        System.out.println("Performing move for " + playerSeat.getChairNo());
                    }
                    break;
                case PERFORM_ACTION:
                    playerSeat.status = "";

                    //Make Move

                    if (!playerSeat.isSeen() && (shouldSeeCards(playerSeat, table) || (table.table.active && playerSeat.getBlindTurns() >= table.table.getMaxSeats()))) {
                        playerSeat.markSeen(true);
                        System.out.println("card seen");
                    }

                    // Only a hand that is none of trail, pure sequence, sequence, color or pair,
                    // which handName calls a higher card, may pack here, with a 30% chance.
                    if (!GameTable.isTrail(cards) && !GameTable.isPureSequence(cards) && !GameTable.isSequence(cards) && !GameTable.isColor(cards) && !GameTable.isPair(cards)) {
                        if (!playerSeat.isPacked() && shouldPack(playerSeat, table)) {
                            playerSeat.pack(true);
                            playerSeat.collapseCards();
                            table.advanceTurn();

                            state = ActionState.THINKING;
                            System.out.println("move complete");
                            break;
                        }
                    }

                    // Raising does not end the move; the checks below still run.
                    if (shouldRaise(playerSeat, table) && table.table.canBet()) {
                        table.table.raisePot();
                        System.out.println("increase amount");
                    }

                    // The side show costs the current stake first, and the turn is not advanced
                    // here.
                    if (shouldSideShow(playerSeat, table) && table.table.canSideShow() && playerSeat.canAfford(table.table.getBetAmount(playerSeat.isSeen()))) {
                        table.placeBet(playerSeat, table.table.getBetAmount(playerSeat.isSeen()));
                        table.requestSideShow();
                        state = ActionState.THINKING;
                        System.out.println("move complete with side show");
                        break;
                    }

                    // Show ends the move like the others, so the bot thinks again on its next turn.
                    if (table.table.canShow() || (table.table.hasTwoActivePlayers() && shouldShow(playerSeat, table))) {
                        //Show
                        table.declareWinner();

                        state = ActionState.THINKING;
                        System.out.println("move complete with show");
                        break;
                    }

                    // The stake depends on whether the bot has seen its cards; a stake of zero or
                    // less makes it pack instead.
                    long betAmount = table.table.getBetAmount(playerSeat.isSeen());
                    if (betAmount > 0) {
                        table.placeBet(playerSeat, betAmount);
                        table.advanceTurn();

                        state = ActionState.THINKING;
                    } else {
                        playerSeat.pack(true);
                        playerSeat.collapseCards();
                        table.advanceTurn();

                        state = ActionState.THINKING;
                    }
                    System.out.println("move complete");

                    break;
            }
        } else {
            System.out.println("Its not my move.");
        }
    }

    private boolean shouldPack(PlayerSeat seat, TableScreen table) {
        return MathUtils.randomBoolean(0.3f);
    }

    private boolean shouldShow(PlayerSeat seat, TableScreen table) {
        return MathUtils.randomBoolean();
    }

    private boolean shouldSideShow(PlayerSeat seat, TableScreen table) {
        return MathUtils.randomBoolean(0.3f);
    }

    private boolean shouldSeeCards(PlayerSeat seat, TableScreen table) {
        return MathUtils.randomBoolean(0.5f);
    }

    private boolean shouldRaise(PlayerSeat seat, TableScreen table) {
        // Needs a 50% flip and enough to cover twice the current stake; canAfford is always true
        // for a seat other than the local one.
        if (MathUtils.randomBoolean() && seat != null && seat.canAfford(table.table.getBetAmount(seat.isSeen()) * 2)) {
            return true;
        }

        return false;
    }
}
