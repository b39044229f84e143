// Stand-in for the maker's module compiler annotation that marks a module's application delegate.
package hik.common.hi.framework.modulecompiler.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface HiApplicationDelegateAnnotation {
}
