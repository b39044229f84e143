/*
 * Declares int constants for sort order, name as 0 and time as 1, usable as an annotation on
 * fields and parameters.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps the annotation in class files but not visible through runtime reflection.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Keep

public @interface SortType {
    /**
     * 根据名称
     */
    int SORT_BY_CAMERA_NAME = 0;
    /**
     * 根据时间
     */
    int SORT_BY_TIME = 1;
}
