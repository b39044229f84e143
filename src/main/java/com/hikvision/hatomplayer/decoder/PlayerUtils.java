/*
 * Shared helpers around the native player library's port API. They copy the current frame into a
 * byte buffer, report the first displayed frame as SUCCESS, and choose which private-data overlays
 * are drawn and with which font. FileDecoder calls configureOverlay and then setDisplayCallback
 * while it sets up file playback. captureJpeg logs each failure with an ErrorCodeMapper code and
 * returns null rather than throwing.
 */
package com.hikvision.hatomplayer.decoder;

import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.hikvision.hatomplayer.PlayCallback;
import com.hikvision.hatomplayer.core.JPEGData;

import java.io.File;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

public class PlayerUtils {

    private static final String TAG = "HikDecoder";

    /**
     * Flow: it reads the picture size, works out a buffer size, fetches the frame through getBmpEx
     * into a new array, and wraps the array with its reported length. Any failed step returns
     * null, even after the dimensions have been stored.
     */
    public static JPEGData captureJpeg(int port) {
        JPEGData data = new JPEGData();

        Player.MPInteger picWidth = new Player.MPInteger();
        Player.MPInteger picHeight = new Player.MPInteger();
        if (!Player.getInstance().getPictureSize(port, picWidth, picHeight)) {
            int errorCode = Player.getInstance().getLastError(port);
            Log.e(TAG, "Player getPictureSize fail! playerPort=" + port + " errorCode is " + ErrorCodeMapper.toPlayerErrorCode(errorCode));
            return null;
        }
        data.mOriginalHeight = picHeight.value;
        data.mOriginalWidth = picWidth.value;
        //设置保存的大小
        Player.MPInteger jpegSize = new Player.MPInteger();

        //7、截图并得到大小
        int nSize;
        // When getDecoderType is 1, a first getBmpEx call with a null buffer fills jpegSize, and
        // that value replaces the width×height×4+54 estimate. Other decoder types keep the
        // estimate; for example, 1920×1080 gives 8294454 bytes.
        if(Player.getInstance().getDecoderType(port) == 1)
        {
            nSize = picWidth.value * picHeight.value * 4 + 54;

            //5、得到所需要的字节数组大小
            if (!Player.getInstance().getBmpEx(port,null, 0, jpegSize)) {
                int errorCode = Player.getInstance().getLastError(port);
                Log.e(TAG, "Player getJPEG fail! playerPort=" + port + " errorCode is " + ErrorCodeMapper.toPlayerErrorCode(errorCode));
            }

            nSize = jpegSize.value;
        }
        else
        {
            nSize = picWidth.value * picHeight.value * 4 + 54;
        }
        // Stops before a zero or negative size reaches the array allocation.
        if(nSize <= 0)
        {
            int errorCode = Player.getInstance().getLastError(port);
            Log.e(TAG, "Player getJPEG size <= 0 ! playerPort=" + port + " errorCode is " + ErrorCodeMapper.toPlayerErrorCode(errorCode));
            return null;
        }

        byte[] jpegJavaBuffer = new byte[nSize];
        if (!Player.getInstance().getBmpEx(port,jpegJavaBuffer, nSize, jpegSize)) {
            int errorCode = Player.getInstance().getLastError(port);
            Log.e(TAG, "Player getBMP() fail! playerPort=" + port + " errorCode is " + ErrorCodeMapper.toPlayerErrorCode(errorCode));
            return null;
        }
        // The value filled by the second call becomes mJpegSize, while the array keeps its
        // allocated length nSize.
        int imgSize = jpegSize.value;
        if (imgSize <= 0) {
            int errorCode = Player.getInstance().getLastError(port);
            Log.e(TAG, "Player  jpegSize.value <= 0 ! playerPort=" + port + " errorCode is " + ErrorCodeMapper.toPlayerErrorCode(errorCode));
            return null;
        }

        data.mJpegBuffer = jpegJavaBuffer;
        data.mJpegSize = imgSize;

        return data;
    }

