/*
 * Plays audio that callers push in, either encoded or as raw 16-bit mono PCM. inputData buffers
 * the incoming bytes, splits them into units the AudioCodec can decode, passes the decoded PCM to
 * an optional data callback and writes it to an AudioTrack. startPlay, stopPlay and closePlay move
 * a three-value state between release, start and stop. Buffers, the decoder and the track are
 * created only when starting from release, so a stop followed by a start reuses them. The audio
 * type given at start sets the buffer sizes through initAudioFormat and chooses which splitting
 * branch inputData takes.
 */
package com.hikvision.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

class AudioPlayer {

    private final String TAG = AudioPlayer.class.getSimpleName();


    /*--------------- audio play param --------------*/
    private final int CHANNEL_CONFIG = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Size of the fixed ADTS header; inputData needs at least this many buffered bytes before it
     * can read a frame length from header bytes 3 to 5.
     */
    private final int ADTS_LENGTH = 7;      /*ADTS头长度*/

    /*---------------- play parameter -------------- */
    private AudioTrack mAudioPlayer = null;
    private AudioCodec mAudioCodec = null;
    private AudioEngineCallBack.PlayDataCallBack mDataCallBack = null;   /*音频数据回调*/
    private byte[] mDecOutBuffer = null;  /*解码输出数据*/
    /**
     * Collects input across inputData calls; mDataBufferOffset counts the valid bytes from index
     * 0, and each branch of inputData moves the unconsumed bytes back to the start.
     */
    private byte[] mDataBuffer = null;      /*待解码音频数据缓冲*/
    private byte[] mDecInBuffer = null;

    /**
     * RELEASE means no track or buffers exist, STOP means they exist with the track paused, and
     * START is the only state in which inputData accepts data.
     */
    private final int PLAY_STATUS_START = 0;
    private final int PLAY_STATUS_STOP = 1;
    private final int PLAY_STATUS_RELEASE = 2;

    private int mAudioType = 1;   /*音频编码类型*/
    private int mSampleRateInHz = 8000;
    /**
     * Input capacity in bytes, 8000 at construction; initAudioFormat replaces it only for the
     * types that set it, and a call that would exceed it is rejected by inputData.
     */
    private int mDataBufferSize = mSampleRateInHz * 1;
    private int mDecInBufferSize = 320;
    private int mDataBufferOffset = 0;

    private int mDecOutSize = 2 * mDecInBufferSize; /*保存解码数据的缓存大小*/
    private int mPlayBufferSize = 0;    /*播放库最小缓存大小*/
    private int mPlayState = PLAY_STATUS_RELEASE;
    /**
     * When true, startPlay uses the voice-call stream and the recorder's session; when false, the
     * music stream; closePlay sets it back to true.
     */
    private boolean mIntercomType = true;

    public AudioPlayer(AudioCodec audioCodec) {

        mAudioCodec = audioCodec;
    }

