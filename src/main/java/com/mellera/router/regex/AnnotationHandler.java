/*
 * Marker interface; its implementations initialize a RegexAnnotationHandler and serve as the
 * lookup type.
 */
package com.mellera.router.regex;

import com.mellera.router.components.AnnotationInit;

public interface AnnotationHandler extends AnnotationInit<RegexAnnotationHandler> {
}
