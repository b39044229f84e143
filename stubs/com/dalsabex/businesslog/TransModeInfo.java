// Stand-in for the native business-log library's log file settings.
package com.dalsabex.businesslog;

public class TransModeInfo {
    public String filePath;
    public long logSize;
    public long timeInteval;
    public int transMode;
}
