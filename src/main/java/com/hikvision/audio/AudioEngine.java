/*
 * setAudioParam stores one parameter per mode and hands it straight to the recorder or the player;
 * startRecord and startPlay take the codec type from that stored parameter, so each must follow
 * its setAudioParam or it returns ERR_PARAM. Player and recorder each get their own AudioCodec, so
 * their codec state is not shared.
 */
package com.hikvision.audio;

/**
 * Two-way talk audio: decodes and plays the device's frames (AudioPlayer) and records, encodes and hands on the
 * microphone's (AudioRecoder). Parameter mode 1 is recording, 2 is playing. Calls return 0 on success.
 */
public class AudioEngine {
    private static final int ERR_PARAM = -2147483645;
    private final AudioPlayer player;
    private final AudioRecoder recorder;
    private AudioCodecParam playParam;
    private AudioCodecParam recordParam;

    public AudioEngine(int mode) {
        player = new AudioPlayer(new AudioCodec());
        recorder = new AudioRecoder(new AudioCodec());
    }

    public int open() {
        return 0;
    }

    public int setAudioParam(AudioCodecParam param, int mode) {
        if (param == null) return ERR_PARAM;
        // Any mode other than 1, such as 0 or 2, configures the player.
        if (mode == 1) {
            recordParam = param;
            recorder.setAudioPlayParam(param);
        } else {
            playParam = param;
            player.setAudioPlayParam(param);
        }
        return 0;
    }

    public int setAudioCallBack(AudioEngineCallBack.RecordDataCallBack callBack, int type) {
        recorder.setAudioDataCallBack(callBack);
        return 0;
    }

    public int startPlay() {
        return playParam == null ? ERR_PARAM : player.startPlay(playParam.nCodecType);
    }

    public int startRecord() {
        return recordParam == null ? ERR_PARAM : recorder.startRecord(recordParam.nCodecType);
    }

    public int stopPlay() {
        return player.stopPlay();
    }

    public int stopRecord() {
        return recorder.stopRecord();
    }

    /**
     * Both sides are closed whatever their state, and 0 is returned regardless of their results.
     */
    public int close() {
        player.closePlay();
        recorder.closeRecord();
        return 0;
    }

    public int inputData(byte[] data, int length) {
        return player.inputData(data, length);
    }
}
