/*
 * Plays and records audio through the native audio engine. open applies one codec parameter set to
 * both playback and recording, registers a recording callback and then starts both directions.
 * Recorded data flows out through the inherited callback, while write queues playback data onto a
 * single background thread so the data reaches the engine in call order without blocking the
 * caller. The engine object is created on the first open and kept afterward, so a later open
 * reuses it.
 */
package com.hikvision.hatomplayer.audio;

import android.util.Log;

import com.hikvision.audio.AudioCodecParam;
import com.hikvision.audio.AudioEngine;
import com.hikvision.audio.AudioEngineCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioEngineChannel extends AudioChannel {

    private static final String TAG = "HAudioEngine";

    /**
     * Null until the first open, and close leaves it set; a queued write that runs while it is
     * null drops its data.
     */
    private AudioEngine engine;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Every case shares volume 100, one channel and bit width 2. For example, 49153 gives codec 2
     * with sample rate 8000 and bit rate 64000. An unlisted type such as 0 is logged and gives
     * null, which open still passes to setAudioParam.
     */
    private AudioCodecParam buildCodecParam(int audioType) {
        AudioCodecParam codecParam = new AudioCodecParam();

        codecParam.nVolume = 100;//默认100
        codecParam.nChannel = 1;
        codecParam.nBitWidth = 2;
        if(audioType == 49155) {
            codecParam.nCodecType = 3;
            codecParam.nSampleRate = 16000;
            codecParam.nBitRate = 16000;
        } else if(audioType == 49153) {
            codecParam.nCodecType = 2;
            codecParam.nSampleRate = 8000;
            codecParam.nBitRate = 64000;
        } else if(audioType == 49154) {
            codecParam.nCodecType = 1;
            codecParam.nSampleRate = 8000;
            codecParam.nBitRate = 64000;
        } else if(audioType == 49156) {
            codecParam.nCodecType = 4;
            codecParam.nSampleRate = 8000;
            codecParam.nBitRate = 16000;
        } else {
            Log.e(TAG, "the device audio type is not support by AudioEngineSDK for android ,type : " + audioType);
            return null;
        }
        return codecParam;
    }

    @Override
    public int write(byte[] data, int length) {
        // Returns 1 immediately, before the engine has seen the data. The array is read later on
        // the worker thread, and the result of inputData is not reported back.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(engine != null) {
                    engine.inputData(data, length);
                }
            }
        });
        return 1;
    }

    @Override
    public int open(int audioType) {
        if(engine == null) {
            engine = new AudioEngine(3);
        }

        int error = engine.open();
        if(error != 0) {
            Log.e(TAG, "audio engine open failed, error:" + error);
            return error;
        }

        int audioParamMode = 2;//播放设备参数
        AudioCodecParam codecParam = buildCodecParam(audioType);
        error = engine.setAudioParam(codecParam, audioParamMode);
        // After the engine opens, each later failing step closes the engine and returns that
        // step's nonzero code; full success returns 1 instead.
        if(error != 0) {
            Log.e(TAG, "audio.setAudioParam PARAM_MODE_PLAY failed, error:" + error);
            engine.close();
            return error;
        }

        audioParamMode = 1;//录音设备参数
        error = engine.setAudioParam(codecParam, audioParamMode);
        if(error != 0) {
            Log.e(TAG, "audio.setAudioParam PARAM_MODE_RECORDE failed, error:" + error);
            engine.close();
            return error;
        }

        int callbackType = 2;//录音数据回调
        error = engine.setAudioCallBack(new AudioEngineCallBack.RecordDataCallBack() {
            @Override
            public void onRecordDataCallBack(byte[] data, int length) {
                // Reads the field on every recording callback, so a callback set or replaced after
                // open takes effect at once.
                DataCallback callback = AudioEngineChannel.this.callback;
                if(callback != null) {
                    callback.onData(data, length);
                }
            }
        }, callbackType);
        if(error != 0) {
            Log.e(TAG, "audio.setAudioCallBack RECORDE_DATA_CALLBACK failed, error:" + error);
            engine.close();
            return error;
        }

        error = engine.startPlay();//开启播放
        if(error != 0) {
            Log.e(TAG, "audio.startPlay failed, error:" + error);
            engine.close();
            return error;
        }

        error = engine.startRecord();//开启录音
        if(error != 0) {
            Log.e(TAG, "audio.startRecord failed, error:" + error);
            // Playback has already started at this point, so it is stopped before the engine is
            // closed.
            engine.stopPlay();
            engine.close();
            return error;
        }

        Log.e(TAG, "ISMSNetPlayer openAudioEngine success!");
        return 1;
    }

    @Override
    public void close() {
        AudioEngine engine = this.engine;
        if(engine == null) return;
        // Stops recording before playback, the reverse of the start order in open.
        engine.stopRecord();
        this.engine.stopPlay();
        this.engine.close();
    }

}
