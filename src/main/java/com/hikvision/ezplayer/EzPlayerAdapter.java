/*
 * Adapts the Player2 interface to EZOpenSDK: EZPlayer carries the stream, and the PlayM4 Player
 * singleton handles work on the player's port, such as sound, snapshots and display regions. The
 * expected order is initLibrary or setAccessToken, then updatePlayInfo, the callbacks and the
 * surface, then restart, which creates the player, attaches a main-looper handler and starts
 * either record playback or live view. reset undoes all of that. SDK messages come back through
 * PlayMessageHandler, which writes the package-private available, finished and lastErrorCode
 * fields and may call reset. Synchronized methods serialize player creation, teardown and the
 * shared date parsing.
 */
package com.hikvision.ezplayer;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.hikvision.hatomplayer.Player2;
import com.hikvision.hatomplayer.PlayCallback;
import com.hikvision.hatomplayer.PlayInfo;
import com.hikvision.hatomplayer.core.JPEGData;
import com.hikvision.hatomplayer.core.PlaybackSpeed;
import com.hikvision.hatomplayer.core.Quality;
import com.hikvision.hatomplayer.decoder.ErrorCodeMapper;
import com.hikvision.hatomplayer.decoder.PlayerUtils;
import com.hikvision.hatomplayer.util.Checks;
import com.hikvision.hatomplayer.util.PictureFiles;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.MediaPlayer.PlayM4.Player;

public class EzPlayerAdapter implements Player2 {

    private static final String MELLERA_EZ_PLAYER = "MelleraEZPlayer";

    /**
     * Set by updatePlayInfo. reset picks stopPlayback or stopRealPlay by the same from/to test
     * that restart used, so replacing this between the two calls can make reset stop the other
     * mode.
     */
    private PlayInfo playInfo;

    /**
     * Holds the last speed the SDK accepted. It is null until a call succeeds and again after
     * reset, so setPlaybackSpeed(null) then returns true.
     */
    private PlaybackSpeed playbackSpeed;

    /**
     * restart captures these callbacks when it creates the message handler, so a callback set
     * later takes effect only after reset clears the handler and restart runs again.
     */
    private PlayCallback.StatusCallback statusCallback;
    private PlayCallback.VoiceTalkCallback voiceTalkCallback;
    private SurfaceTexture surfaceTexture;
    private SurfaceHolder surfaceHolder;

    /**
     * Stays -1 until a failure message stores its normalized code. PlayMessageHandler writes this
     * field and the flags below on the main looper.
     */
    int lastErrorCode = -1;
    /**
     * A null value tells PlayMessageHandler to report success at once instead of posting a delayed
     * task.
     */
    Handler handler = null;
    private EZPlayer ezPlayer = null;

    /**
     * Failure and exception messages clear this flag, and a delayed success report fires only
     * while it is true. restart and reset set it back.
     */
    boolean available = true;
    /**
     * Set by message 201 or by error 380355 and cleared by message 205. In message 206 it
     * suppresses the FAILED report.
     */
    boolean finished = false;
    /**
     * Lets reset stop a local recording before it tears the player down.
     */
    private boolean recording = false;

    /**
     * The Z pattern expects a numeric zone offset such as +0800. Both callers of parseTimeInto are
     * synchronized, which keeps this SimpleDateFormat, not thread-safe, from concurrent use.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
    /**
     * These two calendars are reused by every record playback, so a failed parse keeps whatever
     * time the previous playback left in them.
     */
    private Calendar fromCalendar = Calendar.getInstance();
    private Calendar toCalendar = Calendar.getInstance();

    /**
     * Returns out after writing the parsed instant into it. Empty or unparseable text leaves out
     * unchanged, so the caller gets its prior value, for example the current time for a fresh
     * Calendar.
     */
    private Calendar parseTimeInto(String time, Calendar out) {
        if (TextUtils.isEmpty(time)) {
            return out;
        }
        try {
            out.setTime(dateFormat.parse(time));
            return out;
        } catch (ParseException e) {
            e.printStackTrace();
            return out;
        }
    }

