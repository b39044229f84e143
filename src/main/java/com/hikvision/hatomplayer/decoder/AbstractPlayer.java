/*
 * Declares the operations a concrete player must supply: stream and file input, pause, speed and
 * seek control, recording, capture, surface binding, digital zoom and fisheye handling. It also
 * holds the state that subclasses share, namely the player port, the play settings, and the status
 * and frame callbacks. Only the play settings and the status callback get setters here; all
 * behaviour and the meaning of each int result belong to subclasses.
 */
package com.hikvision.hatomplayer.decoder;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import com.hikvision.hatomplayer.PlayCallback;
import com.hikvision.hatomplayer.PlayInfo;
import com.hikvision.hatomplayer.core.CorrectType;
import com.hikvision.hatomplayer.core.JPEGData;
import com.hikvision.hatomplayer.core.PlaceType;
import com.hikvision.hatomplayer.core.StreamType;

public abstract class AbstractPlayer {
    /**
     * Starts at -1, the same value that FileDecoder's methods test for before they call the player
     * library.
     */
    protected int port = -1;
    protected PlayInfo playInfo;
    protected PlayCallback.StatusCallback callback;
    /**
     * Protected and without a setter in this class, so only subclasses or code in this package
     * assign it.
     */
    protected PlayCallback.FrameCallback renderCallback;

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void setCallback(PlayCallback.StatusCallback callback) {
        this.callback = callback;
    }

    public abstract int closeDigitalZoom();

    public abstract int stopRecord();

    public abstract int stop();

    public abstract void drag(float deltaX, float deltaY, int rangeX, int rangeY);

    public abstract int seek(double position);

    public abstract int fast();

    public abstract int setFishEyeEnabled(boolean enabled);

    public abstract long getFileDuration();

    public abstract long getSystemTime();

    public abstract int getPlayedTime();

    public abstract int setDisplayAdjust(@CorrectType int correctType, @PlaceType int placeType);

    public abstract int slow();

    public abstract int startRecord(String path);

    public abstract int pause();

    public abstract int playFile(String path);

    public abstract int enableSound(boolean enable);

    public abstract JPEGData capturePicture();

    public abstract int resetSourceBuffer();

    public abstract int resume();

    public abstract int inputStreamData(byte[] data, int size, StreamType forVideoOrCtrl);

    public abstract int savePicture(String picturePath, String thumbPath);

    public abstract int inputHeaderData(byte[] data, int size, StreamType forVideoOrCtrl);

    public abstract int setSurface(SurfaceTexture surface);

    public abstract int updateSurface(SurfaceTexture surface);

    public abstract int resetDisplayCallback();

    public abstract long getInputBytes();

    public abstract int openDigitalZoom(Rect srcRect, Rect destRect);

    public abstract int handleFishEyePTZ(boolean setInfoToDecoder, float start_x, float start_y, float end_x, float end_y);

}
