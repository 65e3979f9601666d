/*
 * Defines two constants, THINKING and PERFORM_ACTION, with no behavior of their own.
 */
package com.renreto.teenpatti.seat;

public enum ActionState {
    THINKING,PERFORM_ACTION;
}
