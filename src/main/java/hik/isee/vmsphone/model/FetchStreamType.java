/*
 * Integer codes in an annotation interface that mark where a live stream comes from: the platform,
 * the device directly, or a cloud service.
 */
package hik.isee.vmsphone.model;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@Keep
public @interface FetchStreamType {
    /**
     * 通过平台获取直播流
     */
    int TYPE_PLATFORM = 0;
    /**
     * 设备直连获取直播流
     */
    int TYPE_DEVICE = 1;

    /**
     * 萤石云获取直播流
     */
    int TYPE_EZVIZ_CLOUD = 2;
}
