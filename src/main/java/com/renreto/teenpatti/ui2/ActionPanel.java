/*
 * A 1280x90 bar holding a background and one table row of six buttons. act runs every frame: while
 * it is the local player's turn it refreshes the bet label and turns each button on or off. When a
 * button is clicked, onAction checks the turn again and carries out the move through the screen
 * and table. Both get the stake from table.getBetAmount, based on whether the player has seen the
 * cards.
 */
package com.renreto.teenpatti.ui2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.screen.TableScreen;
import com.renreto.teenpatti.seat.GamePhase;
import com.renreto.teenpatti.seat.GameTable;
import com.renreto.teenpatti.seat.PlayerSeat;

/**
 * The local player's action bar, slid in by TableScreen on the player's turn. Each button acts
 * through the table's own methods, the way BotPlayer makes its moves.
 */
public class ActionPanel extends Group {
    private final TableScreen screen;
    /**
     * onAction tells which button was clicked by comparing the actor against these fields.
     */
    private final TextButton packButton, sideShowButton, showButton, halveButton, betButton, raiseButton;

    public ActionPanel(TableScreen screen) {
        this.screen = screen;
        // The game is taken from the running application's listener, so the panel can only be
        // built once MainGame is running.
        MainGame game = (MainGame) Gdx.app.getApplicationListener();
        setSize(1280, 90);
        Image background = new Image(game.skin.getDrawable("action-bar"));
        background.setSize(getWidth(), getHeight());
        addActor(background);

        // The style has an up drawable and a down drawable and no checked one; disabled buttons
        // show grey text.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(game.skin.getDrawable("button"),
                game.skin.getDrawable("button2"), null, game.labelFont);
        style.fontColor = Color.WHITE;
        style.disabledFontColor = Color.GRAY;

        Table row = new Table();
        row.setSize(getWidth(), getHeight());
        // The fixed widths add up to 3x130 + 250 + 60 + 200 + 60 = 960, plus 16 padding per button
        // makes 1056. That fits the 1280 bar, and the table centres the row in it.
        packButton = addButton(row, "Pack", style, 130);
        sideShowButton = addButton(row, "Side Show", style, 130);
        showButton = addButton(row, "Show", style, 130);
        // The local player's seat stands over the middle of the bar.
        row.add().width(250);
        halveButton = addButton(row, "-", style, 60);
        // Left blank here; act writes the bet label once it is the player's turn.
        betButton = addButton(row, "", style, 200);
        raiseButton = addButton(row, "+", style, 60);
        addActor(row);
    }

    private TextButton addButton(Table row, String text, TextButton.TextButtonStyle style, float width) {
        TextButton button = new TextButton(text, style);
        // A disabled button sends no change event, so the setDisabled calls in act decide which
        // moves can reach onAction.
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioManager.playPress();
                onAction(actor);
            }
        });
        // Buttons are 60 high inside the 90-high bar, with 8 of padding on the left and right.
        row.add(button).width(width).height(60).pad(0, 8, 0, 8);
        return button;
    }

    private void onAction(Actor button) {
        GameTable table = screen.table;
        PlayerSeat player = table.getCurrentPlayer();
        // Clicks that arrive when it is not the player's turn, or when the game is not running, do
        // nothing.
        if (!isPlayersTurn()) return;
        // The same stake act shows, so the bet and side show pay what the label says.
        long amount = table.getBetAmount(player.isSeen());
        if (button == raiseButton) {
            // Raising and halving only change the stake. The bar stays and the turn does not pass;
            // the next act shows the new amount.
            table.raisePot();
        } else if (button == halveButton) {
            table.tryHalvePot();
        } else if (button == betButton) {
            // The bar is hidden before paying and passing the turn, so it cannot be pressed again
            // during the same turn.
            screen.hideActionBar();
            screen.placeBet(player, amount);
            screen.advanceTurn();
        } else if (button == packButton) {
            screen.hideActionBar();
            // The player packs, the cards are collapsed, and the turn passes to the next player.
            player.pack(true);
            player.collapseCards();
            screen.advanceTurn();
        } else if (button == showButton) {
            // Show leaves the bar up and pays nothing here; the screen decides the winner.
            screen.declareWinner();
        } else if (button == sideShowButton) {
            screen.hideActionBar();
            screen.placeBet(player, amount);
            // The side show is paid for first and then requested. The turn does not advance here.
            screen.requestSideShow();
        }
    }

    private boolean isPlayersTurn() {
        // Both must hold: the table is running and the current player id is "101".
        return screen.getState() == GamePhase.RUNNING && "101".equals(screen.getCurrentPlayerId());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // When it is not the player's turn, the buttons keep the states set on the last frame.
        if (!isPlayersTurn()) return;
        GameTable table = screen.table;
        PlayerSeat player = table.getCurrentPlayer();
        long amount = table.getBetAmount(player.isSeen());
        // A player who has seen the cards with a stake of 200 sees "Chaal 200"; one who has not,
        // with 100, sees "Blind 100".
        betButton.setText((player.isSeen() ? "Chaal " : "Blind ") + amount);
        betButton.setDisabled(!player.canAfford(amount));
        // Raising needs the table's permission and twice the stake in chips: a stake of 100 needs
        // 200.
        raiseButton.setDisabled(!table.canBet() || !player.canAfford(amount * 2));
        halveButton.setDisabled(!table.canHalvePot());
        // Show is only allowed when exactly the condition hasTwoActivePlayers holds at the table.
        showButton.setDisabled(!table.hasTwoActivePlayers());
        sideShowButton.setDisabled(!table.canSideShow() || !player.canAfford(amount));
    }
}
