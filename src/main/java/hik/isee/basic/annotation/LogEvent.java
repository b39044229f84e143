/*
 * Method annotation kept at runtime, so reflection can read its event name; @Keep protects it from
 * shrinking.
 */
package hik.isee.basic.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记用户行为事件注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface LogEvent {
    String value();
}
