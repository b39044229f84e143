// Stand-in for the native business-log library's log entry.
package com.dalsabex.businesslog;

public class BusinessLogInfo {
    public String userID;
    public String userName;
    public String personId;
    public String terminalType;
    public String operationTime;
    public String ip;
    public String mac;
    public String componetID;
    public String serviceId;
    public String moduleID;
    public String objectType;
    public String objectName;
    public String objectID;
    public String action;
    public String actionDetail;
    public String actionMessageID;
    public String result;
    public String traceId;
    public String actionMultiLang;
}
