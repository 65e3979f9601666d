// Stand-in for Google Play Games (not served here): only what GameServices calls.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_LEFT_ROOM = 10005;
}
