// Stand-in for the stream client SDK's stream data callback.
package com.hikvision.hpsclient;

public interface HPSDataCallback {
    void onHPSException(int handle, int errorType, int errorNo);

    void onHPSStreamData(int handle, int type, byte[] buffer, int length);
}
