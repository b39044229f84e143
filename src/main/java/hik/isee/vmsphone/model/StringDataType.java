/*
 * Integer keys 1 to 9 that name which string attribute of a camera a value holds. They cover the
 * camera and device index codes, the decode tag, the play and talk URLs, the trace IDs, the talk
 * device code and the capability.
 */
package hik.isee.vmsphone.model;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@Keep
public @interface StringDataType {
    /**
     * 相机indexCode
     */
    int CAMERA_INDEX_CODE = 1;
    /**
     * 设备indexCode
     */
    int DEVICE_INDEX_CODE = 2;
    /**
     * 相机所属设备解码标识
     */
    int DEVICE_DECODE_TAG = 3;
    /**
     * 相机播放协议url
     */
    int PLAY_URL_TAG = 4;
    /**
     * 相机播放流traceId
     */
    int PLAY_TRACE_ID = 5;
    /**
     * 相机对讲流traceId
     */
    int TALK_TRACE_ID = 6;
    /**
     * 相机对讲协议url
     */
    int TALK_URL_TAG = 7;
    /**
     * 对讲设备indexCode
     */
    int TALK_INDEX_CODE = 8;
    /**
     * 相机能力
     */
    int CAMERA_CAPABILITY = 9;


}
