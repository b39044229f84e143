/*
 * Captures 16-bit mono PCM from an AudioRecord, passes the raw samples to a capture callback if
 * one is set, encodes them with AudioCodec and delivers each encoded block to a record callback.
 * startRecord builds the recorder, buffers and encoder when coming from the release state and
 * registers this object for periodic position notifications. Each notification reads one buffer
 * and encodes it in 320-byte steps. stopRecord only stops capture, so a later startRecord reuses
 * everything, while closeRecord releases the recorder and its effects. In intercom mode the
 * recorder's session id goes into a static field that AudioPlayer reads to join the same session.
 */
package com.hikvision.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.os.Build;
import android.util.Log;

class AudioRecoder implements AudioRecord.OnRecordPositionUpdateListener {

    private final String TAG = AudioRecoder.class.getSimpleName();

    /*-------------- Record ID ---------------*/
    private static int mID;


    /*--------------Record param --------------*/
    private final int CHANNEL_CONFIG = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private final int RECORD_STATUS_START = 0;
    private final int RECORD_STATUS_STOP = 1;
    private final int RECORD_STATUS_RELEASE = 2;

    private AudioEngineCallBack.RecordDataCallBack mDataCallBack = null;     /*完整帧数据回调*/
    private AudioEngineCallBack.CaptureDataCallBack mCapDataCallBack = null;   /*pcm 数据回调*/

    private byte[] mAudioBuffer = null;  /*录音输入数据缓冲*/
    private byte[] mEncOutBuffer = null;   /*编码输出数据，不包含头*/
    private byte[] mMuxOutBuffer = null;  /*编码输出数据，包含头*/
    /**
     * Audio source used when not in intercom mode; intercom mode records from the
     * voice-communication source instead.
     */
    private int mMic = MediaRecorder.AudioSource.MIC;	/*录音源*/
    private int mSampleRateInHz = 8000;
    /**
     * At 8000 Hz this is 8000 / 25 = 320 frames, or 40 ms; initAudioFormat replaces it before
     * recording starts.
     */
    private int mPeriodInFrames = 1 * mSampleRateInHz / 25;   /*40ms*/
    /**
     * Each 16-bit mono frame is two bytes.
     */
    private int mBuffLen = 2 * mPeriodInFrames;             /*mAudioBuffer字节大小*/
    private int mEncOutBufferSize = mBuffLen;

    private int mRecordState = RECORD_STATUS_RELEASE;
    private AudioCodec mAudioCodec = null;
    private AudioRecord mAudioRecorder = null;
    private int mMinBufferSize = 0;
    /**
     * The echo canceler and gain control are attached only in intercom mode and only when the
     * device offers them.
     */
    private AcousticEchoCanceler mAec = null;

    private AutomaticGainControl mAgc = null;
    private boolean mIntercomType = true;

    public AudioRecoder(AudioCodec audioCodec) {

        mAudioCodec = audioCodec;
    }

    /**
     * Returns the id that startRecord last stored: the recorder's session in intercom mode on API
     * 16 and later, or -1 on earlier versions; 0 before any such start.
     */
    public static int getSessionID() {
        return mID;
    }

    /**
     * Works from START or STOP: stops and releases the recorder and effects and clears the record
     * callback and encoder buffers; in RELEASE it returns an error code. mCapDataCallBack stays
     * set.
     */
    public synchronized int closeRecord() {

        int ret = 0;

        if (RECORD_STATUS_RELEASE == mRecordState) {
            return -2147483646;
        }

        if (mAudioRecorder != null) {
            mAudioRecorder.stop();
        }
        releaseRecorder();

        mDataCallBack = null;
        mEncOutBuffer = null;        /*编码输出数据，不包含头*/
        mMuxOutBuffer = null;        /*编码输出数据，包含头*/
        mIntercomType = true;

        return ret;
    }

