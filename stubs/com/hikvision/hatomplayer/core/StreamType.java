// Stand-in for the player SDK's stream kinds.
package com.hikvision.hatomplayer.core;

public enum StreamType {
    STREAM_REAL_PLAY, STREAM_FILE, STREAM_TALK
}
