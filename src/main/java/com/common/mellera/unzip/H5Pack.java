/*
 * Serializable holder filled through plain setters: the local path of an unpacked pack and its
 * parsed webApp.json. Nothing is checked on set, so both stay null until assigned.
 */
package com.common.mellera.unzip;

import java.io.Serializable;

/**
 * An unpacked H5 pack: where it lies and its webApp.json.
 */
public class H5Pack implements Serializable {
    private String localPath;
    private WebAppJson webAppJson;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public WebAppJson getWebAppJson() {
        return webAppJson;
    }

    public void setWebAppJson(WebAppJson webAppJson) {
        this.webAppJson = webAppJson;
    }
}
