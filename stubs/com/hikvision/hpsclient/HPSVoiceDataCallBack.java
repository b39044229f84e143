// Stand-in for the stream client SDK's talk data callback.
package com.hikvision.hpsclient;

public interface HPSVoiceDataCallBack {
    void onHPSVoiceData(int handle, int dataType, byte[] data, int length);

    void onHPSVoiceException(int handle, int errorType, int errorNo);
}
