/*
 * Wraps the native Player singleton as a stream and file decoder behind the AbstractPlayer
 * interface. A live session starts when inputHeaderData passes a new header to handleHeaderData,
 * which gets a port, opens the stream and starts playback. inputStreamData then feeds bytes to
 * that port, and stop() tears it down through releasePlayerPort. File playback is handed to a
 * FileDecoder that shares the same port field, and filePlayback decides which teardown path stop()
 * takes. Fisheye work needs setFishEyeEnabled(true), then setDisplayAdjust to create a sub-port,
 * then drag before each handleFishEyePTZ gesture.
 */
package com.hikvision.hatomplayer.decoder;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.hikvision.hatomplayer.PlayCallback;
import com.hikvision.hatomplayer.PlayInfo;
import com.hikvision.hatomplayer.core.CorrectType;
import com.hikvision.hatomplayer.core.JPEGData;
import com.hikvision.hatomplayer.core.StreamType;
import com.hikvision.hatomplayer.util.Checks;
import com.hikvision.hatomplayer.util.PictureFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * Holds one decoder session whose methods all read and write the port field from AbstractPlayer,
 * where -1 means no port is open; most public methods return -1 in that state.
 */
public class HikDecoderClient extends AbstractPlayer {
    private static final String TAG = "HikDecoderClient";

    /*********************************
     * Surface
     ********************************/

    private SurfaceTexture surfaceTexture = null;
    /**
     * Output target for the native player. Each window helper prefers surfaceTexture and uses the
     * Ex call for it, falls back to this holder, and returns false when both are null. setSurface
     * clears this holder.
     */
    private SurfaceHolder surfaceHolder = null;

    /**
     * Opened lazily in append mode by the first writeRecordData call and closed by
     * closeRecordStream; it is null between recordings and after a write error.
     */
    private FileOutputStream recordStream = null;

    /*********************************
     * 录像
     ********************************/
    //录像文件
    private File recordFile = null;

    /*********************************
     * 数据码流及是否写头判断
     ********************************/
    private long bytesInput = 0;
    /**
     * Set once the pre-record callback has delivered data. stop() uses it to end recording before
     * releasing the port.
     */
    private boolean recordDataWritten = false;
    //每一路海康端口对应的头数据
    private byte[] lastHeader = null;

    /**
     * Reused by getSystemTime() across calls.
     */
    private Calendar calendar = null;
    /**
     * Buffer that the native getSystemTime fills; getSystemTime creates it once and then reuses
     * it.
     */
    private Player.MPSystemTime systemTime = null;
    /**
     * Sub-port returned by getPortFEC for the current correction view, or -1 when none exists; it
     * is set only after setDisplayAdjust fully succeeds and is reset by disableFishEye.
     */
    private int fecPort = -1;

    /*********************************
     * 鱼眼及视场角模式
     ********************************/

    @CorrectType
    private int correctType;
    /**
     * Snapshot of the FEC parameters read at the start of each drag; handleFishEyePTZ cases 0, 1
     * and 2 do nothing while it is null.
     */
    private Player.FISHEYE_PARAM fisheyeParam;
    /**
     * Start point of a gesture, set by drag: normalized 0..1 coordinates for correction type 0,
     * raw view coordinates for the other types.
     */
    private Player.PTZ_PARAM ptzCurrent;
    /**
     * Reused by handleFishEyePTZ type 0 to hold the normalized current touch point.
     */
    private Player.PTZ_PARAM ptzTarget;
    /**
     * Output slots that setPTZ2Window fills with the new center, which is then passed to
     * setFisheyeParam.
     */
    private Player.MPFloat ptzFloatX;
    private Player.MPFloat ptzFloatY;
    /**
     * True between a successful enableFEC and disableFishEye; setDisplayAdjust refuses to run
     * while it is false and clears it when sub-port setup fails.
     */
    private boolean fishEyeEnabled;
    /**
     * Receives the same play info, callback and surface as this class, so file playback renders
     * and reports the same way.
     */
    private FileDecoder filePlayer = new FileDecoder();
    /**
     * Set by playFile; while true, stop, seek, getPlayedTime and getFileDuration go through
     * filePlayer instead of the stream path.
     */
    private boolean filePlayback = false;

    /**
     * 设置鱼眼流的时候获取的视频宽
     */
    private int videoWidth = 0;
    /**
     * Both stay 0 until drag sets them, and handleFishEyePTZ divides by them, so drag must come
     * before any gesture handling.
     */
    private int videoHeight = 0;

    /**
     * 重置窗口
     */
    private boolean setDisplayRegion(int port, int nSNum, Player.MPRect pDestRect, int bDisplay) {
        // A texture wins over a holder when both are set. With neither, nothing is called and
        // false is returned, and callers then report the port's last error.
        if (surfaceTexture != null) {
            return Player.getInstance().setDisplayRegionEx(port, nSNum, pDestRect, surfaceTexture, bDisplay);
        } else if (surfaceHolder != null) {
            return Player.getInstance().setDisplayRegion(port, nSNum, pDestRect, surfaceHolder, bDisplay);
        }

        return false;
    }

    /**
     * 绑定窗口
     */
    private boolean setVideoWindow(int port, int wndIndex) {
        // Uses the same surface choice as setDisplayRegion; with window index 0 it puts the main
        // port back on the surface after a failed fisheye bind.
        if (surfaceTexture != null) {
            return Player.getInstance().setVideoWindowEx(port, wndIndex, surfaceTexture);
        } else if (surfaceHolder != null) {
            return Player.getInstance().setVideoWindow(port, wndIndex, surfaceHolder);
        }

        return false;
    }

    /**
     * 绘制窗口
     */
    private boolean bindWindow(int port, int fecPort) {
        // Draws the fisheye sub-port fecPort of the given port onto the current surface.
        if (surfaceTexture != null) {
            return Player.getInstance().setWndEx(port, fecPort, surfaceTexture);
        } else if (surfaceHolder != null) {
            return Player.getInstance().setWnd(port, fecPort, surfaceHolder);
        }

        return false;
    }

