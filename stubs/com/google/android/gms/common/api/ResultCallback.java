// Stand-in for Google Play services (not served here): only what GameServices calls.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
