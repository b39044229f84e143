// Stand-in for the maker's module compiler annotation that names a module and its menus.
package hik.common.hi.framework.modulecompiler.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface HiModuleAnnotation {
    String moduleName();

    String[] menuKey() default {};

    String[] menuImage() default {};

    String[] menuTabImage() default {};
}
