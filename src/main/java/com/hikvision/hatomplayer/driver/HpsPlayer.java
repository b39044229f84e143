/*
 * Drives live view, recorded playback and two-way voice talk through HPSClient sessions. It
 * reports packets, errors and the audio encoding to the Listener inherited from PlayerBase. Each
 * start creates a session handle, binds a callback that ignores events for other handles, then
 * starts the stream. If the start fails, it reads the library's last error before destroying the
 * session. The video session lives in streamHandle and the talk session in talkHandle, with -1
 * meaning none. Public methods return 1 on success, 0 when there is no session or none could be
 * created, and otherwise the library error code.
 */
package com.hikvision.hatomplayer.driver;

import android.text.TextUtils;

import com.hikvision.hatomplayer.core.StreamType;
import com.hikvision.hatomplayer.util.Checks;
import com.hikvision.hpsclient.AudioParam;
import com.hikvision.hpsclient.HPSClient;
import com.hikvision.hpsclient.HPSDataCallback;
import com.hikvision.hpsclient.HPSVoiceDataCallBack;

public class HpsPlayer extends PlayerBase {

    /**
     * Makes onStreamReady fire at most once for each stream started by play() or playRecording(),
     * which clear the flag.
     */
    private boolean hasReady;

    /**
     * Returns -1 when no session can be created; play() and playRecording() check for that value.
     */
    private int newSession() {
        return HPSClient.createSession();
    }

    // 1: stream header, 2 and 18: stream data, 100: stream started
    private void onStreamPacket(int type, byte[] buffer, int dataLength, StreamType streamType) {
        // Without a listener, packets are dropped and hasReady stays false, so a later
        // stream-started packet can still raise onStreamReady once a listener is set.
        if (listener == null) {
            return;
        }
        // Packet types not listed are ignored.
        switch (type) {
            case 1:
                listener.onStreamHeader(buffer, dataLength, streamType);
                break;
            case 2:
            case 18:
                listener.onStreamData(buffer, dataLength, streamType);
                break;
            case 100:
                if (!hasReady) {
                    hasReady = true;
                    listener.onStreamReady();
                }
                break;
        }
    }

