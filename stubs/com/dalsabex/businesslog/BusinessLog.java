// Stand-in for the native business-log library: appends each entry as a JSON line to the log file named in BLSetTransInfo.
package com.dalsabex.businesslog;

import com.google.gson.Gson;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BusinessLog implements BusinessLogInterface {
    private final List<BusinessLogInfo> pending = new ArrayList<>();
    private String filePath;

    public static BusinessLogInterface BLCreate() {
        return new BusinessLog();
    }

    /** Names the log file; entries written before go into it now. 0 on success. */
    @Override
    public synchronized int BLSetTransInfo(TransServerInfo server, TransModeInfo mode) {
        if (mode == null || mode.filePath == null) return -1;
        filePath = mode.filePath;
        List<BusinessLogInfo> entries = new ArrayList<>(pending);
        pending.clear();
        for (BusinessLogInfo info : entries) BLWriteLog(info);
        return 0;
    }

    @Override
    public synchronized void BLWriteLog(BusinessLogInfo info) {
        if (filePath == null) {
            pending.add(info);
            return;
        }
        try (FileWriter out = new FileWriter(filePath, true)) {
            out.write(new Gson().toJson(info) + "\n");
        } catch (IOException e) {
            android.util.Log.w("BusinessLog", "write " + filePath + ": " + e.getMessage());
        }
    }

    @Override
    public synchronized void BLDelete() {
        pending.clear();
        filePath = null;
    }
}
