// Stand-in for the EZVIZ cloud SDK: keeps the app key and access token, makes players, takes PTZ and video level
// commands, and finds records as a device that records all the time would (the asked span, up to now).
package com.videogo.openapi;

import android.app.Application;
import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EZOpenSDK {
    private static final int ERR_NO_TOKEN = 400002, ERR_PARAM = 400003;
    private static EZOpenSDK instance;
    private String appKey;
    private String accessToken;
    private int videoLevel = 1;

    public static EZOpenSDK getInstance() {
        return instance;
    }

    public static synchronized boolean initLib(Application application, String appKey) {
        if (instance == null) instance = new EZOpenSDK();
        instance.appKey = appKey;
        return !TextUtils.isEmpty(appKey);
    }

    public static void showSDKLog(boolean show) {
    }

    public EZAccessToken getEZAccessToken() {
        return TextUtils.isEmpty(accessToken) ? null : new EZAccessToken(accessToken);
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public EZPlayer createPlayer(String deviceSerial, int channel) {
        return TextUtils.isEmpty(deviceSerial) || accessToken == null ? null : new EZPlayer(deviceSerial, channel, videoLevel);
    }

    public void releasePlayer(EZPlayer player) {
        if (player != null) player.release();
    }

    /**
     * Checks the token and serial only and returns true; unlike the EZVIZ SDK, no command is sent
     * to a device.
     */
    public boolean controlPTZ(String deviceSerial, int channel, EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action,
                              int speed) throws BaseException {
        check(deviceSerial);
        return true;
    }

    public boolean setVideoLevel(String deviceSerial, int channel, int level) throws BaseException {
        check(deviceSerial);
        videoLevel = level;
        return true;
    }

    /**
     * Queries no device: returns one file from start to the earlier of end and now, or none when
     * start is not before that. For example, with start 10:00, end 12:00 and the time now 11:00,
     * it gives 10:00 to 11:00.
     */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int channel, Calendar start, Calendar end)
            throws BaseException {
        check(deviceSerial);
        List<EZDeviceRecordFile> files = new ArrayList<>();
        Calendar stop = recordedUntil(start, end);
        if (stop != null) {
            EZDeviceRecordFile file = new EZDeviceRecordFile();
            file.setStartTime(start);
            file.setStopTime(stop);
            files.add(file);
        }
        return files;
    }

    public List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int channel, Calendar start, Calendar end)
            throws BaseException {
        check(deviceSerial);
        List<EZCloudRecordFile> files = new ArrayList<>();
        Calendar stop = recordedUntil(start, end);
        if (stop != null) {
            EZCloudRecordFile file = new EZCloudRecordFile();
            file.setStartTime(start);
            file.setStopTime(stop);
            files.add(file);
        }
        return files;
    }

    private static Calendar recordedUntil(Calendar start, Calendar end) {
        Calendar now = Calendar.getInstance();
        Calendar stop = end.before(now) ? end : now;
        return start.before(stop) ? stop : null;
    }

    private void check(String deviceSerial) throws BaseException {
        if (accessToken == null) throw new BaseException("no access token", ERR_NO_TOKEN);
        if (TextUtils.isEmpty(deviceSerial)) throw new BaseException("no device serial", ERR_PARAM);
    }
}
