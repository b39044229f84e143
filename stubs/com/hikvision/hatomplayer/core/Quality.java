// Stand-in for the player SDK's stream quality (stream number sent to the platform).
package com.hikvision.hatomplayer.core;

public enum Quality {
    MAIN_STREAM_HIGH(0), SUB_STREAM_STANDARD(1), SUB_STREAM_LOW(2), STREAM_SUPER_CLEAR(3);

    public final int stream;

    Quality(int stream) {
        this.stream = stream;
    }
}
