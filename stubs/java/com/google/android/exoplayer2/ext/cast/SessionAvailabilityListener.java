/*
 * Stand-in for ExoPlayer's cast extension SessionAvailabilityListener, which is not served at 2.14.2:
 * CastPlayer tells it when a Cast session starts or ends. Called on the main thread.
 */
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {

    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
