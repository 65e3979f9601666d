/*
 * Callback that receives the seat that acted and the table screen where it happened.
 */
package com.renreto.teenpatti.seat;

import com.renreto.teenpatti.screen.TableScreen;

public interface PlayerActionListener {
    void onPlayerAction(PlayerSeat performSeat, TableScreen table);
}
