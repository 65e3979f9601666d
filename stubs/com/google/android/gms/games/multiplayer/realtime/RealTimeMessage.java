// Stand-in for Google Play Games (not served here): only what GameServices calls.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessage {
    byte[] getMessageData();
}
