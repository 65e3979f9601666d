package com.renreto.teenpatti.seat;

/**
 * Card ranks from lowest to highest; the ordinal decides sequences and the higher hand.
 */
public enum Rank {
    /**
     * TWO is ordinal 0 and ACE 12; inserting or reordering constants shifts both.
     */
    TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE
}
