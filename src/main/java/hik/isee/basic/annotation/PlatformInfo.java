/*
 * Marker method annotation with no elements, kept at runtime and protected from shrinking by
 * @Keep.
 */
package hik.isee.basic.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface PlatformInfo {
}
