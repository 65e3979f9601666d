/*
 * Lists seven table phases, and Dealer.draw tests only DISTRIBUTE_CARD to choose its animation.
 */
package com.renreto.teenpatti.seat;

public enum GamePhase {
    WAITING, SHUFFLING_CARDS,COLLECT_BOOT_AMOUNT,DISTRIBUTE_CARD, RUNNING, SIDE_SHOW, SHOW;
}
