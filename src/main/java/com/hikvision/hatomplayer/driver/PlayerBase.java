/*
 * Base for stream players: it holds the play settings, the listener and the session handles that
 * subclasses create and release, and declares the operations they implement.
 */
package com.hikvision.hatomplayer.driver;

import com.hikvision.hatomplayer.PlayInfo;
import com.hikvision.hatomplayer.core.PTZCmd;
import com.hikvision.hatomplayer.core.StreamType;

public abstract class PlayerBase {

    /**
     * -1 means no session; HpsPlayer stores handles in these fields and puts -1 back once a
     * session is released.
     */
    protected int streamHandle = -1;
    protected int talkHandle = -1;
    /**
     * HpsPlayer throws NullPointerException when this is still null at a start call.
     */
    protected PlayInfo playInfo;

    protected Listener listener;

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract int setSpeed(float speed); //设置回放速率

    public abstract int play(); //播放

    public abstract int pause(); //暂停

    public abstract int playRecording();

    /**
     * Returns 0 unless a subclass overrides it; HpsPlayer does not.
     */
    public int ptzControl(@PTZCmd.Action int action, @PTZCmd.Control int control, int param) {
        return 0;
    }

    public abstract int resume(); //恢复

    public abstract int stop(); //停止

    public abstract int stopTalk();

    public abstract int startTalk();

    public abstract int sendVoiceData(final byte[] data, final int length);

    public interface Listener {
        void onError(StreamType streamType, int error);
        void onStreamHeader(byte[] buffer, int bufferLength, StreamType streamType);
        void onStreamData(byte[] buffer, int bufferLength, StreamType streamType);
        void onAudioEncode(int encodeType);
        void onStreamReady();
    }

}