    /**
     * The one-element array lets the anonymous callback change the flag, so SUCCESS is sent only
     * once, on the first frame displayed for this port. The frame data itself is ignored. Each
     * call creates a new flag, so registering again reports SUCCESS again. Returns the library's
     * result for setDisplayCB.
     */
    public static boolean setDisplayCallback(int port, final PlayCallback.StatusCallback callback) {
        final boolean[] firstFlag = {false};

        return Player.getInstance().setDisplayCB(port, new PlayerCallBack.PlayerDisplayCB() {
            @Override
            public void onDisplay(int playerPort, byte[] pData, int width, int height, int nTimestamp, int privateData , int param1, int param2) {
                if (port == playerPort) {
                    if (callback != null) {
                        if(!firstFlag[0]) {
                            firstFlag[0] = true;
                            callback.onStatus(PlayCallback.Status.SUCCESS, "-1");
                        }
                    }
                }
            }
        });
    }

    public static void configureOverlay(int port, boolean showInfo, final PlayCallback.FrameCallback callback) {
        // If the first font path does not exist, the Roboto-Black file under the system root is used
        // instead.
        String defJsonFont = PathUtils.getInternalAppFilesPath() + "/font/songti.ttf";
        if (!FileUtils.isFileExists(defJsonFont)) {
            defJsonFont = Environment.getRootDirectory().getAbsolutePath()+ File.separator+"fonts"+ File.separator+"Roboto-Black.ttf";
        }

        // Both settings are applied before the per-type render switches below, whatever showInfo
        // is.
        Player.getInstance().setPrivateFatio(port, 1);
        Player.getInstance().setOverlayPriInfoFlag(port, 0x20, 1, defJsonFont);
        // With showInfo false, only type 0x04 stays enabled and 0x01, 0x02, 0x08, 0x10 and 0x20
        // are switched off. With true, all six are enabled, along with the listed sub-flags of
        // 0x10 and 0x20.
        if (showInfo == false) {
            Player.getInstance().renderPrivateData(port, 0x01, 0);
            Player.getInstance().renderPrivateData(port, 0x02, 0);
            Player.getInstance().renderPrivateData(port, 0x04, 1);
            Player.getInstance().renderPrivateData(port, 0x08, 0);

            Player.getInstance().renderPrivateData(port, 0x10, 0);

            Player.getInstance().renderPrivateData(port, 0x20, 0);
        } else {
            Player.getInstance().renderPrivateData(port, 0x01, 1);
            Player.getInstance().renderPrivateData(port, 0x02, 1);
            Player.getInstance().renderPrivateData(port, 0x04, 1);
            Player.getInstance().renderPrivateData(port, 0x08, 1);

            Player.getInstance().renderPrivateData(port, 0x10, 1);
            Player.getInstance().renderPrivateDataEx(port, 0x10, 0x01, 1);
            Player.getInstance().renderPrivateDataEx(port, 0x10, 0x02, 1);
            Player.getInstance().renderPrivateDataEx(port, 0x10, 0x04, 1);
            Player.getInstance().renderPrivateDataEx(port, 0x10, 0x08, 1);

            Player.getInstance().renderPrivateData(port, 0x20, 1);
            Player.getInstance().renderPrivateDataEx(port, 0x20, 0x01, 1);
            Player.getInstance().renderPrivateDataEx(port, 0x20, 0x02, 1);
            Player.getInstance().renderPrivateDataEx(port, 0x20, 0x04, 1);

            // The drawing callback is registered only when showInfo is true and a callback is
            // given. FileDecoder passes null, so file playback never registers one.
            if (callback != null) {
                Player.getInstance().setIVSDrawFunCallback(port, new PlayerCallBack.PlayerIVSDrawFunCB() {
                    @Override
                    public void onIVSDrawFun(int nPort, int nStyle, int nStatus, int nRuleID, int nRegionType,
                                             int nRegionID, int nStringID, int nSfaceID, int nLen, byte[] pData) {
                        // Forwards every value except the port, so a receiver cannot tell which
                        // port produced the event.
                        callback.onFrame(nStyle, nStatus, nRuleID, nRegionType, nRegionID, nStringID, nSfaceID, nLen, pData);
                    }
                });
            }
        }
    }

}
