// Stand-in for the web container's router plugin arguments: target page and its parameters.
package com.common.hatom.plugin.router.bean;

import java.util.HashMap;

public class PageParams {
    public String target;
    public HashMap<String, String> params;
}
