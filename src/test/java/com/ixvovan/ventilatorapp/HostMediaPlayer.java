/*
 * Shadows MediaPlayer so playback parameters read back whatever was last set, and registers media
 * info so sounds can be created on the host.
 */
package com.ixvovan.ventilatorapp;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Host set-up, not app code: Robolectric stands in for the device's media engine. MediaPlayer.create
 * needs media info registered, and the host leaves getPlaybackParams null, which the breathing loop
 * reads each breath. Named in robolectric.properties, so every test and the start use it.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    /**
     * Starts as a fresh PlaybackParams, so the first read returns an object even before any set.
     */
    private PlaybackParams params = new PlaybackParams();

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams playbackParams) {
        params = playbackParams;
    }

    /** Registers a one-second media info for every sound, as a device would read from the file. */
    public static void setUp() {
        // Every data source gets a 1000 ms duration and no preparation delay.
        setMediaInfoProvider(source -> new MediaInfo(1000, 0));
    }
}
