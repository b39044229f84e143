/*
 * Annotation whose int constants mark a local resource list as collected (0) or recently used (1);
 * CLASS retention keeps it out of runtime reflection.
 */
package hik.bussiness.isms.acsphone.data.bean;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description ：收藏或最近使用资源类型
 */

@Keep
@Retention(RetentionPolicy.CLASS)
public @interface AcsLocalResourceType {
    int TYPE_COLLECT = 0;
    int TYPE_RECENT = 1;
}
