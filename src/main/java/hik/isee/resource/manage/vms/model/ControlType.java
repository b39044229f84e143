package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 摄像机控制
 */
@Retention(RetentionPolicy.CLASS)
@Keep
public @interface ControlType {
    /**
     * 预览
     */
    String CAMERA_PREVIEW = "preview";
    /**
     * 回放
     */
    String CAMERA_REPLAY = "playback";
    /**
     * 录像下载
     */
    String CAMERA_RECORD_DOWNLOAD = "recordDownload";
    /**
     * 查看
     */
    String CAMERA_VIEW = "view";

    /**
     * 云台控制
     */
    String CAMERA_PTZ_CONTROL = "ptzControl";
    /**
     * 预置点控制
     */
    String CAMERA_PRESET_CONTROL = "presetControl";
    /**
     * 巡航点控制
     */
    String CAMERA_CRUISE_CONTROL = "cruiseControl";
    /**
     * 抓拍控制
     */
    String CAMERA_CAPTURE = "captureControl";
    /**
     * 提图查询
     */
    String CAMERA_PIC_QUERY = "picQuery";
    /**
     * OSD配置
     */
    String CAMERA_OSD_CONFIG = "osdConfig";
    /**
     * 对讲
     */
    String CAMERA_VOICE_TALK = "intercom";
    /**
     * 事件接收
     */
    String CAMERA_RECEIVE_EVENT = "eventRecv";
    /**
     * 音频接收
     */
    String CAMERA_RECEIVE_SOUND = "audioRecv";
}
