/*
 * Turns Player2 calls into work for three collaborators: an engine that fetches streams and
 * handles PTZ and talk, a decoder that decodes, displays, captures and records, and an audio
 * channel for voice talk. As the engine's listener, it gets stream headers and data back and sends
 * talk audio to the audio channel and all other streams to the decoder. Voice captured by the
 * channel comes in through onData and goes back out through the engine. Status is sent to
 * statusCallback without a null check, so setPlayCallback must run before playback starts or
 * stream events arrive.
 */
package com.hikvision.hatomplayer;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import androidx.annotation.NonNull;

import com.hikvision.hatomplayer.audio.AudioChannel;
import com.hikvision.hatomplayer.audio.AudioEngineChannel;
import com.hikvision.hatomplayer.core.CorrectType;
import com.hikvision.hatomplayer.core.JPEGData;
import com.hikvision.hatomplayer.core.PTZCmd;
import com.hikvision.hatomplayer.core.PlaceType;
import com.hikvision.hatomplayer.core.PlaybackSpeed;
import com.hikvision.hatomplayer.core.StreamType;
import com.hikvision.hatomplayer.decoder.AbstractPlayer;
import com.hikvision.hatomplayer.decoder.HikDecoderClient;
import com.hikvision.hatomplayer.driver.HpsPlayer;
import com.hikvision.hatomplayer.driver.PlayerBase;
import com.hikvision.hatomplayer.util.Checks;
import com.hikvision.hpsclient.HPSClient;

public class PlayerImpl implements Player2, PlayerBase.Listener, AudioChannel.DataCallback {
    private PlayerBase engine;
    private AbstractPlayer videoController;
    private AudioChannel talkController;
    /**
     * The speed set last through setPlaybackSpeed. Changes are applied as a difference in halving
     * or doubling steps from this value, so it has to match what the engine and decoder are
     * running at. reset puts it back to NORMAL.
     */
    private PlaybackSpeed speed;
    /**
     * Set by updatePlayInfo and also handed to the engine and decoder. The start methods write
     * into it and then pass it to the engine again.
     */
    private PlayInfo playInfo;
    private PlayCallback.StatusCallback statusCallback;
    private PlayCallback.VoiceTalkCallback talkCallback;

    public PlayerImpl() {
        this.speed = PlaybackSpeed.NORMAL;
        engine = new HpsPlayer();
        videoController = new HikDecoderClient();
        talkController = new AudioEngineChannel();
        // Both constructors register this object as the engine's listener and as the talk
        // channel's data callback, so events come back through the listener methods at the end of
        // this class.
        engine.setListener(this);
        talkController.setCallback(this);
    }

    /**
     * Lets a caller supply the engine, decoder and talk channel in place of the defaults. Engine
     * and channel must not be null, because setListener and setCallback are called on them at
     * once.
     */
    public PlayerImpl(PlayerBase engine, AbstractPlayer controller, AudioChannel channel) {
        this.speed = PlaybackSpeed.NORMAL;
        this.engine = engine;
        this.videoController = controller;
        this.talkController = channel;
        engine.setListener(this);
        talkController.setCallback(this);
    }

    /**
     * Number of halving or doubling steps from normal speed to the given speed
     * @param speed speed
     * @return steps, positive when faster than normal, negative when slower
     */
    private int speedToSteps(float speed) {
        // Halves or doubles the speed until it reaches 1 and counts the steps. For example, 4
        // gives 4→2→1, which is 2 steps, and 0.5 gives 0.5→1, which is -1. A speed that is not a
        // power of two, such as 3, gives 3→1.5→0.75, 2 steps, so it counts the same as 4.
        int steps = 0;
        if (speed == 1f) {
            return 0;
        } else if (speed > 1) {
            while (speed > 1) {
                speed /= 2.0f;
                steps += 1;
            }
        } else {
            while (speed < 1) {
                speed *= 2;
                steps -= 1;
            }
        }
        return steps;
    }

    /**
     * Accelerated forward
     *
     * @param steps number of steps
     * @param speed target playback speed
     */
    private void stepForward(int steps, float speed) {
        // Zero or negative steps do nothing, so an unchanged speed leaves the engine and decoder
        // untouched.
        if (steps <= 0) {
            return;
        }
        // The engine gets the absolute target speed, while the decoder gets one fast() call per
        // step. The source buffer is reset before the steps and the display callback after them,
        // the same bracketing startPlay uses around starting the engine.
        engine.setSpeed(speed);
        videoController.resetSourceBuffer();
        for (int i = 0; i < steps; ++i) {
            videoController.fast();
        }
        videoController.resetDisplayCallback();
    }

