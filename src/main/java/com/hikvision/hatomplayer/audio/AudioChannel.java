package com.hikvision.hatomplayer.audio;

/**
 * Audio channel: takes data for playback and reports recorded data through {@link DataCallback}.
 */
public abstract class AudioChannel {
    /**
     * Receives recorded audio, with length giving the valid byte count in data.
     */
    public interface DataCallback {
        void onData(byte[] data, int length);
    }

    public abstract int write(byte[] data, int length);
    public abstract int open(int audioType);
    public abstract void close();

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * May be null. Subclasses should read it once before use, because it can be replaced at any
     * time.
     */
    protected DataCallback callback;
}
