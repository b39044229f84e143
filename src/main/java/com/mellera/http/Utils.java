/*
 * Static helpers: a null check that throws NullPointerException with the caller's message, and a
 * check whether any annotation in an array is an instance of a given type. For an empty array,
 * that check returns false.
 */
package com.mellera.http;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;

public class Utils {

    public static <T> T requireNonNull(@Nullable T obj, String message) {
        if (obj == null) throw new NullPointerException(message);
        return obj;
    }

    static boolean containsAnnotation(Annotation[] annotations, Class<? extends Annotation> cls) {
        for (Annotation annotation : annotations) {
            if (cls.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }

}