    /**
     * Slows playback down
     *
     * @param steps number of steps
     * @param speed target playback speed
     */
    private void stepBackward(int steps, float speed) {
        // Works like stepForward but calls slow() once per step. The caller passes the step count
        // as a positive number when slowing down.
        if (steps <= 0) {
            return;
        }
        engine.setSpeed(speed);
        videoController.resetSourceBuffer();
        for (int i = 0; i < steps; ++i) {
            videoController.slow();
        }
        videoController.resetDisplayCallback();
    }

    public void flushEngine() {
        // Stops only the engine. Unlike reset, it does not stop the decoder and does not set speed
        // back to NORMAL.
        engine.stop();
    }

    /**
     * No-op: the token is ignored.
     */
    @Override
    public void setAccessToken(String token) {

    }

    /**
     * Initialize the native library
     */
    @Override
    public void initLibrary(Application application, String configPath, boolean privateCloud) {
        // Only privateCloud is used here; the application and config path are not passed on.
        HPSClient.initLib(privateCloud);
    }

    @Override
    public synchronized void startPlay(PlayInfo info) {
        Checks.requireNonNull(info, "PlayInfo is null");
        Checks.requireNonEmpty(info.from, "seekTime is null");
        Checks.requireNonEmpty(info.token, "token is null");

        // Without an earlier updatePlayInfo, the given info becomes playInfo. Otherwise the writes
        // land in the object updatePlayInfo stored, because the reference was stored and not copied.
        if (playInfo == null) {
            updatePlayInfo(info);
        }
        // Only from and token are copied over; every other field keeps the value the stored
        // PlayInfo already has.
        playInfo.from = info.from;
        playInfo.token = info.token;
        engine.setPlayInfo(playInfo);
        // The source buffer is cleared and any running engine session is stopped before a
        // recording is requested, so a new start replaces one that is running.
        videoController.resetSourceBuffer();
        engine.stop();
        int ret = engine.playRecording();
        // The engine reports success with 1, while the decoder's resetDisplayCallback reports
        // success with 0. Either failure goes to statusCallback as FAILED with the code; success
        // is not reported.
        if (ret != 1) {
            statusCallback.onStatus(PlayCallback.Status.FAILED, String.valueOf(ret));
        } else {
            ret = videoController.resetDisplayCallback();
            if (ret != 0) {
                statusCallback.onStatus(PlayCallback.Status.FAILED, String.valueOf(ret));
            }
        }
    }

    @Override
    public synchronized void restart() {
        // reset takes the same lock again, which works because synchronized locks are reentrant.
        // It stops the engine and decoder and sets speed to NORMAL before the engine replays with
        // the PlayInfo it already holds.
        reset();
        int ret = engine.playRecording();
        if (ret != 1) {
            statusCallback.onStatus(PlayCallback.Status.FAILED, String.valueOf(ret));
        }
    }

    @Override
    public void setPreviewTexture(SurfaceTexture previewTexture) {
        Checks.requireNonNull(previewTexture, "SurfaceTexture is null");
        // The preview texture goes to the decoder's setSurface and the playback texture to
        // updateSurface; both methods reject null.
        videoController.setSurface(previewTexture);
    }

    @Override
    public void setPlaybackTexture(SurfaceTexture texture) {
        Checks.requireNonNull(texture, "SurfaceTexture is null");
        videoController.updateSurface(texture);
    }

    @Override
    public synchronized int startUrlPlay(PlayInfo info) {
        Checks.requireNonNull(info, "PlayInfo is null");
        Checks.requireNonEmpty(info.url, "url is null");
        Checks.requireNonEmpty(info.token, "token is null");
        // As in startPlay, the given info becomes playInfo when updatePlayInfo has not run.
        if (playInfo == null) {
            updatePlayInfo(info);
        }
        playInfo.url = info.url;
        playInfo.token = info.token;
        // Unlike startPlay, this does not stop the engine or reset the source buffer before
        // calling play().
        engine.setPlayInfo(playInfo);
        int ret = engine.play();
        if (ret != 1) {
            statusCallback.onStatus(PlayCallback.Status.FAILED, String.valueOf(ret));
            return ret;
        }

        ret = videoController.resetDisplayCallback();
        if (ret != 0) {
            statusCallback.onStatus(PlayCallback.Status.FAILED, String.valueOf(ret));
            return ret;
        }

        // 1 matches the engine's success code. A decoder failure returns the decoder's own
        // non-zero code instead.
        return 1;
    }