    /**
     * 应用新建视图窗口
     */
    private boolean clearVideoWindow(int port) {
        // Detaches window 0 of the main port by passing a null surface, so the sub-port can take
        // the surface in bindWindow.
        if (surfaceTexture != null) {
            return Player.getInstance().setVideoWindowEx(port, 0, null);
        } else if (surfaceHolder != null) {
            return Player.getInstance().setVideoWindow(port, 0, null);
        }

        return false;
    }

    private boolean playPort(int port) {
        if (surfaceTexture != null) {
            // Starts rendering the port onto whichever surface is set; handleHeaderData calls it
            // last, after the callbacks are installed.
            return Player.getInstance().playEx(port, surfaceTexture);
        } else if (surfaceHolder != null) {
            return Player.getInstance().play(port, surfaceHolder);
        }

        return false;
    }

    /**
     * 根据参数写流形式的录像文件
     *
     * @param pBuffer  写入文件的数据
     * @param nBufSize 写入文件数据的大小
     */
    private boolean writeRecordData(byte[] pBuffer, int nBufSize) {
        try {
            // recordFile must already be set by startRecord(). The callback ignores the false return.
            if (recordStream == null) {
                // Append mode lets a stream that was reopened after an error continue the same
                // file instead of truncating it.
                recordStream = new FileOutputStream(recordFile, true);
            }
            recordStream.write(pBuffer, 0, nBufSize);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stream is closed and set to null so the next callback reopens the
            // file; the call returns false in both branches.
            if (recordStream == null) {
                return false;
            } else {
                try {
                    recordStream.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
                recordStream = null;
            }
            Log.e(TAG, "录像写流数据失败了");
            return false;
        }
        return true;
    }

    /**
     * 关闭录像文件比特流
     */
    private void closeRecordStream() {
        // Does nothing when no data was ever written, because the stream only exists after the
        // first write.
        if (recordStream == null) {
            return;
        }
        try {
            recordStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing runs in finally so the handle is released even when flush throws. recordFile
            // is cleared too, which makes later pre-record callbacks skip writing.
            try {
                recordStream.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            recordStream = null;
            recordFile = null;
        }
    }

    /**
     * 释放海康端口
     */
    private int releasePlayerPort() {
        //判断端口
        if (-1 == port) {
            // With no port open there is nothing to release, which counts as success.
            return 0;
        }
        //如果有鱼眼，先停用鱼眼
        if (fishEyeEnabled) {
            // The fisheye sub-port is removed before the main port stops; the result of that call
            // is not checked.
            disableFishEye();
        }
        /**
         * 停止播放
         */
        if (!Player.getInstance().stop(port)) {
            // Native error codes are translated through ErrorCodeMapper before they are logged and
            // returned.
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "Player stop() failed!" + " PlayerPort=" + port + ",mErrorCode is " + mErrorCode);
            return mErrorCode;
        }

        /**
         * 如果走的是硬解模式的话就先把硬解取消
         */
        if (DecoderConfig.hardDecode) {
            // Hard decoding is switched off only if the shared config says it is on at release
            // time, not at the time the port was opened.
            Player.getInstance().setHardDecode(port, 0);
        }
        /**
         * 关闭流模式
         */
        if (!Player.getInstance().closeStream(port)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "Player closeStream() failed!" + " PlayerPort=" + port + ",mErrorCode is " + mErrorCode);
            return mErrorCode;
        }

        /**
         * 释放端口
         */
        if (!Player.getInstance().freePort(port)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "Player freePort() failed!" + " PlayerPort=" + port + ",mErrorCode is " + mErrorCode);
            return mErrorCode;
        }

