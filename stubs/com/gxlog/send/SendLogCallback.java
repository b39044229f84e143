// Stand-in for the maker's log library: the result of a log or crash report upload.
package com.gxlog.send;

public interface SendLogCallback {
    void sendLogSuccess(boolean result);

    void sendLogFail(int code, String message, boolean result);
}