    @Override
    public void updatePlayInfo(PlayInfo info) {
        Checks.requireNonNull(info, "PlayInfo is null");
        // Replaces any earlier PlayInfo. The next start call writes from or url, and token, into
        // this object.
        playInfo = info;
        engine.setPlayInfo(playInfo);
        videoController.setPlayInfo(playInfo);
    }

    @Override
    public void setPlayCallback(PlayCallback.StatusCallback callback) {
        Checks.requireNonNull(callback, "PlayStatusCallback is null");
        statusCallback = callback;
        // The decoder gets the same callback, so it can report status by itself.
        videoController.setCallback(statusCallback);
    }

    @Override
    public void setTalkCallback(PlayCallback.VoiceTalkCallback callback) {
        Checks.requireNonNull(callback, "VoiceTalkCallback is null");
        talkCallback = callback;
    }

    @Override
    public int stopRecord() {
        return videoController.stopRecord();
    }

    @Override
    public boolean setPlaybackSpeed(PlaybackSpeed newValue) {
        // Example: going from NORMAL (1) to 4 gives 2 - 0 = 2 fast() calls, and going from 4 to
        // 0.5 gives 2 - (-1) = 3 slow() calls. An equal speed changes nothing but still returns
        // true.
        if (speed.value < newValue.value) {
            // Accelerated forward
            int fasterSteps = speedToSteps(newValue.value);
            int slowerSteps = speedToSteps(speed.value);
            stepForward(fasterSteps - slowerSteps, newValue.value);
        } else if (speed.value > newValue.value) {
            // Slow down
            int fasterSteps = speedToSteps(speed.value);
            int slowerSteps = speedToSteps(newValue.value);
            stepBackward(fasterSteps - slowerSteps, newValue.value);
        }
        speed = newValue;
        return true;
    }

    @Override
    public PlaybackSpeed getPlaybackSpeed() {
        return speed;
    }

    @Override
    public long getPlayPosition() {
        return videoController.getSystemTime();
    }

    @Override
    public synchronized void reset() {
        // Used by restart and onStreamHeader. Because speed goes back to NORMAL, the next
        // setPlaybackSpeed counts its steps from 1.
        engine.stop();
        videoController.stop();
        speed = PlaybackSpeed.NORMAL;
    }

    @Override
    public void resume() {
        // Callers use this to resume after pause().
        engine.resume();
        // Resumes the engine before the decoder, the reverse of pause, which stops the decoder
        // first.
        videoController.resume();
    }

    @Override
    public long getFileDuration() {
        return videoController.getFileDuration();
    }

    @Override
    public long getPlayedTime() {
        return videoController.getPlayedTime();
    }

    @Override
    public int closeDigitalZoom() {
        return videoController.closeDigitalZoom();
    }

    @Override
    public int openDigitalZoom(Rect original, Rect current) {
        Checks.requireNonNull(original, "original is null");
        Checks.requireNonNull(current, "current is null");
        return videoController.openDigitalZoom(original, current);
    }

    @Override
    public void dragView(float dx, float dy, int vw, int vh) {
        videoController.drag(dx, dy, vw, vh);
    }

    @Override
    public int handleFishEyePTZ(boolean enable, float left, float top, float right, float bottom) {
        return videoController.handleFishEyePTZ(enable, left, top, right, bottom);
    }

    @Override
    public int seekByProgress(double progress) {
        return videoController.seek(progress);
    }

    @Override
    public JPEGData captureJpeg() {
        return videoController.capturePicture();
    }

    @Override
    public int capturePicture(String picturePath, String thumbPath) {
        return videoController.savePicture(picturePath, thumbPath);
    }

    @Override
    public int enableSound(boolean enabled) {
        return videoController.enableSound(enabled);
    }

    @Override
    public int enableAudio(boolean enabled) {
        return videoController.setFishEyeEnabled(enabled);
    }

    @Override
    public synchronized void startVoiceTalk() {
        // Needs setTalkCallback to have run first. The engine's 1 is reported as SUCCESS with
        // "-1", and any other value as FAILED with that code. The audio channel is opened later,
        // when the engine calls onAudioEncode.
        Checks.requireNonNull(talkCallback, "PlayStatusCallback is null");
        int ret = engine.startTalk();
        if (ret != 1) {
            talkCallback.onVoiceStatus(PlayCallback.Status.FAILED, String.valueOf(ret));
        } else {
            talkCallback.onVoiceStatus(PlayCallback.Status.SUCCESS, "-1");
        }
    }

