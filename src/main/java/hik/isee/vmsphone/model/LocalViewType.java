/*
 * Integer codes for multi-pane layouts. Each value equals its number of panes: 4, 8 or 16.
 */
package hik.isee.vmsphone.model;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@Keep
public @interface LocalViewType {
    /**
     * 4画面
     */
    int TYPE_FOUR = 4;
    /**
     * 8画面
     */
    int TYPE_EIGHT = 8;
    /**
     * 16画面
     */
    int TYPE_SIXTEEN = 16;
}