    /**
     * Works from START or STOP: releases the track, drops the buffers and the data callback, and
     * returns to RELEASE; a call already in RELEASE returns an error code and changes nothing.
     */
    public synchronized int closePlay() {

        int ret = 0;

        if (mPlayState == PLAY_STATUS_RELEASE) {
            return -2147483644;
        }

        if (mAudioPlayer != null) {
            // Flushing before stop discards queued PCM, so a streaming track does not play it out
            // before release.
            mAudioPlayer.flush();
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

        mDataCallBack = null;
        mDecOutBuffer = null;        /*解码输出缓存*/
        mDecInBuffer = null;
        mDataBuffer = null;
        mDataBufferOffset = 0;
        mPlayState = PLAY_STATUS_RELEASE;
        mIntercomType = true;

        return ret;
    }

    /**
     * Sets the decoder input frame size and output buffer size for the given type; for example
     * type 1 gives 160-byte input frames that decode into a 320-byte buffer. Only types 5, 6, 9
     * and 10 also change mDataBufferSize; other types keep the value it last had. Unlisted types,
     * including 0, return false and leave the sizes unchanged, and startPlay does not look at the
     * result.
     */
    protected boolean initAudioFormat(int audioType) {
        boolean ret = true;
        mAudioType = audioType;

        if (1 == audioType || 2 == audioType) {
            mDecInBufferSize = 160;
            mDecOutSize = 320;
        } else if (3 == audioType) {
            mDecInBufferSize = 10 * 8;
            mDecOutSize = 1280;
        } else if (7 == audioType) {
            mDecInBufferSize = 10 * 4;
            mDecOutSize = 3 * 160;
        } else if (4 == audioType) {
            mDecInBufferSize = 10 * 8;
            mDecOutSize = 4 * 160;
        } else if (8 == audioType) {
            mDecInBufferSize = 10;
            mDecOutSize = 160;
        } else if (6 == audioType) {
            mDecInBufferSize = 2048;
            mDecOutSize = 2 * 2048;
            mDataBufferSize = 100 * 1024;
        } else if (5 == audioType) {
            mDecInBufferSize = 18 * 8;
            mDecOutSize = 4608;
            mDataBufferSize = 115200;
        } else if (9 == audioType) {
            mDecInBufferSize = 2048;
            mDecOutSize = 2048;
            mDataBufferSize = 100 * 1024;
        } else if (10 == audioType) {
            mDecInBufferSize = 2048;
            mDecOutSize = 2048;
            mDataBufferSize = 100 * 1024;
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Appends the bytes after any leftover data, then decodes and plays as many complete units as
     * the current type allows and keeps the rest for the next call. It returns 0, or a negative
     * code when not started, on empty input, on overflow or on a decode failure.
     */
    public synchronized int inputData(byte[] data, int dataSize) {
        int ret = 0;
        int decodeDataSize = 0;

        if (PLAY_STATUS_START != mPlayState) {
            return -2147483628;
        }

        if (dataSize <= 0 || data == null) {
            return -2147483645;
        }

        // Nothing is drained before this test, so each call may bring at most the free space left
        // in the buffer.
        if (mDataBufferOffset + dataSize > mDataBuffer.length) {
            return -2147483631;
        }

        
        /*将音频数据放入缓冲*/
        System.arraycopy(data, 0, mDataBuffer, mDataBufferOffset, dataSize);
        mDataBufferOffset += dataSize;

        // Type 6 is a stream of ADTS frames of varying length, so frames are found by their sync
        // bytes rather than by a fixed size.
        if (6 == mAudioType) {
            /*码流的解码需要一帧一帧进行，所以需要切分*/
            int nFrameStart = 0;
            while (mDataBufferOffset >= ADTS_LENGTH) {
                /*扫描查找ADTS头*/
                int i = nFrameStart;
                // A frame start is 0xFF followed by 0xF1 or 0xF9; the scan stops two bytes short
                // of the data end so that i + 1 stays inside it.
                while (i < nFrameStart + mDataBufferOffset - 2) {
                    if (mDataBuffer[i] == (byte) 0xff && (mDataBuffer[i + 1] == (byte) 0xF9 || mDataBuffer[i + 1] == (byte) 0xF1)) {
                        /*找到头*/
                        break;
                    }
                    i++;
                }

                if (i == nFrameStart + mDataBufferOffset - 2) {
                    /*没有找到头，全部清空*/
                    mDataBufferOffset = 0;
                    break;
                }

                /*丢弃头之前的数据*/
                mDataBufferOffset = mDataBufferOffset + nFrameStart - i;

                // Too few bytes follow the sync word to read a length, so they are kept until more
                // data arrives.
                if (mDataBufferOffset < ADTS_LENGTH) {
                    nFrameStart = i;
                    break;
                }

                // The 13-bit frame length spans the low 2 bits of byte 3, all of byte 4 and the
                // top 3 bits of byte 5; for example bytes 0x00, 0x20, 0x40 give 0x20<<3 | 0x40>>5
                // = 256 + 2 = 258.
                int nFrameLength = (0x03 & (int) mDataBuffer[i + 3]) << 11
                        | (0xFF & (int) (mDataBuffer[i + 4])) << 3
                        | (0xe0 & (int) (mDataBuffer[i + 5])) >> 5;
                // A length below the 7-byte header or above the 2048-byte decoder input is
                // rejected, and its sync byte is dropped from the buffer.
                if (nFrameLength < ADTS_LENGTH || nFrameLength > mDecInBufferSize) {
                    mDataBufferOffset = mDataBufferOffset - 1;
                    System.arraycopy(mDataBuffer, i + 1, mDataBuffer, 0, mDataBufferOffset);
                    return -2147483630;
                }

                // A frame longer than the buffered bytes is incomplete; nFrameStart records where
                // it begins so the copy after the loop moves it to index 0.
                if (nFrameLength > mDataBufferOffset) {
                    nFrameStart = i;
                    /*可能存在分包，等待下一段数据*/
                    break;
                }

                // The length check above keeps nFrameLength within mDecInBuffer, so the copy
                // always fits.
                System.arraycopy(mDataBuffer, i, mDecInBuffer, 0, nFrameLength);
                ret = mAudioCodec.decodeAudioData(mDecInBuffer, nFrameLength, mDecOutBuffer);
                if (ret < 0) {
                    mDataBufferOffset = 0;
                    return -2147483640;
                }

                /*调度回调 提供解码后数据*/
                if (mDataCallBack != null && ret > 0) {
                    mDataCallBack.onPlayDataCallBack(mDecOutBuffer, ret);
                }

                /*进行解码数据播放*/
                if (mAudioPlayer != null) {
                    mAudioPlayer.write(mDecOutBuffer, 0, ret);
                } else {
                    return -2147483645;
                }

                /*更新缓冲*/
                mDataBufferOffset = mDataBufferOffset - nFrameLength;
                // The next scan starts right after this frame, and mDataBufferOffset now counts
                // the unread bytes from that point.
                nFrameStart = i + nFrameLength;
            }

            // Moves the unconsumed tail, starting at nFrameStart, to the front; when no header was
            // found the offset is 0 and nothing moves.
            System.arraycopy(mDataBuffer, nFrameStart, mDataBuffer, 0, mDataBufferOffset);
        } else if (0 == mAudioType) {
            /*无需解码，直接播放*/
            ret = mAudioPlayer.write(data, 0, dataSize);
            // write returns the number of bytes it accepted, and that many are removed from the
            // front of mDataBuffer.
            if (ret < 0) {
                mDataBufferOffset = 0;
                return -2147483640;
            } else {

                /*更新缓存*/
                mDataBufferOffset = mDataBufferOffset - ret;
                System.arraycopy(mDataBuffer, ret, mDataBuffer, 0, mDataBufferOffset);
            }
        } else if (5 == mAudioType || 9 == mAudioType
                || 10 == mAudioType) {
            // Types 5, 9 and 10 treat each call's data as one unit: dataSize bytes from the buffer
            // start go to the decoder in a single call, and then those bytes are removed.
            ret = mAudioCodec.decodeAudioData(mDataBuffer, dataSize, mDecOutBuffer);
            if (ret < 0) {
                mDataBufferOffset = 0;
                return -2147483640;
            } else {
                /*调度回调 提供解码后数据*/
                if (mDataCallBack != null) {
                    mDataCallBack.onPlayDataCallBack(mDecOutBuffer, ret);
                }

                /*进行解码数据播放*/
                mAudioPlayer.write(mDecOutBuffer, 0, ret);

                /*更新缓冲*/
                mDataBufferOffset = mDataBufferOffset - dataSize;
                System.arraycopy(mDataBuffer, dataSize, mDataBuffer, 0, mDataBufferOffset);
            }
        } else {   /*其他编码情况，查看是否满足一帧的条件，如果满足则进行解码，否则缓存继续接收*/
            // Fixed-size types decode whole frames only; with type 1 and 400 bytes buffered,
            // frames is 400 / 160 = 2, so 320 bytes are decoded and the last 80 are moved to the
            // front after the loop.
            int frames = mDataBufferOffset / mDecInBufferSize;
            for (int i = 0; i < frames; i++) {
                System.arraycopy(mDataBuffer, i * mDecInBufferSize, mDecInBuffer, 0, mDecInBufferSize);
                ret = mAudioCodec.decodeAudioData(mDecInBuffer, mDecInBufferSize, mDecOutBuffer);
                if (ret < 0) {
                    mDataBufferOffset = 0;
                    return -2147483640;
                }

                /*调度回调 提供解码后数据*/
                if (mDataCallBack != null) {
                    mDataCallBack.onPlayDataCallBack(mDecOutBuffer, ret);
                }

                /*进行解码数据播放*/
                mAudioPlayer.write(mDecOutBuffer, 0, ret);

                /*更新缓冲*/
                mDataBufferOffset = mDataBufferOffset - mDecInBufferSize;
                decodeDataSize += mDecInBufferSize;
            }

            System.arraycopy(mDataBuffer, decodeDataSize, mDataBuffer, 0, mDataBufferOffset);
        }

        return 0;
    }

    /**
     * Receives each decoded PCM block before it is written to the track; closePlay clears it.
     */
    public synchronized void setAudioDataCallBack(AudioEngineCallBack.PlayDataCallBack cb) {

        mDataCallBack = cb;
    }

    /**
     * Takes effect at the next startPlay from RELEASE, where the rate configures the AudioTrack.
     */
    public void setAudioPlayParam(AudioCodecParam param) {

        mSampleRateInHz = param.nSampleRate;

        return;
    }

    public synchronized void setErrorInfoCallBack(AudioEngineCallBack.ErrorInfoCallBack cb) {

    }

    public void setPlayIntercomType(boolean type) {
        mIntercomType = type;
    }

    /**
     * From RELEASE, sizes the buffers for the type, opens the decoder unless the type is 0 and
     * builds a streaming track at mSampleRateInHz; from STOP it only restarts the existing track.
     * A call while already started returns an error code.
     */
    public synchronized int startPlay(int audioType) {

        int ret = 0;

        if (mPlayState == PLAY_STATUS_START) {
            return -2147483628;
        }

        if (mPlayState == PLAY_STATUS_RELEASE) {

            initAudioFormat(audioType);
            if (0 != mAudioType) {
                ret = mAudioCodec.openAudioDecoder(audioType);
                if (ret != 0) {
                    return ret;
                }
            }

            mDecInBuffer = new byte[mDecInBufferSize];
            mDecOutBuffer = new byte[mDecOutSize];        /*解码输出缓存*/
            mDataBuffer = new byte[mDataBufferSize];
            if (mDecInBuffer == null || mDecOutBuffer == null || mDataBuffer == null) {
                return -2147483646;
            }

            /*配置播放器*/
            mPlayBufferSize = AudioTrack.getMinBufferSize(mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT);
            try {
                // In intercom mode the track joins the recorder's audio session whenever the
                // recorder has stored an id other than -1.
                if (mIntercomType) {
                    final int mID = AudioRecoder.getSessionID();
                    if (mID == -1) {
                        mAudioPlayer = new AudioTrack(AudioManager.STREAM_VOICE_CALL, mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT, mPlayBufferSize, AudioTrack.MODE_STREAM);
                    } else {
                        mAudioPlayer = new AudioTrack(AudioManager.STREAM_VOICE_CALL, mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT, mPlayBufferSize, AudioTrack.MODE_STREAM, mID);
                    }    
                } else {
                    mAudioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT, mPlayBufferSize, AudioTrack.MODE_STREAM);
                }
            } catch (IllegalArgumentException ex) {
                // The AudioTrack constructor throws IllegalArgumentException for parameters it
                // rejects, and that is reported as Integer.MIN_VALUE.
                return Integer.MIN_VALUE;
            }

            // Both channels are set to half gain.
            mAudioPlayer.setStereoVolume(0.5f, 0.5f);
        }

        try {
            mAudioPlayer.play();    //先start
        } catch (IllegalStateException ex) {
            mAudioPlayer.release();
            mAudioPlayer = null;
            return -2147483639;
        }

        mPlayState = PLAY_STATUS_START;

        return ret;
    }

    /**
     * Pauses and flushes the track and discards buffered input, but keeps the track, decoder and
     * buffers for a later startPlay; only valid from START.
     */
    public synchronized int stopPlay() {

        int ret = 0;

        if (PLAY_STATUS_START != mPlayState) {
            return -2147483628;
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            mAudioPlayer.flush();
        }
        mDataBufferOffset = 0;
        mPlayState = PLAY_STATUS_STOP;

        return ret;
    }
}