        // The port is reset only after stop, closeStream and freePort all succeed. An early error
        // return leaves it set, so a later stop() runs the whole sequence again.
        port = -1;
        return 0;
    }

    /**
     * 数据类型处理函数
     */
    private int handleHeaderData(byte[] headData, int headSize, StreamType streamType) {
        /**
         * 已有端口时先释放旧端口
         */
        if (port != -1) {
            // Buffered source data of the old port is dropped before release. The result of
            // releasePlayerPort is ignored, so a failed release does not prevent a new port from
            // opening.
            Player.getInstance().resetSourceBuffer(port);
            releasePlayerPort();
        }

        /**
         * 首先通过的海康的SDK 播放器来获取一个端口
         */
        int playerPort = Player.getInstance().getPort();
        //如果端口获取失败的话就直接提示返回
        if (-1 == playerPort) {
            Log.e(TAG, "handleHeaderData fail! Player getPort is -1");
            // Returns a plain -1 here, not a mapped error code.
            return -1;
        }

        /**
         * 设定实时流或文件流模式
         */
        int streamOpenMode = StreamType.STREAM_REAL_PLAY == streamType ? 0 : 1;
        // Real-time streams use open mode 0; every other StreamType uses mode 1.
        if (!Player.getInstance().setStreamOpenMode(playerPort, streamOpenMode)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(playerPort));
            Log.e(TAG, "handleHeaderData failed!" + " Port=" + playerPort + " ,setStreamOpenMode() ErrorCode is = " + mErrorCode);
            // Only the port exists at this point, so freeing it is the whole cleanup; once
            // openStream has succeeded, the error paths also call closeStream.
            Player.getInstance().freePort(playerPort);
            return mErrorCode;
        }

        /**
         * 设置秘钥
         */
        String secretKey = DecoderConfig.secretKey;
        //当密钥不为空的时候才需要设置。
        if (!TextUtils.isEmpty(secretKey)) {
            // Applied only when a key is configured; the key is passed as its default-charset
            // bytes.
            Player.getInstance().setSecretKey(playerPort, 1, secretKey.getBytes(), 128);
        }

        /**
         * 打开播放流
         */
        if (!Player.getInstance().openStream(playerPort, headData, headSize, 5 * 1024 * 1024)) {
            // 设置设置数缓冲区大小上限为5M
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(playerPort));
            Log.e(TAG, "handleHeaderData failed!" + " Port=" + playerPort + " ,openStream() ErrorCode is = " + mErrorCode);
            Player.getInstance().freePort(playerPort);
            return mErrorCode;
        }

        //跳过错误数据
        Player.getInstance().skipErrorData(playerPort, 1);

        /**
         * 按配置选择硬解或软解
         */
        Player.getInstance().setHardDecode(playerPort, (DecoderConfig.hardDecode ? 1 : 0));

        /**
         * 设置私有信息渲染及显示回调
         */
        PlayerUtils.configureOverlay(playerPort, DecoderConfig.privateData, renderCallback);
        // The result of the overlay setup is not checked, but a failure to set the display
        // callback aborts the open.
        if (!PlayerUtils.setDisplayCallback(playerPort, callback)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(playerPort));
            Log.e(TAG, "handleHeaderData failed!" + " Port=" + playerPort + " ,setDisplayCB() ErrorCode is = " + mErrorCode);
            Player.getInstance().closeStream(playerPort);
            Player.getInstance().freePort(playerPort);
            return mErrorCode;
        }

        /**
         * 开始播放
         */
        if (!playPort(playerPort)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(playerPort));
            Log.e(TAG, "handleHeaderData failed!" + " Port=" + playerPort + " ,playEx() ErrorCode is = " + mErrorCode);
            Player.getInstance().closeStream(playerPort);
            Player.getInstance().freePort(playerPort);
            return mErrorCode;
        }
        // The port is assigned only after playback starts. On any failure above it keeps its
        // previous value, which is -1 if the earlier release succeeded.
        port = playerPort;
        //把流头数据设置给全局变量中
        lastHeader = headData;
        return 0;
    }

    /**
     * 打开鱼眼模式
     *
     * @return 0 -> success
     */
    private int enableFishEye() {
        // Needs an open port; calling it again while fisheye is enabled returns 0 without touching
        // the player.
        if (-1 == port) {
            return -1;
        }

        if (fishEyeEnabled) {
            return 0;
        }

        if (!Player.getInstance().enableFEC(port)) {
            fishEyeEnabled = false;
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "setFishEyeMode failed!" + " Port=" + port + " ,enableFEC() ErrorCode is = " + mErrorCode);
            return mErrorCode;
        }

        fishEyeEnabled = true;
        return 0;
    }

    /**
     * 关闭鱼眼模式
     *
     * @return 0->success
     */
    private int disableFishEye() {
        if (-1 == port) {
            return 0;
        }

        // Runs in the order: delete the sub-port, disable FEC, then rebind the main port to window
        // 0 of the texture. An error returns early with fishEyeEnabled and fecPort unchanged, so
        // the call can be repeated.
        if (!Player.getInstance().delPortFEC(port, fecPort)) {
            return ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
        }

        if (!Player.getInstance().disableFEC(port)) {
            return ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
        }

        if (!Player.getInstance().setVideoWindowEx(port, 0, surfaceTexture)) {
            return ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
        }

        fecPort = -1;
        fishEyeEnabled = false;

        // The PTZ buffers are dropped so the next drag allocates fresh ones.
        ptzCurrent = null;
        ptzTarget = null;
        ptzFloatX = null;
        ptzFloatY = null;

        return 0;
    }

    /**
     * 获取鱼眼参数
     *
     * @return 鱼眼信息
     */
    private Player.FISHEYE_PARAM getFisheyeParam() {
        // The nested structures are allocated first so the native call has objects to fill. On
        // failure the raw error is logged and the blank structure is still returned, so callers
        // see zeroed values rather than null.
        Player.FISHEYE_PARAM paramFEC = new Player.FISHEYE_PARAM();
        paramFEC.cycleParam = new Player.CYCLE_PARAM();
        paramFEC.ptzParam = new Player.PTZ_PARAM();

        if (!Player.getInstance().getParamFEC(port, fecPort, paramFEC)) {
            int errorCode = Player.getInstance().getLastError(port);
            Log.e(TAG, "getParamFEC is failed!" + "Port=" + port + " , ErrorCode is = " + errorCode);
        }

        return paramFEC;
    }

    /**
     * 设置鱼眼参数
     *
     * @return 0 -> success
     */
    private int setFisheyeParam(int updateType,
                                float zoom,
                                float wideScanOffset,
                                float centerX,
                                float centerY,
                                float radiusLeft,
                                float radiusTop,
                                float radiusRight,
                                float radiusBottom) {
        // Builds a fresh FISHEYE_PARAM from the arguments on every call. The error returned on
        // failure is the raw native code, not passed through ErrorCodeMapper.
        Player.PTZ_PARAM ptz_param = new Player.PTZ_PARAM();
        ptz_param.ptzPositionX = centerX;
        ptz_param.ptzPositionY = centerY;

        Player.CYCLE_PARAM cycle_param = new Player.CYCLE_PARAM();
        cycle_param.radiusLeft = radiusLeft;
        cycle_param.radiusRight = radiusRight;
        cycle_param.radiusTop = radiusTop;
        cycle_param.radiusBottom = radiusBottom;

        Player.FISHEYE_PARAM param = new Player.FISHEYE_PARAM();
        param.updateType = updateType;
        param.zoom = zoom;
        param.wideScanOffset = wideScanOffset;
        param.ptzParam = ptz_param;
        param.cycleParam = cycle_param;

        if (!Player.getInstance().setParamFEC(port, fecPort, param)) {
            int errorCode = Player.getInstance().getLastError(port);
            Log.e(TAG, "setParamFEC is failed!" + " Port=" + port + " , ErrorCode is = " + errorCode);

            return errorCode;
        }

        return 0;
    }

    /**
     * 视图渲染
     * 主要用于3D放大缩小操作
     *
     * @param x 偏移X
     * @param y 偏移Y
     * @param z 偏移Z
     * @param f 偏移f
     * @return 0 -> success
     */
    private int rotateFish3D(float x, float y, float z, float f, int i) {
        // Packs one axis-and-value element plus the count i into a rotate request for the current
        // sub-port. Like setFisheyeParam, it returns the raw native error.
        Player.SRTRANS_PARAM rotateParam = new Player.SRTRANS_PARAM();
        Player.SRTRANS_ELEMENT element = new Player.SRTRANS_ELEMENT();
        rotateParam.srtransElement = element;

        element.fAxisX = x;
        element.fAxisY = y;
        element.fAxisZ = z;
        element.fValue = f;
        rotateParam.nTransCount = i;

        if (!Player.getInstance().setFish3DRotate(port, fecPort, rotateParam)) {
            int errorCode = Player.getInstance().getLastError(port);
            Log.e(TAG, "setFish3DRotate is failed with: Port=" + port + " , ErrorCode is = " + errorCode);

            return errorCode;
        }

        return 0;
    }

    /***********************************************************
     *
     *  以下方法为继承接口
     *
     ***********************************************************/

    /**
     * 慢放
     *
     * @return 0 --> success
     */
    @Override
    public int slow() {
        // Follows the same guard, call and map pattern as fast(), pause() and resume(): -1 without
        // a port, otherwise 0 or the mapped error.
        if (-1 == port) {
            return -1;
        }

        if (!Player.getInstance().slow(port)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "Player slow fail!" + " playerPort=" + port + " ErrorCode=" + mErrorCode);
            return mErrorCode;
        }

        return 0;
    }

    /**
     * 开始录像
     *
     * @param mediaFilePath 录像文件路径
     * @return 0 --> success
     */
    @Override
    public int startRecord(String mediaFilePath) {
        // Recording needs an open port. The file is created before the native side is armed, and
        // each later failure clears recordFile again so the callback does nothing.
        if (-1 == port) {
            return -1;
        }

        if (TextUtils.isEmpty(mediaFilePath)) {
            Log.e(TAG, "Player startRecord failed, mediaFilePath is empty!");
            return -1;
        }

        recordFile = PictureFiles.createMediaFile(mediaFilePath);
        if (null == recordFile) {
            Log.e(TAG, "Player create mediaFile failed!");
            return -1;
        }
        // Pre-record is turned on before the callback is registered; if registration fails, the
        // flag is turned back off.
        if (!Player.getInstance().setPreRecordFlag(port, true)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "Player setPreRecordFlag fail!" + " mErrorCode is " + mErrorCode);
            recordFile = null;
            return mErrorCode;
        }
        // The anonymous callback reads port and recordFile when it runs, not when it is
        // registered, so a later stop or new port changes what it accepts.
        if (!Player.getInstance().setPreRecordCallBack(port, new PlayerCallBack.PlayerPreRecordCB() {
            @Override
            public void onPreRecord(int i, byte[] bytes, int i1) {
                // Callbacks for any other port are dropped, so data from a released port cannot
                // reach the file. The flag is set even if the write failed, so stop() will still
                // end recording.
                if (i == port && recordFile != null) {
                    writeRecordData(bytes, i1);
                    recordDataWritten = true;
                }
            }
        })) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "Player setPreRecordCallBack fail!" + " mErrorCode is " + mErrorCode);
            Player.getInstance().setPreRecordFlag(port, false);
            recordFile = null;
            return mErrorCode;
        }
        return 0;
    }

    /**
     * 停止播放视频
     *
     * @return 0 --> success
     */
    @Override
    public int stop() {
        // Recording is stopped first, while the port is still valid, because stopRecord() needs a
        // live port to unhook the callback and close the file.
        if (recordDataWritten) {
            stopRecord();
        }

        // File playback ends here: filePlayer frees the port and the stream teardown below is
        // skipped, which also leaves lastHeader as it was.
        if (filePlayback) {
            filePlayer.release(port);
            port = -1;
            filePlayback = false;
            return 0;
        }

        // The release result is ignored, so stop() returns 0 even if a native step failed.
        releasePlayerPort();
        lastHeader = null;

        return 0;
    }

    /**
     * 停止录像
     *
     * @return 0 --> success
     */
    @Override
    public int stopRecord() {
        // Needs a live port to detach the native callback; the flag reset and the file close
        // follow only after that.
        if (-1 == port) {
            return -1;
        }
        Player.getInstance().setPreRecordCallBack(port, null);
        Player.getInstance().setPreRecordFlag(port, false);
        recordDataWritten = false;
        closeRecordStream();
        return 0;
    }

    /**
     * 关闭电子放大
     *
     * @return 0 --> success
     */
    @Override
    public int closeDigitalZoom() {
        if (-1 == port) {
            return -1;
        }

        // Sets sub-region 0 to a null rectangle with display flag 1, replacing the region that
        // openDigitalZoom set.
        if (!setDisplayRegion(port, 0, null, 1)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "setDisplayRegion failed! Port=" + port + "，ErrorCode = " + mErrorCode + "，closeDigitalZoom failed");
            return mErrorCode;
        }
        return 0;
    }

    /**
     * 播放声音
     *
     * @param isPlay true -> 播放；false -> 停止播放
     * @return 0 -> success
     */
    @Override
    public int enableSound(boolean isPlay) {
        if (-1 == port) {
            Log.e(TAG, "Current PlayerPort is " + port + ", openAudio invalid!");
            return -1;
        }

        if (isPlay) {
            if (!Player.getInstance().playSound(port)) {
                int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
                Log.e(TAG, "playSound failed! Port=" + port + "，ErrorCode = " + mErrorCode);
                return mErrorCode;
            }
        } else {
            // stopSound takes no port argument, but the error is still read from this port.
            if (!Player.getInstance().stopSound()) {
                int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
                Log.e(TAG, "stopSound failed! Port=" + port + "，ErrorCode = " + mErrorCode);
                return mErrorCode;
            }
        }
        return 0;
    }

    /**
     * 快放
     *
     * @return 0 --> success
     */
    @Override
    public int fast() {
        if (-1 == port) {
            return -1;
        }

        if (!Player.getInstance().fast(port)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "Player fast fail!" + " playerPort=" + port + " ErrorCode=" + mErrorCode);
            return mErrorCode;
        }

        return 0;
    }

    /**
     * 修改播放窗口
     *
     * @return 0 --> success
     */
    @Override
    public int updateSurface(SurfaceTexture surfaceTexture) {
        if (-1 == port) {
            return -1;
        }

        // Always uses the texture call and does not store the new texture, so later window helpers
        // still use the surface given to setSurface.
        if (!Player.getInstance().setVideoWindowEx(port, 0, surfaceTexture)) {
            return ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
        }

        return 0;
    }

    /**
     * 抓取播放画面
     *
     * @return JPEGData
     */
    @Override
    public JPEGData capturePicture() {
        // Returns null rather than an error code when no port is open; savePicture relies on that
        // null check.
        if (-1 == port) {
            return null;
        }
        return PlayerUtils.captureJpeg(port);
    }

    /**
     * 恢复播放
     */
    @Override
    public int resume() {
        if (-1 == port) {
            return -1;
        }
        // pause with 0 resumes playback; pause() passes 1 to pause.
        if (!Player.getInstance().pause(port, 0)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "Player resume fail!" + " playerPort=" + port + "resume() ErrorCode=" + mErrorCode);
            return mErrorCode;
        }
        return 0;
    }

    @Override
    public int seek(double progress) {
        // Only file playback can seek; on a live stream this returns 0 without doing anything.
        if (filePlayback) {
            return filePlayer.seekByProgress(port, progress);
        }

        return 0;
    }

    /**
     * 获取当前画面的系统时间 毫秒数
     */
    @Override
    public long getSystemTime() {
        if (-1 == port) {
            return -1;
        }
        if (systemTime == null) {
            systemTime = new Player.MPSystemTime();
        }
        // Fields are zeroed before each query so a year left from an earlier call cannot pass as a
        // valid time.
        systemTime.year = systemTime.month = systemTime.day = systemTime.hour = systemTime.min = systemTime.sec = 0;
        if (Player.getInstance().getSystemTime(port, systemTime)) {
            int year = systemTime.year;
            int month = systemTime.month;
            int day = systemTime.day;
            int hour = systemTime.hour;
            int minute = systemTime.min;
            int second = systemTime.sec;

            // Year 0 means the player reported no time and is treated as failure. Calendar months
            // are 0-based, so the player's month 1 becomes 0. The result uses the default time
            // zone with milliseconds cleared.
            if (year != 0) {
                if (calendar == null) {
                    calendar = new GregorianCalendar();
                }
                calendar.set(year, month - 1, day, hour, minute, second);
                calendar.set(Calendar.MILLISECOND, 0);
                return calendar.getTimeInMillis();
            } else {
                int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
                Log.e(TAG, "Player getSystemTime() error, year == 0" + " and  errorCode is " + mErrorCode);
            }
        } else {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "Player getSystemTime() failed, errorCode is " + mErrorCode);
        }

        return -1;
    }

    /**
     * 获取当前播放
     *
     * @return 当前播放进度
     */
    @Override
    public int getPlayedTime() {
        // Returns -1 on a live stream; file playback asks FileDecoder using the shared port.
        if (filePlayback) {
            return filePlayer.getPlayedTime(port);
        }
        return -1;
    }

    /**
     * 文件回放时获取文件总时长
     */
    @Override
    public long getFileDuration() {
        if (filePlayback) {
            return filePlayer.getFileDuration(this.port);
        }
        return -1;
    }

    /**
     * 获取已输入的码流字节数
     *
     * @return 已输入的码流字节数
     */
    @Override
    public long getInputBytes() {
        // Not reset by stop() or by a new header.
        return bytesInput;
    }

    /**
     * 记录鱼眼操作的起始位置及视图大小，并刷新鱼眼参数
     */
    @Override
    public void drag(float left, float right, int top, int bottom) {
        // The PTZ buffers are created only here, so drag must run before handleFishEyePTZ for
        // every correction type.
        if (ptzCurrent == null) {
            ptzCurrent = new Player.PTZ_PARAM();
        }

        if (ptzTarget == null) {
            ptzTarget = new Player.PTZ_PARAM();
        }

        if (ptzFloatX == null) {
            ptzFloatX = new Player.MPFloat();
        }

        if (ptzFloatY == null) {
            ptzFloatY = new Player.MPFloat();
        }

        // The third and fourth arguments are used as the view width and height; the first two are
        // the touch point.
        videoWidth = top;
        videoHeight = bottom;
        // Refreshes the FEC snapshot at the start of every gesture; handleFishEyePTZ reads
        // wideScanOffset and ptzParam from it.
        fisheyeParam = getFisheyeParam();

        switch (correctType) {
            // PTZ
            case 0:
                // Type 0 stores the point normalized to 0..1; for example, x 300 on a 1200-wide
                // view gives 0.25.
                ptzCurrent.ptzPositionX = left / videoWidth;
                ptzCurrent.ptzPositionY = right / videoHeight;

                if (fisheyeParam.ptzParam.ptzPositionX == 0.5
                        && fisheyeParam.ptzParam.ptzPositionY == 0.5) {
                    // When the center reads exactly 0.5, 0.5, it is moved to 0.49, 0.49 with
                    // update type 8, and the snapshot is read again.
                    setFisheyeParam(
                            8,
                            0,
                            0,
                            0.49f,
                            0.49f,
                            0,
                            0,
                            0,
                            0);
                    fisheyeParam = getFisheyeParam();
                }
                break;

            // 180 / 360
            case 1:
            case 2:
                // Types 1 and 2 keep only the raw x, because handleFishEyePTZ scrolls them
                // horizontally.
                ptzCurrent.ptzPositionX = left;
                break;

            case 4:
            case 5:
            case 6:
            case 7:
                // Types 4 to 7 keep raw x and y; any other type leaves ptzCurrent unchanged.
                ptzCurrent.ptzPositionX = left;
                ptzCurrent.ptzPositionY = right;
                break;
        }
    }

    /**
     * 鱼眼模式下的缩放与拖动
     *
     * @param evenTag true 为缩放，false 为拖动
     * @return 0 -> success
     */
    @Override
    public int handleFishEyePTZ(boolean evenTag, float pointScale, float eventScale, float x, float y) {
        // Dispatches on the correctType set by setDisplayAdjust; types not listed, such as 3, skip
        // every case and return 0.
        switch (correctType) {
            // PTZ
            case 0: {
                //鱼眼参数不为空时才处理
                if (fisheyeParam != null) {
                    // Normalizes the touch point the same way drag normalized ptzCurrent.
                    // setPTZ2Window then turns the start point, target and current center into a
                    // new center in ptzFloatX and ptzFloatY.
                    ptzTarget.ptzPositionX = x / videoWidth;
                    ptzTarget.ptzPositionY = y / videoHeight;
                    if (!Player.getInstance().setPTZ2Window(port, fecPort, fisheyeParam.ptzParam, ptzCurrent, ptzTarget, ptzFloatX, ptzFloatY)) {
                        int errorCode = Player.getInstance().getLastError(port);
                        Log.e(TAG, "handleFishEyePTZ FEC_CORRECT_PTZ failed!" + "  setPTZ2Window() ErrorCode is = " + errorCode);
                        return errorCode;
                    }

                    int ret;
                    // A scale event sends update type 2 with pointScale as zoom; a drag sends type
                    // 8 with only the new center.
                    if (evenTag) {
                        ret = setFisheyeParam(2, pointScale, 0, ptzFloatX.fValue, ptzFloatY.fValue, 0, 0, 0, 0);
                        if (ret != 0) {
                            Log.e(TAG, "setParamFEC FEC_CORRECT_PTZ failed!");
                            return ret;
                        }
                    } else {
                        ret = setFisheyeParam(8, 0, 0, ptzFloatX.fValue, ptzFloatY.fValue, 0, 0, 0, 0);
                        if (ret != 0) {
                            Log.e(TAG, "setParamFEC FEC_CORRECT_PTZ failed!");
                            return ret;
                        }
                    }
                }
                break;
            }

            // 360
            case 2:
                if (fisheyeParam != null) {
                    // Scales the horizontal drag distance to degrees over the view width and adds
                    // the snapshot offset. Example: width 1000, drag 250 px right, offset 300
                    // gives 360/1000*250 = 90, and 90+300 = 390, which is above 360 and becomes 0.
                    // A negative result becomes 360. Each event measures from the gesture start,
                    // not from the previous event.
                    float left = 360f / videoWidth * (x - ptzCurrent.ptzPositionX) + fisheyeParam.wideScanOffset;
                    if (left < 0) {
                        left = 360f;
                    } else if (left > 360f) {
                        left = 0;
                    }
                    int ret = setFisheyeParam(4, 0, left, 0, 0, 0, 0, 0, 0);
                    if (ret != 0) {
                        Log.e(TAG, "setParamFEC FEC_CORRECT_360 failed!");
                        return ret;
                    }
                }
                break;

            // 180
            case 1:
                if (fisheyeParam != null) {
                    // The 180 mode uses 180 degrees per view width and clamps instead of wrapping.
                    // Example: width 1000, drag -400 px, offset 50 gives -72+50 = -22, clamped to
                    // 0; anything above 180 becomes 180.
                    float left = 180f / videoWidth * (x - ptzCurrent.ptzPositionX) + fisheyeParam.wideScanOffset;
                    if (left < 0) {
                        left = 0;
                    } else if (left > 180f) {
                        left = 180f;
                    }
                    int ret = setFisheyeParam(4, 0, left, 0, 0, 0, 0, 0, 0);
                    if (ret != 0) {
                        Log.e(TAG, "setParamFEC FEC_CORRECT_180 failed!");
                        return ret;
                    }
                }
                break;

            case 4:
            case 5:
            case 6:
            case 7: {
                if (evenTag) {
                    // Divides the zoom by the view height with a multiplier for each type: type 4
                    // uses 3, type 5 uses 4, type 6 uses 2, and type 7 passes eventScale
                    // unchanged. Example: type 4, eventScale 100, height 1000 gives 0.3.
                    float rZoom = eventScale;
                    if (correctType == 4) {
                        rZoom = eventScale * 3 / videoHeight;
                    } else if (correctType == 5) {
                        rZoom = eventScale * 4 / videoHeight;
                    } else if (correctType == 6) {
                        rZoom = eventScale * 2 / videoHeight;
                    }
                    int ret = rotateFish3D(0, 0, 0, rZoom, 0);
                    if (ret != 0) {
                        Log.e(TAG, "setFish3DRotate FEC_CORRECT_PTZ failed!");
                        return ret;
                    }
                } else {
                    // Drops offsets under 5 px on an axis, so small jitter does not rotate that
                    // axis.
                    float left = x - ptzCurrent.ptzPositionX;
                    if (Math.abs(left) < 5) {//一个很小的位移，就不移动了
                        left = 0;
                    }

                    float right = y - ptzCurrent.ptzPositionY;
                    if (Math.abs(right) < 5) {
                        right = 0;
                    }

                    // Scales offsets by a third of the view size; 300 px across a 1000 px width
                    // gives 0.1. The vertical offset is passed as the x-axis value and the
                    // horizontal offset as the y-axis value.
                    float leftTma = left / (3 * videoWidth);
                    float rightTmp = right / (3 * videoHeight);

                    int ret = rotateFish3D(rightTmp, leftTma, 0, 0, 0);
                    if (ret != 0) {
                        Log.e(TAG, "setFish3DRotate FEC_CORRECT_PTZ failed!");
                        return ret;
                    }
                }
                break;
            }
        }

        return 0;
    }

    /**
     * 把视频流导入播放器
     *
     * @param streambyte 视频流byte值
     * @param size       视频流byte大小
     * @param streamType 数据类型
     * @return 0 -> success
     */
    @Override
    public int inputStreamData(byte[] streambyte, int size, StreamType streamType) {
        // Bytes are counted before the native call, so data that fails to enter the player is
        // still counted. No port check is made here, and an input failure is only logged; the
        // method returns 0.
        bytesInput += size;
        if (!Player.getInstance().inputData(port, streambyte, size)) {
            int errorCode = Player.getInstance().getLastError(port);
            Log.e(TAG, "An exception occurs with Player inputData(), PlayerPort=" + port + ",ErrorCode is = " + errorCode);
        }

        return 0;
    }

    /**
     * 把视频头数据导入播放器
     *
     * @param drawByte 流头数据
     * @param length   流头数据长度
     * @param iType    流头数据类型
     * @return 0 -> success
     */
    @Override
    public int inputHeaderData(byte[] drawByte, int length, StreamType iType) {
        // An identical header keeps the current port, so a repeated header does not rebuild the
        // stream. Arrays.equals treats two nulls as equal, so a null header with no stored header
        // returns 0 without opening anything. stop() clears lastHeader so the next header always
        // reopens.
        if (Arrays.equals(lastHeader, drawByte)) {
            return 0;
        }

        return handleHeaderData(drawByte, length, iType);
    }

    /**
     * 设置放大缩小区域
     *
     * @param rectPart 放大区域
     * @param rectFull 原始区域
     * @return 0 -> success
     */
    @Override
    public int openDigitalZoom(@NonNull Rect rectPart, @NonNull Rect rectFull) {
        // Both rectangles must be non-null, and these checks run before the port test.
        Checks.requireNonNull(rectPart, "Rect is null");
        Checks.requireNonNull(rectFull, "Rect is null");

        if (-1 == port) {
            return -1;
        }

        Player.MPInteger imageXTmp = new Player.MPInteger();
        Player.MPInteger imageYTmp = new Player.MPInteger();
        int ret = 0;
        // The decoded picture size is needed to map view coordinates into picture pixels.
        if (!Player.getInstance().getPictureSize(port, imageXTmp, imageYTmp)) {
            ret = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "getPictureSize failed! Port=" + port + "，ErrorCode = " + ret);
            return ret;
        }

        //如果信息均正常则开始运算

        float widthRatio = (float) (rectPart.width() * 1.0 / rectFull.width());
        // The height is also scaled by the width ratio. Example: view 1000x500, part at left 250,
        // top 125, width 500, picture 1920x1080 gives ratio 0.5, height 540, top 1080*125/500 =
        // 270 and left 1920*250/1000 = 480, so the region runs from 480,270 to 1440,810.
        float scaledHeight = widthRatio * imageYTmp.value;
        float offsetTop = (float) (imageYTmp.value * Math.abs(rectPart.top - rectFull.top) * 1.0 / rectFull.height());
        float offsetLeft = (float) (imageXTmp.value * Math.abs(rectPart.left - rectFull.left) * 1.0 / rectFull.width());

        Player.MPRect pDestRect = new Player.MPRect();
        pDestRect.left = 0;
        pDestRect.top = 0;
        pDestRect.right = imageXTmp.value;
        pDestRect.bottom = imageYTmp.value;
        Player.MPRect pDestRectTmp = new Player.MPRect();
        pDestRectTmp.left = (int) offsetLeft;
        pDestRectTmp.top = (int) offsetTop;
        pDestRectTmp.right = (int) (offsetLeft + imageXTmp.value * widthRatio);
        pDestRectTmp.bottom = (int) (offsetTop + scaledHeight);
        if (!setDisplayRegion(port, 0, pDestRectTmp, 1)) {
            ret = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "setDisplayRegion failed! Port=" + port + "，ErrorCode = " + ret + "，openDigitalZoom failed");
            return ret;
        }
        return 0;
    }

    /**
     * 暂停播放
     */
    @Override
    public int pause() {
        if (-1 == port) {
            return -1;
        }
        if (!Player.getInstance().pause(port, 1)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "pause fail!" + " playerPort=" + port + "pause() ErrorCode=" + mErrorCode);
            return mErrorCode;
        }
        return 0;
    }

    /**
     * 播放本地文件
     */
    @Override
    public int playFile(String filePath) {
        // Any open session, stream or file, is ended through stop() first.
        if (-1 != port) {
            stop();
        }

        // An empty or null path throws only after the old session has already been stopped.
        if (TextUtils.isEmpty(filePath)) {
            throw new NullPointerException("playFile fail! filePath is null");
        }

        int playerPort = Player.getInstance().getPort();
        if (playerPort == -1) {
            return -1;
        }

        // The port and flag are set before playFile, so if playFile fails, stop() still releases
        // the port through filePlayer.
        port = playerPort;
        filePlayback = true;

        // FileDecoder reports success as 1, this class as 0.
        int ret = filePlayer.playFile(playerPort, filePath);
        // Other FileDecoder results pass through unchanged, and port and filePlayback stay set.
        return ret == 1 ? 0 : ret;
    }

    /**
     * 重新设置显示回调
     */
    @Override
    public int resetDisplayCallback() {
        // Re-registers callback on the open port; with no port there is nothing to do and 0 is
        // returned.
        if (-1 == port) {
            return 0;
        }

        if (!PlayerUtils.setDisplayCallback(port, callback)) {
            int ret = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "resetSourceBuffer failed, errorCode is " + ret);
            return ret;
        }

        return 0;
    }

    /**
     * 清空源缓冲
     */
    @Override
    public int resetSourceBuffer() {
        // With no port this returns 0, unlike most methods here, which return -1.
        if (-1 == port) {
            return 0;
        }

        if (!Player.getInstance().resetSourceBuffer(port)) {
            int ret = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "resetSourceBuffer failed, errorCode is " + ret);
            return ret;
        }

        return 0;
    }

    @Override
    public int savePicture(@NonNull String picture, @NonNull String thumb) {
        if (-1 == port) {
            return -1;
        }

        if (TextUtils.isEmpty(picture) || TextUtils.isEmpty(thumb)) {
            Log.e(TAG, "Player captureBitmap failed, path is empty!");
            return -1;
        }

        // The frame is captured once and written twice: full size first, then the thumbnail.
        JPEGData jpegData = capturePicture();
        if (jpegData == null) {
            Log.e(TAG, "Player captureBitmap getJPEGData failed !");
            return -1;
        }

        //写本地图片
        if (!PictureFiles.createPictureFile(picture, jpegData)) {
            Log.e(TAG, "Player createPictureFile failed !");
            return -1;
        }

        //写本地图片的缩略图
        if (!PictureFiles.createThumbnailFile(thumb, jpegData)) {
            // A failed thumbnail deletes the picture that was already written, so a failed call
            // does not leave a picture without its thumbnail.
            PictureFiles.deleteFile(picture);
            Log.e(TAG, "Player createThumbnailFile failed !");
            return -1;
        }

        return 0;
    }

    /**
     * 开启或关闭鱼眼模式
     *
     * @param enabled true -> 开启；false -> 关闭
     * @return 0 -> success
     */
    @Override
    public int setFishEyeEnabled(boolean enabled) {
        // With no port, turning fisheye on returns -1 and turning it off returns 0.
        if (enabled) {
            return enableFishEye();
        } else {
            return disableFishEye();
        }
    }

    /**
     * 打开鱼眼校正模式
     *
     * @param correctType 校正类型
     * @param count       传给 getPortFEC 的参数
     * @return 0 -> success
     */
    @Override
    public int setDisplayAdjust(int correctType, int count) {
        if (-1 == port) {
            return -1;
        }

        /**
         * 如果此路画面没有打开鱼眼模式的话，则返回-1，则取消鱼眼模式操作
         */
        if (!fishEyeEnabled) {
            return -1;
        }

        /**
         * 如果当前有播放FEC 码流则先关闭播放才能获取对应模式下的FECport
         */
        if (-1 != fecPort) {
            // The previous sub-port is removed first, and the result of that call is ignored.
            Player.getInstance().delPortFEC(port, fecPort);
            fecPort = -1;
        }

        /**
         * 根据用户修改后的Mode来去对应获取字视场角流
         */
        int portFEC = Player.getInstance().getPortFEC(port, count, correctType);
        Log.e(TAG, "openFishEyeMode Player getPortFEC=" + portFEC);

        // Only sub-port numbers 2 through 5 are accepted. Any other result disables FEC entirely,
        // so the caller must enable fisheye again before another attempt.
        if (portFEC > 5 || portFEC < 2) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Player.getInstance().disableFEC(port);
            fishEyeEnabled = false;
            return mErrorCode;
        }

        // The main port's window is detached before the sub-port is bound to the surface.
        if (!clearVideoWindow(port)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "openFishEyeMode failed!" + " Port=" + port + " ,setWnd() ErrorCode is = " + mErrorCode);
            Player.getInstance().delPortFEC(port, portFEC);
            Player.getInstance().disableFEC(port);
            fishEyeEnabled = false;
            return mErrorCode;
        }

        if (!bindWindow(port, portFEC)) {
            int mErrorCode = ErrorCodeMapper.toPlayerErrorCode(Player.getInstance().getLastError(port));
            Log.e(TAG, "openFishEyeMode failed!" + " Port=" + port + " ,setWnd() ErrorCode is = " + mErrorCode);
            Player.getInstance().delPortFEC(port, portFEC);
            Player.getInstance().disableFEC(port);
            fishEyeEnabled = false;
            // After a failed bind, the main port is put back on window 0 so its video still shows.
            setVideoWindow(port, 0);
            return mErrorCode;
        }

        /**
         * 更新通道
         */
        fecPort = portFEC;
        // correctType changes only on success, so after a failed switch drag and handleFishEyePTZ
        // keep using the previous type.
        this.correctType = correctType;

        return 0;
    }

    @Override
    public void setPlayInfo(PlayInfo playInfo) {
        // The settings are copied into static DecoderConfig fields shared by every instance.
        // handleHeaderData reads them when a port opens, so they take effect only if set before
        // the next header arrives.
        super.setPlayInfo(playInfo);
        filePlayer.setPlayInfo(playInfo);
        DecoderConfig.hardDecode = playInfo.hardDecode;
        DecoderConfig.secretKey = playInfo.secretKey;
        DecoderConfig.privateData = playInfo.privateData;
    }

    @Override
    public void setCallback(PlayCallback.StatusCallback callback) {
        // filePlayer gets the same status callback, so file playback reports to the same listener.
        super.setCallback(callback);
        filePlayer.setCallback(callback);
    }

    @Override
    public int setSurface(SurfaceTexture surfaceTexture) {
        // Setting a texture clears any holder, so the window helpers take the Ex path.
        this.surfaceTexture = surfaceTexture;
        this.surfaceHolder = null;
        filePlayer.setSurface(surfaceTexture);
        return 0;
    }
}
