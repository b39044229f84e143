// Stand-in for the router library's generated route-table interface.
package com.mellera.router.uri;

import com.mellera.router.components.AnnotationInit;

public interface UriAnnotationInit extends AnnotationInit<UriRegistry> {
    @Override
    void init(UriRegistry registry);
}
