// Stand-in for the web container's router plugin preload arguments.
package com.common.hatom.plugin.router.bean;

public class PreloadParams {
    public String target;
}
