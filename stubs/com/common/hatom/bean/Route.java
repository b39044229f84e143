// Stand-in for the web container's page route: the page's path, its package root and its configuration.
package com.common.hatom.bean;

import org.json.JSONObject;

public class Route {
    private final String path;
    private final String rootPath;
    private final JSONObject data;

    public Route(String path, String rootPath, JSONObject data) {
        this.path = path;
        this.rootPath = rootPath;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public String getRootPath() {
        return rootPath;
    }

    public JSONObject getData() {
        return data;
    }
}
