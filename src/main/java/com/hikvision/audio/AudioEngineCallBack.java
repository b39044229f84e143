package com.hikvision.audio;

/**
 * Callbacks of the audio engine: encoded recorded frames, decoded played frames, raw captured PCM and errors.
 */
public class AudioEngineCallBack {
    public interface RecordDataCallBack {
        void onRecordDataCallBack(byte[] data, int length);
    }

    public interface PlayDataCallBack {
        void onPlayDataCallBack(byte[] data, int length);
    }

    public interface CaptureDataCallBack {
        void onCaptureDataCallBack(byte[] data, int length);
    }

    public interface ErrorInfoCallBack {
    }
}
