// Stand-in for Google Play Games (not served here): only what GameServices calls.
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;

    public static String getStatusString(int statusCode) {
        return statusCode == STATUS_OK ? "OK" : "Games error " + statusCode;
    }
}
