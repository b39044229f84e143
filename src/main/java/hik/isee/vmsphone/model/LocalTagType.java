/*
 * String codes "1" to "4" in an annotation interface that name the local tag groups: recently
 * viewed, collected, region and view.
 */
package hik.isee.vmsphone.model;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@Keep
public @interface LocalTagType {
    /**
     * 最近浏览
     */
    String TYPE_RECENT = "1";
    /**
     * 我的收藏
     */
    String TYPE_COLLECT = "2";
    /**
     * 我的区域
     */
    String TYPE_REGION = "3";
    /**
     * 我的视图
     */
    String TYPE_VIEW = "4";
}
