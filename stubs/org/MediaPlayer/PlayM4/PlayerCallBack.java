// Stand-in for the decoder/renderer SDK's callback interfaces.
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {
    public interface PlayerDisplayCB {
        void onDisplay(int port, byte[] data, int width, int height, int timestamp, int privateData, int param1, int param2);
    }

    public interface PlayerFileRefCB {
        void onFileRefDone(int port);
    }

    public interface PlayerPlayEndCB {
        void onPlayEnd(int port);
    }

    public interface PlayerPreRecordCB {
        void onPreRecord(int port, byte[] data, int length);
    }

    public interface PlayerIVSDrawFunCB {
        void onIVSDrawFun(int port, int style, int status, int ruleId, int regionType, int regionId, int stringId,
                          int faceId, int length, byte[] data);
    }
}
