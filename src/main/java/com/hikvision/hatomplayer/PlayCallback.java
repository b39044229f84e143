package com.hikvision.hatomplayer;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Callbacks
 */
@Keep
public class PlayCallback {
    /**
     * Decoder frame callback
     */
    public interface FrameCallback {
        /**
         * The decoder supplies frame size, type, timestamps, channel data and the frame bytes in
         * buffer.
         */
        void onFrame(int frameWidth, int frameHeight, int frameType, int timestamp,
                     int channelId, int channelsNum, int inputTimestamp, int reversed, byte[] buffer);
    }

    /**
     * Video status callback
     */
    public interface StatusCallback {
        /**
         * @param status    {@link Status}
         * @param tips      "-1": success; other: specific sub-error code
         */
        @WorkerThread
        void onStatus(@NonNull Status status, String tips);
    }

    /**
     * PlayerImpl sends "-1" as tips on success and the decimal engine or error code otherwise.
     */
    public interface VoiceTalkCallback {
        void onVoiceStatus(@NonNull Status status, String tips);
    }

    /**
     * PlayerImpl reports FINISH with tips "-1" from onStreamReady.
     */
    @Keep
    public enum Status {
        /**
         * Right or successful
         */
        SUCCESS,
        /**
         * Failure
         */
        FAILED,
        /**
         * Exception
         */
        EXCEPTION,
        /**
         * The end
         */
        FINISH
    }
}