    private boolean hasTimeRange(String startTime, String endTime) {
        // Both bounds must be non-empty; with only one of them given, playRecording() falls back
        // to live play.
        return !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime);
    }

    private void notifyError(StreamType streamType, int errorCode) {
        if (listener != null) {
            listener.onError(streamType, errorCode);
        }
    }

    /**
     * Plays the span between startTime and endTime on the session already stored in streamHandle.
     * On failure it destroys that session, resets streamHandle to -1 and returns the error.
     */
    private int startPlaybackByTime(final String baseUrl, final String token, final String startTime, final String endTime) {
        HPSDataCallback cb = new HPSDataCallback() {
            @Override
            public void onHPSException(int handle, int errorType, int errorNo) {
                // Compared with the field at callback time, so events from a session that has
                // since been stopped or replaced are dropped.
                if (handle == streamHandle) {
                    notifyError(StreamType.STREAM_FILE, errorNo);
                }
            }

            @Override
            public void onHPSStreamData(int handle, int type, byte[] buffer, int dataLength) {
                if (handle == streamHandle) {
                    onStreamPacket(type, buffer, dataLength, StreamType.STREAM_FILE);
                }
            }
        };
        if (HPSClient.playbackByTimeEx(
                streamHandle, cb, baseUrl, token, startTime,
                endTime, playInfo.waterConfig)) {
            return 1;
        } else {
            // The error is read before destroySession because it is looked up by the handle about
            // to be destroyed.
            int errorNo = HPSClient.getLastError(streamHandle);
            HPSClient.destroySession(streamHandle);
            streamHandle = -1;
            return errorNo;
        }
    }

    /**
     * handle need not be streamHandle yet. destroyOnFailed says it is, so streamHandle must also
     * be reset once the session is destroyed.
     */
    private int startRealPlay(final int handle, final String baseUrl, final String token, boolean destroyOnFailed) {
        HPSDataCallback cb = new HPSDataCallback() {
            @Override
            public void onHPSException(int handle1, int errType, int errNo) {
                // Compared with the captured handle rather than streamHandle, since play() stores
                // the handle only after this start succeeds and would otherwise lose early
                // packets.
                if (handle1 == handle) {
                    notifyError(StreamType.STREAM_REAL_PLAY, errNo);
                }
            }

            @Override
            public void onHPSStreamData(int handle1, int type, byte[] buffer, int dataLength) {
                if (handle1 == handle) {
                    onStreamPacket(type, buffer, dataLength, StreamType.STREAM_REAL_PLAY);
                }
            }
        };
        if (HPSClient.startRealPlay(
                handle, cb, baseUrl, token,
                playInfo.waterConfig)) {
            return 1;
        } else {
            int errorNo = HPSClient.getLastError(handle);
            HPSClient.destroySession(handle);
            // play() passes false because streamHandle still holds the previous running stream,
            // which must survive a failed start.
            if (destroyOnFailed) {
                streamHandle = -1;
            }
            return errorNo;
        }
    }

    /**
     * Acts on streamHandle, so it must run after the new session is stored there; a timeout of
     * zero or less leaves the session's timeout unset.
     */
    private void applyRtspTimeout() {
        int timeout = playInfo.timeout;
        if (timeout > 0) {
            HPSClient.setRtspTimeout(streamHandle, timeout);
        }
    }

    @Override
    public int setSpeed(float speed) {
        // With no session this returns 0 without calling the library; pause() and resume() follow
        // the same pattern.
        if (streamHandle == -1) return 0;
        if (!HPSClient.changeRate(streamHandle, speed)) {
            return HPSClient.getLastError(streamHandle);
        }
        return 1;
    }

    @Override
    public int play() {
        // Checks throws NullPointerException here, also for an empty url or token, before any
        // session is touched.
        Checks.requireNonNull(playInfo, "playInfo is null ,you should setPlayInfo before play");
        String baseUrl = playInfo.url;
        Checks.requireNonEmpty(baseUrl, "url is null");
        String token = playInfo.token;
        Checks.requireNonEmpty(token, "token is null");
        int handle = newSession();
        // When no session can be created, the current stream keeps playing and 0 is returned.
        if (handle == -1) {
            return 0;
        }
        // Cleared before the start call so that the new stream's first stream-started packet
        // raises onStreamReady.
        hasReady = false;
        int playResult = startRealPlay(handle, baseUrl, token, false);
        if (playResult != 1) {
            // By now the new session is destroyed and the previous stream is left as it was.
            return playResult;
        }
        // Stops the previous stream, which streamHandle still refers to. Assigning the new handle
        // first would make stop() tear down the new stream instead.
        // A previous stream that cannot be stopped is destroyed, so its session is not leaked.
        if (stop() != 1) {
            HPSClient.destroySession(streamHandle);
        }
        streamHandle = handle;
        return 1;
    }

    @Override
    public int pause() {
        if (streamHandle == -1) return 0;
        if (!HPSClient.pause(streamHandle)) {
            return HPSClient.getLastError(streamHandle);
        }
        return 1;
    }

    @Override
    public int playRecording() {
        Checks.requireNonNull(playInfo, "playInfo is null ,you should setPlayInfo before play");
        final String baseUrl = playInfo.url;
        Checks.requireNonEmpty(baseUrl, "url is null");
        final String token = playInfo.token;
        Checks.requireNonEmpty(token, "token is null");
        // Unlike play(), the old stream is torn down before the new session exists, so a failed
        // start leaves no stream running.
        if (streamHandle != -1 && stop() != 1) {
            // The session is destroyed here when stop() fails, because streamHandle is overwritten
            // next and the old handle would be lost.
            HPSClient.destroySession(streamHandle);
        }
        streamHandle = newSession();
        if (streamHandle == -1) {
            return 0;
        }
        hasReady = false;
        final String startTime = playInfo.from;
        final String endTime = playInfo.to;
        applyRtspTimeout();
        // Example: with from and to both set, playback by time runs as STREAM_FILE; with from set
        // and to empty, live play runs as STREAM_REAL_PLAY.
        if (hasTimeRange(startTime, endTime)) {
            return startPlaybackByTime(baseUrl, token, startTime, endTime);
        } else {
            return startRealPlay(streamHandle, baseUrl, token, true);
        }
    }

    @Override
    public int resume() {
        if (streamHandle == -1) return 0;
        if (!HPSClient.resume(streamHandle)) {
            return HPSClient.getLastError(streamHandle);
        }
        return 1;
    }

    @Override
    public int sendVoiceData(byte[] buffer, int bufferLength) {
        // Returns 0 with no talk session, otherwise 1 once the buffer has been passed to
        // HPSClient.sendVoiceData.
        if (talkHandle == -1) {
            return 0;
        }
        HPSClient.sendVoiceData(talkHandle, buffer, bufferLength);
        return 1;
    }

    @Override
    public int stop() {
        // Stopping with no stream counts as success, so stop() can be called unconditionally.
        if (streamHandle == -1) {
            return 1;
        }
        if (!HPSClient.stop(streamHandle)) {
            // On either failure streamHandle is kept, so the caller can retry or destroy the
            // session itself, as play() and playRecording() do.
            return HPSClient.getLastError(streamHandle);
        }
        if (!HPSClient.destroySession(streamHandle)) {
            return HPSClient.getLastError(streamHandle);
        }
        streamHandle = -1;
        return 1;
    }

    @Override
    public int stopTalk() {
        // Same contract as stop(), applied to the talk session only; the video stream is
        // unaffected.
        if (talkHandle == -1) {
            return 1;
        }
        if (!HPSClient.stop(talkHandle)) {
            return HPSClient.getLastError(talkHandle);
        }
        if (!HPSClient.destroySession(talkHandle)) {
            return HPSClient.getLastError(talkHandle);
        }
        talkHandle = -1;
        return 1;
    }

    @Override
    public int startTalk() {
        Checks.requireNonNull(playInfo, "playInfo is null ,you should setPlayInfo before play");
        String baseUrl = playInfo.talkUrl;
        Checks.requireNonEmpty(baseUrl, "talkUrl is null");
        String token = playInfo.token;
        Checks.requireNonEmpty(token, "token is null");
        if (talkHandle != -1 && stopTalk() != 1) {
            HPSClient.destroySession(talkHandle);
        }
        // talkHandle is assigned before startVoiceTalk, so the callback's comparison with the
        // field already matches during the start.
        talkHandle = HPSClient.createSession();
        if (talkHandle == -1) {
            return 0;
        }
        HPSVoiceDataCallBack cb = new HPSVoiceDataCallBack() {
            @Override
            public void onHPSVoiceData(int handle, int enDataType, byte[] data, int length) {
                // enDataType is not used; all voice data reaches onStreamData tagged STREAM_TALK.
                if (handle == talkHandle && listener != null) {
                    listener.onStreamData(data, length, StreamType.STREAM_TALK);
                }
            }

            @Override
            public void onHPSVoiceException(int handle, int errType, int errNo) {
                if (handle == talkHandle) {
                    notifyError(StreamType.STREAM_TALK, errNo);
                }
            }
        };
        if (!HPSClient.startVoiceTalk(talkHandle, cb, baseUrl, token)) {
            int result = HPSClient.getLastError(talkHandle);
            HPSClient.destroySession(talkHandle);
            talkHandle = -1;
            return result;
        }
        AudioParam paramsReceiver = new AudioParam();
        boolean isOk = HPSClient.getAudioInfo(talkHandle, paramsReceiver);
        if (!isOk) {
            int errorNo = HPSClient.getLastError(talkHandle);
            // The talk is already running here, so it is stopped before its session is destroyed,
            // unlike the failure path above.
            HPSClient.stop(talkHandle);
            HPSClient.destroySession(talkHandle);
            talkHandle = -1;
            return errorNo;
        }
        // The encoding is reported only after both the start and the audio-info call succeed.
        if (listener != null) {
            listener.onAudioEncode(paramsReceiver.encodeType);
        }
        return 1;
    }

}
