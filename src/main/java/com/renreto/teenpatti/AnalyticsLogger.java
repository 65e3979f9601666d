package com.renreto.teenpatti;

import android.content.Context;
import android.util.Log;

/**
 * Records the game's analytics events. No analytics SDK is served here, so each event goes to the
 * Android log under this class's tag, saying whether it was meant for the server.
 */
public class AnalyticsLogger {
    private static final String TAG = "AnalyticsLogger";

    /**
     * Logs at info level; a null event still logs, as the text null, by string concatenation.
     */
    public static void logEvent(Context context, String event, boolean onServer) {
        Log.i(TAG, event + (onServer ? " (server)" : " (local)"));
    }
}
