/*
 * Method annotation kept at runtime for reflection, naming an event in value(); @Keep prevents its
 * removal during shrinking.
 */
package hik.isee.basic.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 带String参数的用户行为事件注解（一般用于方法直接传递String）
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface LogEventWithStringParam {
    String value();
}
