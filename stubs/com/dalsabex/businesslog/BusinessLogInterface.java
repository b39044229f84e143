// Stand-in for the native business-log library's interface.
package com.dalsabex.businesslog;

public interface BusinessLogInterface {
    int BLSetTransInfo(TransServerInfo server, TransModeInfo mode);

    void BLWriteLog(BusinessLogInfo info);

    void BLDelete();
}
