/*
 * Intercom states: not started 0, opened 1, failed 2, exception 3 and opening 4. The numbers do
 * not follow the order in which the states occur.
 */
package hik.isee.vmsphone.model;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@Keep
public @interface TalkStatus {
    /**
     * 未开启成功
     */
    int TALK_NONE = 0;
    /**
     * 开启成功
     */
    int TALK_OPEN_SUCCESS = 1;
    /**
     * 开启失败
     */
    int TALK_OPEN_FAIL = 2;
    /**
     * 异常
     */
    int TALK_EXCEPTION = 3;
    /**
     * 正在开启
     */
    int TALK_OPENING = 4;
}