    /**
     * Detaching the listener before release stops notifications for a released recorder; each step
     * is skipped when its object is null, so this also runs after a setup that failed partway.
     */
    private void releaseRecorder() {
        if (mAudioRecorder != null) {
            mAudioRecorder.setRecordPositionUpdateListener(null);
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
        if (mAec != null) {
            mAec.release();
            mAec = null;
        }
        if (mAgc != null) {
            mAgc.release();
            mAgc = null;
        }
        mRecordState = RECORD_STATUS_RELEASE;
    }

    /**
     * Sets the capture buffer in bytes, the notification period in frames (half the bytes) and the
     * encoder output size: 320 bytes by default, 640 for types 5, 6 and 10, and 960 for type 9. At
     * 8000 Hz the default 160-frame period is 20 ms. Always returns true.
     */
    protected boolean initAudioFormat(int type) {
        boolean ret = true;
        mBuffLen = 320;
        mPeriodInFrames = mBuffLen / 2;
        mEncOutBufferSize = 320;
        if (6 == type || 5 == type || 10 == type) {
            mBuffLen = 640;
            mPeriodInFrames = mBuffLen / 2;
            mEncOutBufferSize = 2048;
        } else if (9 == type) {
            mBuffLen = 960;
            mPeriodInFrames = mBuffLen / 2;
            mEncOutBufferSize = 1280;
        }
        return ret;
    }

    @Override
    public void onMarkerReached(AudioRecord arg0) {

    }

    /*录音回调告诉录音库读取缓冲数据*/
    @Override
    public synchronized void onPeriodicNotification(AudioRecord recorder) {

        // Called every mPeriodInFrames frames; each call reads one buffer, which at 2 bytes per
        // frame holds exactly one period. Calls outside START are ignored.
        if (RECORD_STATUS_START != mRecordState) {
            return;
        }

        if (recorder != null) {
            int audioSize = 0;
            audioSize = recorder.read(mAudioBuffer, 0, mAudioBuffer.length);
            if (audioSize > 0) {

                // Nothing is passed on, not even the raw PCM, unless a record callback is set.
                if (mDataCallBack != null) {

                    if (mCapDataCallBack != null) {  /*提供原始pcm数据*/
                        mCapDataCallBack.onCaptureDataCallBack(mAudioBuffer, audioSize);
                    }

                    int ret = 0;
                    while (true) {
                        /*编码，如果数据充足的话可以编码多帧*/
                        ret = mAudioCodec.encodeAudioData(mAudioBuffer, 320, mEncOutBuffer);
                        if (ret > 0) {
                            mDataCallBack.onRecordDataCallBack(mEncOutBuffer, ret);
                        }

                        /*循环编码，避免丢数据*/
                        int leave = audioSize -= 320;
                        if (leave <= 0) {   /*已经编码完毕，退出循环，否则循环编码*/
                            break;
                        }

                        /*继续将剩余的未能编码的数据迁移至最前面，避免数据被覆盖*/
                        System.arraycopy(mAudioBuffer, 320, mAudioBuffer, 0, leave);
                    }
                }
            }
        }
    }

    /**
     * Receives each encoded block; while it is null, the capture callback is not called either.
     */
    public synchronized void setAudioDataCallBack(AudioEngineCallBack.RecordDataCallBack cb) {   /*帧数据上报*/
        mDataCallBack = cb;
    }

    /**
     * Takes effect the next time startRecord builds a recorder from RELEASE.
     */
    public void setAudioPlayParam(AudioCodecParam param) {

        mSampleRateInHz = param.nSampleRate;

        return;
    }

    public void setRecordIntercomType(boolean type) {
        mIntercomType = type;
    }

    /**
     * From RELEASE, creates the AudioRecord, sizes the buffers, registers periodic notifications
     * and opens the encoder, releasing the recorder on failure; from STOP it only restarts
     * capture. Any exception during setup or startRecording releases the recorder and returns an
     * error code.
     */
    public int startRecord(int type) {

        int ret = 0;

        if (RECORD_STATUS_START == mRecordState) {
            return -2147483628;
        }

        try {

            if (RECORD_STATUS_RELEASE == mRecordState) {

                /*配置录音*/
                mMinBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT);            /*AudioRecord最小存储块*/
                if (mIntercomType) {
                    mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT, mMinBufferSize);
                    if (mAudioRecorder == null) {
                        return Integer.MIN_VALUE;
                    }

                    // Session ids and audio effects are used only on API 16 and later; earlier
                    // versions store -1, so AudioPlayer does not join a session.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mID = mAudioRecorder.getAudioSessionId();
                        if (AcousticEchoCanceler.isAvailable()) {
                            mAec = AcousticEchoCanceler.create(mID);
                            if (mAec != null) {
                                mAec.setEnabled(true);
                            }
                        }

                        if (AutomaticGainControl.isAvailable()) {
                            mAgc = AutomaticGainControl.create(mID);
                            if (mAgc != null) {
                                mAgc.setEnabled(true);
                            }
                        }
                    } else {
                        mID = -1;
                    }
                } else {
                    mAudioRecorder = new AudioRecord(mMic, mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT, mMinBufferSize);
                    if (mAudioRecorder == null) {
                        return Integer.MIN_VALUE;
                    }
                }

                // A recorder that was built without throwing but did not initialize is released
                // here.
                if (mAudioRecorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    releaseRecorder();
                    return Integer.MIN_VALUE;
                }

                /*初始化录音缓存*/
                initAudioFormat(type);
                // Buffer sizes are set only once the recorder is valid, and the notification
                // period below depends on them.
                mAudioBuffer = new byte[mBuffLen];
                if (mAudioBuffer == null) {
                    mAudioRecorder = null;
                    return -2147483646;
                }

                /*设置录音回调*/
                mAudioRecorder.setRecordPositionUpdateListener(this);
                /*设置指定帧数的通知周期*/
                ret = mAudioRecorder.setPositionNotificationPeriod(mPeriodInFrames);
                // A negative result from setPositionNotificationPeriod counts as a failure, and
                // the recorder is released.
                if (ret < 0) {
                    releaseRecorder();
                    return Integer.MIN_VALUE;
                }

                // The encoder is opened last, so a failure here only has to release the recorder.
                ret = mAudioCodec.openAudioEncoder(type);
                if (ret != 0) {
                    releaseRecorder();
                    return ret;
                }

                /*初始化完整帧存储缓冲区*/
                mEncOutBuffer = new byte[mEncOutBufferSize];        /*编码输出数据，不包含头*/
                if (mEncOutBuffer == null) {
                    mEncOutBuffer = null;
                    return -2147483646;
                }

                mMuxOutBuffer = new byte[3072];        /*编码输出数据，包含头*/
                if (mMuxOutBuffer == null) {
                    mMuxOutBuffer = null;
                    return -2147483646;
                }

            }
            // A resume from STOP skips the setup above and arrives here directly.
            mAudioRecorder.startRecording(); //先开始startRecording

        } catch (Exception e) {
            releaseRecorder();
            return -2147483632;
        }

        // A read right after starting checks that capture delivers data; a negative count releases
        // the recorder and fails the start.
        int audioRead = mAudioRecorder.read(mAudioBuffer, 0, mAudioBuffer.length);
        if (audioRead < 0) {
            releaseRecorder();
            return -2147483632;
        }

        // The state becomes START before the recording-state check so that closeRecord, which
        // returns early in RELEASE, stops and releases the recorder if recording did not begin.
        mRecordState = RECORD_STATUS_START;
        if (mAudioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            closeRecord();
            Log.e(TAG,"AudioRecord RECORDSTATE_STOPPED");
            return -2147483632;
        }

        return ret;
    }


    /**
     * Stops capture but keeps the recorder, buffers and encoder for the next startRecord; only
     * valid from START.
     */
    public synchronized int stopRecord() {

        int ret = 0;

        if (RECORD_STATUS_START != mRecordState) {
            return -2147483628;
        }

        if (mAudioRecorder != null) {
            mAudioRecorder.stop();
        }

        mRecordState = RECORD_STATUS_STOP;

        return ret;
    }


    /**
     * Receives raw PCM from each notification before encoding, but only while a record callback is
     * also set.
     */
    public synchronized void setAudioDataCallBack(AudioEngineCallBack.CaptureDataCallBack cb) {   /*pcm 数据上报*/
        mCapDataCallBack = cb;
    }


}
