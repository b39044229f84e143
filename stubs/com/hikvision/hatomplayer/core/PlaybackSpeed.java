// Stand-in for the player SDK's playback speeds.
package com.hikvision.hatomplayer.core;

public enum PlaybackSpeed {
    NORMAL(1f), DOUBLE(2f), FOUR(4f), EIGHT(8f), SIXTEEN(16f), THIRTY_TWO(32f);

    public final float value;

    PlaybackSpeed(float value) {
        this.value = value;
    }
}
