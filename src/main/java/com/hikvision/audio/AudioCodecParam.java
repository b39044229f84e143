package com.hikvision.audio;

/**
 * Audio settings for playing or recording: volume, channels, bytes per sample, codec, sample rate, bit rate.
 */
public class AudioCodecParam {
    public int nVolume;
    public int nChannel;
    public int nBitWidth;
    public int nCodecType;
    public int nSampleRate;
    public int nBitRate;
}
