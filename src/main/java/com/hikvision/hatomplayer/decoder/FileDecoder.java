/*
 * Plays a local recording file on a player-library port supplied by the caller. It registers the
 * library's file-reference and end-of-file callbacks, opens the file, configures the overlays and
 * the first-frame status report, and starts rendering onto the surface set last. On any setup
 * failure it frees the port. When the file ends, the end callback reports FINISH and then calls
 * release itself. Seeking, duration and played-time queries take the same port and return early
 * for -1.
 */
package com.hikvision.hatomplayer.decoder;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.SurfaceHolder;

import com.hikvision.hatomplayer.PlayCallback;
import com.hikvision.hatomplayer.PlayInfo;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

class FileDecoder implements PlayerCallBack.PlayerFileRefCB {

    private static final String TAG = "HikFileDecoder";

    /**
     * Only privateData is read, as the showInfo flag for configureOverlay, so setPlayInfo must
     * precede playFile.
     */
    private PlayInfo playInfo;
    private PlayCallback.StatusCallback callback;

    /**
     * Used ahead of surfaceHolder when both are set; setSurface clears the holder so that the
     * texture wins.
     */
    private SurfaceTexture surfaceTexture = null;
    private SurfaceHolder surfaceHolder = null;

    /**
     * With no surface set it returns false, and playFile then treats that as a play failure and
     * closes the file and frees the port.
     */
    private boolean startPlay(int playerPort) {
        if(null != surfaceTexture) {
            return Player.getInstance().playEx(playerPort, surfaceTexture);
        } else if(null != surfaceHolder) {
            return Player.getInstance().play(playerPort, surfaceHolder);
        } else {
            return false;
        }
    }

    /**
     * Setup order is ref callback, end callback, open file, overlay, display callback, then play.
     * Failures before openFile only free the port. Later failures also call closeFile.
     * setPlayInfo must be called first, because playInfo is dereferenced here.
     */
    public int playFile(final int port, String path) {
        if(!Player.getInstance().setFileRefCB(port, this)) {
            int error = Player.getInstance().getLastError(port);
            Log.e(TAG, "playVideo failed! Port=" + port  + " ,setFileRefCB() ErrorCode is = " + error );
            Player.getInstance().freePort(port);
            return error;
        }

        if(!Player.getInstance().setFileEndCB(port, new PlayerCallBack.PlayerPlayEndCB() {
            @Override
            public void onPlayEnd(int playport) {
                // Acts only for the port given to playFile. FINISH is sent before release stops
                // the port, closes the file and frees the port, all from inside the callback.
                if (port == playport) {
                    if(callback != null) {
                        callback.onStatus(PlayCallback.Status.FINISH, "-1");
                    }
                    release(playport);
                }
            }
        })) {
            int error = Player.getInstance().getLastError(port);
            Log.e(TAG, "playVideo failed! Port=" + port  + " ,setFileEndCB() ErrorCode is = " + error );
            Player.getInstance().freePort(port);
            return error;
        }

        if(!Player.getInstance().openFile(port, path)) {
            int error = Player.getInstance().getLastError(port);
            Log.e(TAG, "playVideo failed! Port=" + port  + " ,openFile() ErrorCode is = " + error );
            Player.getInstance().freePort(port);
            return error;
        }

        PlayerUtils.configureOverlay(port, playInfo.privateData, null);

        if(!PlayerUtils.setDisplayCallback(port, callback)) {
            int error = Player.getInstance().getLastError(port);
            Log.e(TAG, "playVideo failed! Port=" + port  + " ,setDisplayCB() ErrorCode is = " + error );
            Player.getInstance().closeFile(port);
            Player.getInstance().freePort(port);
            return error;
        }

        if(!startPlay(port)) {
            int error = Player.getInstance().getLastError(port);
            Log.e(TAG, "playVideo failed! Port=" + port  + " ,play() ErrorCode is = " + error );
            Player.getInstance().closeFile(port);
            Player.getInstance().freePort(port);
            return error;
        } else {
            return 1;
        }
    }

    /**
     * The body is empty, so the file-reference notification has no effect.
     */
    @Override
    public void onFileRefDone(int param) {
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void setCallback(PlayCallback.StatusCallback callback) {
        this.callback = callback;
    }

    public void setSurface(SurfaceTexture surfaceTexture) {
        this.surfaceHolder = null;
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * progress is a fraction of the file. With a duration of 60000 and progress 0.5, currentTime
     * is 30000, and a 1500-frame file seeks to frame 750. Returns 0 for port -1 and for a
     * non-positive currentTime, which covers progress 0 and a failed duration of -1. Otherwise it
     * returns 1 or the library error.
     */
    public int seekByProgress(int playerPort, double progress) {
        if(-1 == playerPort) return 0;

        long totalTime = getFileDuration(playerPort);
        long currentTime = (long) (totalTime * progress);

        //如果拖动进度
        if(currentTime <= 0) {
            return 0;
        }

        int totalFrames = Player.getInstance().getFileTotalFrames(playerPort);
        // The cast truncates toward zero, so progress 0.333 on 1000 frames gives frame 333.
        int framePos = (int) (progress * totalFrames);

        if(!Player.getInstance().setCurrentFrameNum(playerPort, framePos)) {
            int error = Player.getInstance().getLastError(playerPort);
            Log.e(TAG, "MediaPlayer setCurrentFrameNum fail! playerPort=" + playerPort + "setCurrentFrameNum() ErrorCode=" + error);
            return error;
        } else {
            return 1;
        }
    }

    /**
     * Returns -1 both for port -1 and when getFileTime fails; in the second case the library error
     * is only logged.
     */
    public long getFileDuration(int port) {
        if(-1 == port) return -1;

        long duration = Player.getInstance().getFileTime(port);
        if(-1 == duration) {
            int error = Player.getInstance().getLastError(port);
            Log.e(TAG, "MediaPlayer getTotalTime fail! playerPort=" + port + "getFileTime() ErrorCode=" + error);
        }
        return duration;
    }

    public int getPlayedTime(int port) {
        if(-1 == port) return -1;

        return Player.getInstance().getPlayedTime(port);
    }

    /**
     * Each teardown step runs even if an earlier one fails. Failures are only logged, and the
     * method returns 1 in every case, including port -1.
     */
    public int release(int port) {
        if(-1 == port) return 1;

        if (!Player.getInstance().stop(port)) {
            Log.e(TAG, "MediaPlayer stop() failed! 播放库端口号是" + port + ",mErrorCode is " + Player.getInstance().getLastError(port));
        }

        if (!Player.getInstance().closeFile(port)) {
            Log.e(TAG, "MediaPlayer closeFile() failed! 播放库端口号是" + port + ",mErrorCode is " + Player.getInstance().getLastError(port));
        }

        if (!Player.getInstance().freePort(port)) {
            Log.e(TAG, "MediaPlayer freePort() failed! 播放库端口号是" + port + ",mErrorCode is " + Player.getInstance().getLastError(port));
        }

        return 1;
    }
}
