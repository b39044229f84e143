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
     * Starts at -1, the value the FileDecoder methods treat as no open port.
     */
    protected int port = -1;
    protected PlayInfo playInfo;
    protected PlayCallback.StatusCallback callback;
    protected PlayCallback.FrameCallback renderCallback;

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void setCallback(PlayCallback.StatusCallback callback) {
        this.callback = callback;
    }

    public abstract int play2();

    public abstract int resume2();

    public abstract int stop2();

    public abstract void drag(float deltaX, float deltaY, int rangeX, int rangeY);

    /**
     * position is used like FileDecoder's progress, as a fraction of the file.
     */
    public abstract int seek(double position);

    public abstract int fast();

    public abstract int setPaused(boolean paused);

    public abstract long getCurrentTime();

    public abstract long getDuration();

    public abstract int getPlayPort();

    public abstract int setDisplayAdjust(@CorrectType int correctType, @PlaceType int placeType);

    public abstract int getStatus();

    public abstract int openFile(String path);

    public abstract int stopRecord();

    public abstract int startRecord(String path);

    public abstract int setMute(boolean mute);

    public abstract JPEGData capturePicture();

    public abstract int getBufferCount();

    public abstract int getCacheSize();

    /**
     * forVideoOrCtrl selects which stream the bytes belong to. size is the valid byte count in
     * data.
     */
    public abstract int inputStreamData(byte[] data, int size, StreamType forVideoOrCtrl);

    public abstract int saveFile(String path, String type);

    public abstract int inputHeaderData(byte[] data, int size, StreamType forVideoOrCtrl);

    public abstract int setSurface(SurfaceTexture surface);

    public abstract int updateSurface(SurfaceTexture surface);

    public abstract int getPlayStatus();

    public abstract long getTotalTime();

    public abstract int setCropRect(Rect srcRect, Rect destRect);

    /**
     * The coordinates mark the start and end corners of the zoom area. setInfoToDecoder controls
     * whether the rectangle is also passed to the decoder.
     */
    public abstract int setZoomRect(boolean setInfoToDecoder, float start_x, float start_y, float end_x, float end_y);

}
