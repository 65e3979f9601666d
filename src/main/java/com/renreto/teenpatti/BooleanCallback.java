/*
 * Callback carrying one boolean outcome; requestAd reports false through it when no platform is
 * present.
 */
package com.renreto.teenpatti;

public interface BooleanCallback {

    void onResult(boolean result);
}
