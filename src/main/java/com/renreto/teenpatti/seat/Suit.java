/*
 * Four suits whose constant names form Card's sprite keys and the first letter of its toString.
 */
package com.renreto.teenpatti.seat;

public enum Suit {
    HEART,
    DIAMOND,
    SPADE,
    CLUB
}