    @Override
    public synchronized void stopVoiceTalk() {
        // Stops the engine's talk before the local audio channel is closed.
        engine.stopTalk();
        if (talkController == null) {
            return;
        }
        talkController.close();
    }

    @Override
    public int setCorrection(@CorrectType int type, @PlaceType int place) {
        return videoController.setDisplayAdjust(type, place);
    }

    @Override
    public int controlPtz(@PTZCmd.Action int action, @PTZCmd.Control int ptzCmd, int speed) {
        // PTZ commands go through the engine rather than the decoder, and the engine's code is
        // returned.
        return engine.ptzControl(action, ptzCmd, speed);
    }

    @Override
    public void playFile(String path) {
        // Local file playback uses only the decoder, which reports success with 0. Success is sent
        // as SUCCESS with "-1".
        int ret = videoController.playFile(path);
        if (ret != 0) {
            statusCallback.onStatus(PlayCallback.Status.FAILED, String.valueOf(ret));
        } else {
            statusCallback.onStatus(PlayCallback.Status.SUCCESS, "-1");
        }
    }

    @Override
    public void pause() {
        // Pauses the decoder before the engine.
        videoController.pause();
        engine.pause();
    }

    @Override
    public long getBytesReceived() {
        return videoController.getInputBytes();
    }

    @Override
    public int startRecord(@NonNull String filePath) {
        return videoController.startRecord(filePath);
    }

    /**
     * Sends captured voice data to the engine
     *
     * @param data   data
     * @param length length
     */
    @Override
    public void onData(byte[] data, int length) {
        // Audio captured by the talk channel is passed straight to the engine.
        if (engine != null) {
            engine.sendVoiceData(data, length);
        }
    }

    /**
     * Protocol error callback
     *
     * @param streamType stream type
     * @param errorCode  error code
     */
    @Override
    public void onError(StreamType streamType, int errorCode) {
        // Talk errors go to the talk callback, and file and live-play errors to the status
        // callback, both as EXCEPTION with the code. Any other stream type is dropped.
        if (streamType == StreamType.STREAM_TALK) {
            Checks.requireNonNull(talkCallback, "VoiceStatusCallback is null");
            talkCallback.onVoiceStatus(PlayCallback.Status.EXCEPTION, String.valueOf(errorCode));
            return;
        }

        if (streamType == StreamType.STREAM_FILE || streamType == StreamType.STREAM_REAL_PLAY) {
            statusCallback.onStatus(PlayCallback.Status.EXCEPTION, String.valueOf(errorCode));
            return;
        }
    }

    /**
     * Opens the talk audio channel
     *
     * @param audioType audio encoding format
     */
    @Override
    public void onAudioEncode(int audioType) {
        // The engine calls this with the audio type for talk, and the talk channel is opened in
        // that format.
        if (talkController == null) {
            return;
        }
        talkController.open(audioType);
    }

    /**
     * Stream data
     *
     * @param data       data
     * @param size       size
     * @param streamType stream type
     */
    @Override
    public void onStreamData(byte[] data, int size, StreamType streamType) {
        // Talk stream data is written to the talk channel; every other stream type goes to the
        // decoder along with its type.
        if (streamType == StreamType.STREAM_TALK) {
            if (talkController == null) {
                return;
            }
            talkController.write(data, size);
            return;
        }

        videoController.inputStreamData(data, size, streamType);
    }

    /**
     * Stream header
     *
     * @param data       stream header
     * @param size       size
     * @param streamType stream type
     */
    @Override
    public void onStreamHeader(byte[] data, int size, StreamType streamType) {
        // If the decoder rejects a header, reset stops the engine and decoder before FAILED is
        // reported. reset takes the object lock, so this waits for any start call still in
        // progress.
        int ret = videoController.inputHeaderData(data, size, streamType);
        if (ret != 0) {
            reset();
            statusCallback.onStatus(PlayCallback.Status.FAILED, String.valueOf(ret));
        }
    }

    /**
     * Reports the end of the stream
     */
    @Override
    public void onStreamReady() {
        // The end of the stream is reported as FINISH with "-1", not as SUCCESS.
        statusCallback.onStatus(PlayCallback.Status.FINISH, "-1");
    }

}
