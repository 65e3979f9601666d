// Stand-in for Google Play Games (not served here): only what GameServices calls.
package com.google.android.gms.games.multiplayer;

public interface Participant {
    String getDisplayName();

    String getIconImageUrl();
}