    /**
     * Returns null when EZOpenSDK has no instance, otherwise the token EzvizAPI holds. initLibrary
     * uses this to skip a second init.
     */
    private EZAccessToken getAccessToken() {
        return EZOpenSDK.getInstance() != null ? EzvizAPI.getInstance().getEZAccessToken() : null;
    }

    /**
     * The message object must be an ErrorInfo; any other type throws ClassCastException before the
     * code is normalized.
     */
    final int toErrorCode(Object vendorData) {
        int code = ((ErrorInfo) vendorData).errorCode;
        return IntGuard.normalize(code);
    }

    /**
     * 1 maps to STOP; 0 and every other value map to START.
     */
    private EZConstants.EZPTZAction toPtzAction(int action) {
        EZConstants.EZPTZAction ezptzAction = EZConstants.EZPTZAction.EZPTZActionSTART;
        switch (action) {
            case 1:
                ezptzAction = EZConstants.EZPTZAction.EZPTZActionSTOP;
                break;
            case 0:
                break;
        }
        return ezptzAction;
    }

    /**
     * 21, 22, 24, 11 and 12 select up, down, right, zoom in and zoom out. Any other value falls
     * back to left.
     */
    private EZConstants.EZPTZCommand toPtzCommand(int command) {
        EZConstants.EZPTZCommand ezPTZCommand = EZConstants.EZPTZCommand.EZPTZCommandLeft;
        switch (command) {
            case 21:
                ezPTZCommand = EZConstants.EZPTZCommand.EZPTZCommandUp;
                break;
            case 22:
                ezPTZCommand = EZConstants.EZPTZCommand.EZPTZCommandDown;
                break;
            case 24:
                ezPTZCommand = EZConstants.EZPTZCommand.EZPTZCommandRight;
                break;
            case 11:
                ezPTZCommand = EZConstants.EZPTZCommand.EZPTZCommandZoomIn;
                break;
            case 12:
                ezPTZCommand = EZConstants.EZPTZCommand.EZPTZCommandZoomOut;
                break;
        }
        return ezPTZCommand;
    }

    /**
     * Unlisted qualities get BALANCED. A null quality throws NullPointerException at the switch.
     */
    private int toVideoLevel(Quality quality) {
        int videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel();
        switch (quality) {
            case SUB_STREAM_LOW:
                videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel();
                break;
            case MAIN_STREAM_HIGH:
                videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel();
                break;
            case STREAM_SUPER_CLEAR:
                videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel();
                break;
        }
        return videoLevel;
    }

