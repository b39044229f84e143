// Stand-in for the native business-log library's upload server settings.
package com.dalsabex.businesslog;

public class TransServerInfo {
    public int protoType;
    public String ip;
    public String port;
    public String uploadIdentifer;
    public String token;
    public String urlContent;
}
