/*
 * Declares what a caller can do with a player: set up the library, play recordings, URLs or local
 * files, change speed and seek, use digital zoom and fisheye views, capture pictures, record,
 * control PTZ, and run voice talk. PlayerImpl implements it by handing stream work to an engine
 * and decode, display, capture and record work to a decoder.
 */
package com.hikvision.hatomplayer;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import androidx.annotation.NonNull;

import com.hikvision.hatomplayer.core.CorrectType;
import com.hikvision.hatomplayer.core.JPEGData;
import com.hikvision.hatomplayer.core.PTZCmd;
import com.hikvision.hatomplayer.core.PlaceType;
import com.hikvision.hatomplayer.core.PlaybackSpeed;

/**
 * PlayerImpl implements this. Outcomes of start, talk and playFile calls come through the
 * callbacks set here, with tips "-1" on success.
 */
public interface Player2 {
    void setAccessToken(String token);

    void initLibrary(Application application, String configPath, boolean privateCloud);

    /**
     * In PlayerImpl this needs non-empty PlayInfo.from and token and a status callback that is
     * already set. A failure arrives as FAILED with the numeric code, and a successful start is
     * not reported.
     */
    void startPlay(PlayInfo info);

    void restart();

    void setPreviewTexture(SurfaceTexture previewTexture);

    void setPlaybackTexture(SurfaceTexture texture);

    /**
     * Returns 1 when playback has started. Otherwise it returns the failing code, which also goes
     * to the status callback as FAILED.
     */
    int startUrlPlay(PlayInfo info);

    void updatePlayInfo(PlayInfo info);

    void setPlayCallback(PlayCallback.StatusCallback callback);

    void setTalkCallback(PlayCallback.VoiceTalkCallback callback);

    int stopRecord();

    /**
     * PlayerImpl always returns true and applies the change relative to the speed that was set
     * last.
     */
    boolean setPlaybackSpeed(PlaybackSpeed speed);

    PlaybackSpeed getPlaybackSpeed();

    long getPlayPosition();

    void reset();

    void resume();

    long getFileDuration();

    long getPlayedTime();

    int closeDigitalZoom();

    int openDigitalZoom(Rect original, Rect current);

    void dragView(float dx, float dy, int vw, int vh);

    int handleFishEyePTZ(boolean enable, float left, float top, float right, float bottom);

    int seekByProgress(double progress);

    JPEGData captureJpeg();

    int capturePicture(String picturePath, String thumbPath);

    int enableSound(boolean enabled);

    int enableAudio(boolean enabled);

    void startVoiceTalk();

    void stopVoiceTalk();

    int setCorrection(@CorrectType int correctType, @PlaceType int placeType);

    int controlPtz(@PTZCmd.Action int action, @PTZCmd.Control int control, int speed);

    void playFile(String filePath);

    void pause();

    long getBytesReceived();

    int startRecord(@NonNull String filePath);
}
