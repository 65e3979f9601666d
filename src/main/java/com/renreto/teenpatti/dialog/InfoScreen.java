package com.renreto.teenpatti.dialog;

import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.menu.MenuScreen;

/**
 * Asked when the player backs out of a table. Yes leaves through MenuScreen.goToTable, no and
 * back stay at the table.
 */
public class InfoScreen extends ExitDialog {
    private final MainGame game;

    public InfoScreen(MainGame game) {
        super(game, "Do you want to leave the table ?");
        this.game = game;
    }

    /**
     * Expects the current screen to be a MenuScreen; any other screen throws ClassCastException
     * here.
     */
    @Override
    protected void onYes() {
        ((MenuScreen) game.getScreen()).goToTable();
    }
}