    private boolean areBothNonEmpty(String str1, String str2) {
        return !TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2);
    }

    /**
     * DOUBLE has no cloud rate here and returns false without calling the SDK, so setPlaybackSpeed
     * leaves playbackSpeed unchanged.
     */
    private boolean setCloudSpeed(PlaybackSpeed speed) {
        boolean ret = false;
        switch (speed) {
            case NORMAL:
                ret = ezPlayer.setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate.EZ_CLOUD_PLAYBACK_RATE_1);
                break;
            case DOUBLE:
                break;
            case FOUR:
                ret = ezPlayer.setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate.EZ_CLOUD_PLAYBACK_RATE_4);
                break;
            case EIGHT:
                ret = ezPlayer.setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate.EZ_CLOUD_PLAYBACK_RATE_8);
                break;
            case SIXTEEN:
                ret = ezPlayer.setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate.EZ_CLOUD_PLAYBACK_RATE_16);
                break;
            case THIRTY_TWO:
                ret = ezPlayer.setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate.EZ_CLOUD_PLAYBACK_RATE_32);
                break;
        }
        return ret;
    }

    /**
     * Same shape as setCloudSpeed, but for device records; here THIRTY_TWO is the speed that
     * returns false without an SDK call.
     */
    private boolean setDeviceSpeed(PlaybackSpeed speed) {
        boolean ret = false;
        switch (speed) {
            case NORMAL:
                ret = ezPlayer.setPlaybackRate(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1);
                break;
            case DOUBLE:
                ret = ezPlayer.setPlaybackRate(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2);
                break;
            case FOUR:
                ret = ezPlayer.setPlaybackRate(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4);
                break;
            case EIGHT:
                ret = ezPlayer.setPlaybackRate(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8);
                break;
            case SIXTEEN:
                ret = ezPlayer.setPlaybackRate(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_16);
                break;
            case THIRTY_TWO:
                break;
        }
        return ret;
    }

    /**
     * Renders through the texture when one is set, else through the holder. With neither it
     * returns false, and callers then read the port's last error.
     */
    private boolean setDisplayRegion(int playerPort, int dwRegionNum, Player.MPRect pRect, int dwRotateDegree) {
        if (surfaceTexture != null) {
            return Player.getInstance().setDisplayRegionEx(playerPort, dwRegionNum, pRect, surfaceTexture, dwRotateDegree);
        }

        if (surfaceHolder != null) {
            return Player.getInstance().setDisplayRegion(playerPort, dwRegionNum, pRect, surfaceHolder, dwRotateDegree);
        }

        return false;
    }

    /**
     * Creates a main-looper handler that forwards EZPlayer messages to the given callbacks.
     */
    private Handler createMessageHandler(final PlayCallback.StatusCallback statusCallback, final PlayCallback.VoiceTalkCallback voiceTalkCallback) {
        return new Handler(Looper.getMainLooper(), new PlayMessageHandler(this, statusCallback, voiceTalkCallback));
    }

    /**
     * Called from restart only when both from and to are non-empty. Both branches build a record
     * file spanning that range; only the cloud file gets an empty encryption string.
     */
    private synchronized void startPlaybackRecord() {
        if (playInfo.isDeviceRecord) {
            EZDeviceRecordFile recordFile = new EZDeviceRecordFile();
            // 开始时刻
            Calendar from = parseTimeInto(playInfo.from, fromCalendar);
            recordFile.setStartTime(from);
            // 结束时刻
            Calendar to = parseTimeInto(playInfo.to, toCalendar);
            recordFile.setStopTime(to);
            ezPlayer.startPlayback(recordFile);
        } else {
            EZCloudRecordFile recordFile = new EZCloudRecordFile();
            // 开始时刻
            Calendar from = parseTimeInto(playInfo.from, fromCalendar);
            recordFile.setStartTime(from);
            // 结束时刻
            Calendar to = parseTimeInto(playInfo.to, toCalendar);
            recordFile.setStopTime(to);
            recordFile.setEncryption("");
            ezPlayer.startPlayback(recordFile);
        }
    }

    /**
     * Returns -1 for an empty path, a missing player or an SDK refusal. Only success sets
     * recording, which reset checks.
     */
    @Override
    public int startRecord(@NonNull String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            Log.e(MELLERA_EZ_PLAYER, "Player startRecord failed, mediaFilePath is empty!");
            return -1;
        }
        if (ezPlayer == null) {
            Log.e(MELLERA_EZ_PLAYER, "EZPlayer startRecord failed, EZPlayer is null!");
            return -1;
        }
        boolean flag = ezPlayer.startLocalRecordWithFile(videoPath);
        if (!flag) {
            Log.e(MELLERA_EZ_PLAYER, "EZPlayer startLocalRecordWithFile failed!");
            return -1;
        }
        recording = true;
        return 0;
    }

    /**
     * Works on the PlayM4 port of the current EZPlayer, so a player must exist. Returns 0 on
     * success, -1 when the port is -1, or the mapped last error of the port.
     */
    @Override
    public int enableSound(boolean enable) {
        int resId = 0;
        int playerPort = ezPlayer.getPlayPort();
        if (-1 == playerPort) {
            Log.e(MELLERA_EZ_PLAYER, "Current PlayerPort is -1, openAudio invalid!");
            return -1;
        }
        if (enable) { // 开启声音
            if (!Player.getInstance().playSound(playerPort)) {
                int lastError = Player.getInstance().getLastError(playerPort);
                resId = ErrorCodeMapper.toPlayerErrorCode(lastError);
                Log.e(MELLERA_EZ_PLAYER, "playSound failed! Port="+ playerPort+"，ErrorCode = "+resId);
            } else {
                resId = 0;
            }
        } else { // 关闭声音
            // stopSound takes no port, but the error is still read from the current port.
            if (!Player.getInstance().stopSound()) {
                int lastError = Player.getInstance().getLastError(playerPort);
                resId = ErrorCodeMapper.toPlayerErrorCode(lastError);
                Log.e(MELLERA_EZ_PLAYER, "stopSound failed! Port="+ playerPort+"，ErrorCode = "+resId);
            } else {
                resId = 0;
            }
        }
        return resId;
    }

    /**
     * The speed argument is not forwarded; the SDK receives 1. A BaseException from the SDK
     * becomes -1.
     */
    @Override
    public int controlPtz(int action, int command, int speed) {
        try {
            Checks.requireNonNull(EZOpenSDK.getInstance(), "EZOpenSDK is not init");
            Checks.requireNonNull(playInfo, "mPlayInfo is null ");
            EZOpenSDK.getInstance().controlPTZ(playInfo.deviceSerial, playInfo.channelNum, toPtzCommand(command), toPtzAction(action), 1);
            return 0;
        } catch (BaseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public long getBytesReceived() {
        return (ezPlayer != null) ? ezPlayer.getStreamFlow() : 0;
    }

    /**
     * Returns true without an SDK call when the speed equals the stored one, for example NORMAL
     * twice. Otherwise it picks device or cloud rates by isDeviceRecord and stores the speed only
     * on success.
     */
    @Override
    public boolean setPlaybackSpeed(PlaybackSpeed speed) {
        boolean ret = false;
        if (ezPlayer == null) return ret;
        if (speed == playbackSpeed) {
            return true;
        }

        ret = playInfo.isDeviceRecord ? setDeviceSpeed(speed) : setCloudSpeed(speed);
        if (ret) {
            playbackSpeed = speed;
        }
        return ret;
    }

    /**
     * Seeks the running player to the argument's from time; it does not start a new play. A
     * missing or unparseable time leaves at as the current time.
     */
    @Override
    public synchronized void startPlay(PlayInfo playInfo) {
        if (ezPlayer == null) {
            Log.e(MELLERA_EZ_PLAYER, "EZPlayer seekPlayback failed, mEZPlayer is null");
            return;
        }
        Calendar at = Calendar.getInstance();
        parseTimeInto(playInfo.from, at);
        ezPlayer.seekPlayback(at);
    }

    @Override
    public void setTalkCallback(PlayCallback.VoiceTalkCallback voiceTalkCallback) {
        Checks.requireNonNull(voiceTalkCallback, "VoiceTalkCallback is null");
        this.voiceTalkCallback = voiceTalkCallback;
    }

    /**
     * Returns the on-screen display time in epoch milliseconds, or -1 when there is no player or
     * no OSD time.
     */
    @Override
    public long getPlayPosition() {
        if (ezPlayer == null) {
            return -1;
        }
        if (ezPlayer.getOSDTime() == null) {
            return -1;
        }
        return ezPlayer.getOSDTime().getTimeInMillis();
    }

    /**
     * Returns null when there is no player or the port is -1; otherwise PlayerUtils captures from
     * that port.
     */
    @Override
    public synchronized JPEGData captureJpeg() {
        JPEGData jpegData = null;
        if (ezPlayer == null) {
            return jpegData;
        }
        int playerPort = ezPlayer.getPlayPort();
        if (-1 == playerPort) {
            return jpegData;
        }

        jpegData = PlayerUtils.captureJpeg(playerPort);
        return jpegData;
    }

    @Override
    public void playFile(String url) {
    }

    /**
     * The texture and the holder are exclusive, and both restart() and setDisplayRegion prefer
     * the texture.
     */
    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        this.surfaceHolder = null;
    }

    @Override
    public void dragView(float dx, float dy, int vw, int vh) {
    }

    @Override
    public long getFileDuration() {
        return 0;
    }

    @Override
    public int enableAudio(boolean enable) {
        return -1;
    }

    @Override
    public long getPlayedTime() {
        return 0;
    }

    /**
     * Returns NORMAL when there is no player. With a player it returns the stored speed, which is
     * null until setPlaybackSpeed succeeds.
     */
    @Override
    public PlaybackSpeed getPlaybackSpeed() {
        return ezPlayer == null ? PlaybackSpeed.NORMAL : playbackSpeed;
    }

    @Override
    public void setPlaybackTexture(SurfaceTexture surfaceTexture) {
    }

    @Override
    public int handleFishEyePTZ(boolean digitalZoom, float centerX, float centerY, float scaleWidth, float scaleHeight) {
        return -1;
    }

    @Override
    public void resume() {
        if (ezPlayer == null) {
            Log.e(MELLERA_EZ_PLAYER, "EZPlayer resume failed ,EZPlayer is null");
            return;
        }
        ezPlayer.resumePlayback();
    }

    @Override
    public int setCorrection(int correctType, int placeType) {
        return -1;
    }

    /**
     * Writes the full image first and then the thumbnail. If the thumbnail fails, the image is
     * deleted, so both files exist or neither does. Returns 0 only when both are written.
     */
    @Override
    public int capturePicture(String bitmapPath, String thumbPath) {
        if (-1 == ezPlayer.getPlayPort()) {
            return -1;
        }
        if (TextUtils.isEmpty(bitmapPath) || TextUtils.isEmpty(thumbPath)) {
            Log.e(MELLERA_EZ_PLAYER, "Player captureBitmap failed, path is empty!");
            return -1;
        }

        int resId = -1;
        JPEGData data = captureJpeg();
        if (data == null) {
            Log.e(MELLERA_EZ_PLAYER, "Player captureBitmap getJPEGData failed !");
            return resId;
        }

        // 位图生成
        if (PictureFiles.createPictureFile(bitmapPath, data)) {
            if (PictureFiles.createThumbnailFile(thumbPath, data)) {
                resId = 0;
            } else {
                PictureFiles.deleteFile(bitmapPath);
                Log.e(MELLERA_EZ_PLAYER, "Player createThumbnailFile failed !");
                resId = -1;
                return resId;
            }
        } else {
            Log.e(MELLERA_EZ_PLAYER, "Player createPictureFile failed !");
            resId = -1;
            return resId;
        }

        return resId;
    }

    /**
     * Initializes the SDK and its log switch only while no access token is available, so calls
     * made after a token exists do nothing.
     */
    @Override
    public synchronized void initLibrary(Application application, String appKey, boolean logSwitch) {
        if (getAccessToken() == null) {
            // 初始化AppKey
            EZOpenSDK.initLib(application, appKey);
            // 开启sdk log日志
            EZOpenSDK.showSDKLog(logSwitch);
        }
    }

    @Override
    public void updatePlayInfo(PlayInfo playInfo) {
        Checks.requireNonNull(playInfo, "PlayInfo is null");
        this.playInfo = playInfo;
    }

    /**
     * Tears down any current player, then builds a new one. The handler is created and attached
     * before any start call so no SDK message is lost. Because reset nulls the handler, each
     * restart after a reset gets one holding the current callbacks.
     */
    @Override
    public synchronized void restart() {
        Checks.requireNonNull(EZOpenSDK.getInstance(), "EZOpenSDK is not init");
        Checks.requireNonNull(EZOpenSDK.getInstance().getEZAccessToken(), "EZOpenSDK do not have AccessToken");
        Checks.requireNonNull(playInfo, "mPlayInfo is null ");
        if (ezPlayer != null) {
            reset();
        }
        if (handler == null) {
            handler = createMessageHandler(statusCallback, voiceTalkCallback);
        }

        ezPlayer = EZOpenSDK.getInstance().createPlayer(playInfo.deviceSerial, playInfo.channelNum);
        if (ezPlayer == null) {
            if (statusCallback != null) {
                // Creation failure is reported with this fixed code and leaves ezPlayer null, so
                // later calls hit their null checks.
                statusCallback.onStatus(PlayCallback.Status.FAILED, String.valueOf(400001));
            }
            return;
        }

        // Clears a false left by a failure message from the previous player.
        available = true;
        ezPlayer.setPlayVerifyCode(playInfo.verifyCode);
        ezPlayer.setHandler(handler);

        if (surfaceTexture != null) {
            ezPlayer.setSurfaceEx(surfaceTexture);
        } else if (surfaceHolder != null) {
            ezPlayer.setSurfaceHold(surfaceHolder);
        }

        // When both times are present this starts record playback, otherwise live view; reset
        // repeats the test to choose the matching stop call.
        if (areBothNonEmpty(playInfo.from, playInfo.to)) {
            startPlaybackRecord();
        } else {
            ezPlayer.startRealPlay();
        }
    }

    @Override
    public void pause() {
        if (ezPlayer == null) {
            Log.e(MELLERA_EZ_PLAYER, "EZPlayer pause failed ,EZPlayer is null");
            return;
        }
        ezPlayer.pausePlayback();
    }

    /**
     * Stops any local recording first, then the active stream. It detaches both surfaces and
     * releases the player in EZPlayer and in the SDK. Nulling the handler makes the next restart
     * create a fresh one.
     */
    @Override
    public synchronized void reset() {
        if (ezPlayer == null) return;
        if (recording) {
            stopRecord();
            recording = false;
        }
        if (areBothNonEmpty(playInfo.from, playInfo.to)) {
            ezPlayer.stopPlayback();
        } else {
            ezPlayer.stopRealPlay();
        }
        ezPlayer.setSurfaceEx(null);
        ezPlayer.setSurfaceHold(null);
        ezPlayer.release();
        EZOpenSDK.getInstance().releasePlayer(ezPlayer);
        ezPlayer = null;
        handler = null;
        playbackSpeed = null;
        available = true;
    }

    /**
     * Passes a null rectangle for region 0 through setDisplayRegion. Returns 0, -1 when the port
     * is -1, or the mapped last error.
     */
    @Override
    public int closeDigitalZoom() {
        int resId = -1;
        int playerPort = ezPlayer.getPlayPort();
        if (-1 == playerPort) {
            return -1;
        }

        int dwRegionNum = 0;
        Player.MPRect pRect = null;
        int dwRotateDegree = 1;
        if (!setDisplayRegion(playerPort, dwRegionNum, pRect, dwRotateDegree)) {
            int lastError = Player.getInstance().getLastError(playerPort);
            resId = ErrorCodeMapper.toPlayerErrorCode(lastError);
            Log.e(MELLERA_EZ_PLAYER, "setDisplayRegion failed! Port="+ playerPort+"，ErrorCode = "+resId + "，closeDigitalZoom failed");
        } else {
            resId = 0;
        }

        return resId;
    }

    /**
     * The result arrives as message 113 or 114 through the handler attached in restart.
     */
    @Override
    public synchronized void startVoiceTalk() {
        if (ezPlayer == null) {
            Log.e(MELLERA_EZ_PLAYER, "EZPlayer resume failed ,EZPlayer is null");
            return;
        }
        ezPlayer.startVoiceTalk();
    }

    @Override
    public synchronized void stopVoiceTalk() {
        if (ezPlayer == null) {
            Log.e(MELLERA_EZ_PLAYER, "EZPlayer resume failed ,EZPlayer is null");
            return;
        }
        ezPlayer.stopVoiceTalk();
    }

    /**
     * Clears recording even though the SDK call reports nothing, so a later reset does not stop
     * the recording again.
     */
    @Override
    public int stopRecord() {
        if (ezPlayer == null) {
            Log.e(MELLERA_EZ_PLAYER, "EZPlayer stopRecord failed, EZPlayer is null!");
            return -1;
        }
        ezPlayer.stopLocalRecord();
        recording = false;
        return 0;
    }

    @Override
    public int seekByProgress(double progress) {
        return -1;
    }

    /**
     * Scales the picture by the width ratio of newPos to oldPos and shifts it by the left and top
     * offsets converted to picture pixels. Example: a 1920x1080 picture, oldPos 1000x500 at 0,0
     * and newPos 2000 wide at 100,50 give ratio 2, size 3840x2160 and offset 192,108, so dRect
     * runs from 192,108 to 4032,2268.
     */
    @Override
    public int openDigitalZoom(Rect newPos, Rect oldPos) {
        Checks.requireNonNull(newPos, "Rect is null");
        Checks.requireNonNull(oldPos, "Rect is null");
        int resId = -1;

        int playerPort = ezPlayer.getPlayPort();
        if (-1 == playerPort) {
            return resId;
        }

        // 获取原始帧尺寸
        Player.MPInteger width = new Player.MPInteger();
        Player.MPInteger height = new Player.MPInteger();
        if (!Player.getInstance().getPictureSize(playerPort, width, height)) {
            int lastError = Player.getInstance().getLastError(playerPort);
            resId = ErrorCodeMapper.toPlayerErrorCode(lastError);
            Log.e(MELLERA_EZ_PLAYER, "getPictureSize failed! Port="+ playerPort+"，ErrorCode = "+resId);
            return resId;
        }

        // oldPos needs a non-zero width and height; a zero width makes the ratio infinite. Height
        // is scaled by this width ratio as well.
        float ratioDigital = ((float) (newPos.width()) / (float) (oldPos.width()));
        ratioDigital = ratioDigital * 1.00f;
        float newWidth = width.value * ratioDigital;
        float newHeight = height.value * ratioDigital;
        float newSx0 = (float) (width.value * Math.abs(oldPos.left - newPos.left) * 1.0 / oldPos.width());
        float newSy0 = (float) (height.value * Math.abs(oldPos.top - newPos.top) * 1.0 / oldPos.height());
        float sx0 = newSx0;
        float sy0 = newSy0;
        float sx1 = (newWidth + newSx0);
        float sy1 = (newHeight + newSy0);

        Player.MPRect sRect = new Player.MPRect();
        sRect.left = 0;
        sRect.top = 0;    // 原始图像截取区域的位置和大小
        sRect.right = width.value;
        sRect.bottom = height.value;


        Player.MPRect dRect = new Player.MPRect();
        dRect.left = (int) sx0;
        dRect.top = (int) sy0;
        dRect.right = (int) sx1;
        dRect.bottom = (int) sy1;    // 渲染区域的大小

        int dwRegionNum = 0;
        int dwRotateDegree = 1;
        if (!setDisplayRegion(playerPort, dwRegionNum, dRect, dwRotateDegree)) {
            int lastError = Player.getInstance().getLastError(playerPort);
            resId = ErrorCodeMapper.toPlayerErrorCode(lastError);
            Log.e(MELLERA_EZ_PLAYER, "setDisplayRegion failed! Port="+ playerPort+"，ErrorCode = "+resId + "，openDigitalZoom failed");
        } else {
            resId = 0;
        }

        return resId;
    }

    /**
     * Sets the stream's video level from the stored playInfo, not from the argument. Returns 0 or
     * -1 from the SDK result, or the error code of a BaseException.
     */
    @Override
    public synchronized int startUrlPlay(PlayInfo playInfo) {
        Checks.requireNonNull(EZOpenSDK.getInstance(), "EZOpenSDK is not init");
        Checks.requireNonNull(EZOpenSDK.getInstance().getEZAccessToken(), "EZOpenSDK do not have AccessToken");
        Checks.requireNonNull(this.playInfo, "mPlayInfo is null ");
        try {
            return EZOpenSDK.getInstance().setVideoLevel(this.playInfo.deviceSerial, this.playInfo.channelNum, toVideoLevel(this.playInfo.streamType)) ? 0 : -1;
        } catch (BaseException e) {
            e.printStackTrace();
            return e.getErrorCode();
        }
    }

    @Override
    public void setPlayCallback(PlayCallback.StatusCallback playStatusCallback) {
        Checks.requireNonNull(playStatusCallback, "PlayStatusCallback is null");
        this.statusCallback = playStatusCallback;
    }

    /**
     * Does nothing when EZOpenSDK has no instance.
     */
    @Override
    public synchronized void setAccessToken(String token) {
        EZOpenSDK ezOpenSDK = EZOpenSDK.getInstance();
        if (null != ezOpenSDK) {
            ezOpenSDK.setAccessToken(token);
        }
    }

}
