// Stand-in for Google Play services (not served here): only what GameServices calls.
package com.google.android.gms.common.api;

public interface PendingResult<R> {
    void setResultCallback(ResultCallback<R> callback);
}
