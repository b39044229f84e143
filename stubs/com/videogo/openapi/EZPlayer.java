// Stand-in for the EZVIZ SDK's player: shows the device's stream on a renderer port (test card with a running clock),
// sends the SDK's handler messages (102 play started, 201 playback ended, 205 seek done, 113 talk started) and
// records to a file.
package com.videogo.openapi;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import org.MediaPlayer.PlayM4.Player;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public class EZPlayer {
    private static final int PACKET = 4_000;
    private final String serial;
    private final int channel;
    private final int level;
    private Handler handler;
    private SurfaceTexture texture;
    private SurfaceHolder holder;
    private int port = -1;
    private Thread clock;
    private volatile boolean running, paused;
    private volatile long time, end;
    private volatile float rate = 1f;
    private volatile long flow;
    private FileOutputStream recordOut;

    EZPlayer(String serial, int channel, int level) {
        this.serial = serial;
        this.channel = channel;
        this.level = level;
    }

    /**
     * Ignores the code and returns true; the EZVIZ SDK uses it to decrypt a device's encrypted
     * stream.
     */
    public boolean setPlayVerifyCode(String code) {
        return true;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean setSurfaceEx(SurfaceTexture texture) {
        this.texture = texture;
        if (port >= 0 && texture != null) Player.getInstance().setVideoWindowEx(port, 0, texture);
        return true;
    }

    public boolean setSurfaceHold(SurfaceHolder holder) {
        this.holder = holder;
        if (port >= 0 && holder != null) Player.getInstance().setVideoWindow(port, 0, holder);
        return true;
    }

    public boolean startRealPlay() {
        return start(0, 0);
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        return start(file.getStartTime().getTimeInMillis(), file.getStopTime().getTimeInMillis());
    }

    public boolean startPlayback(EZCloudRecordFile file) {
        return start(file.getStartTime().getTimeInMillis(), file.getStopTime().getTimeInMillis());
    }

    public boolean stopRealPlay() {
        stop();
        return true;
    }

    public boolean stopPlayback() {
        stop();
        return true;
    }

    public boolean seekPlayback(Calendar at) {
        if (!running || end == 0) return false;
        time = at.getTimeInMillis();
        send(205);
        return true;
    }

    public boolean pausePlayback() {
        paused = true;
        return port >= 0 && Player.getInstance().pause(port, 1);
    }

    public boolean resumePlayback() {
        paused = false;
        return port >= 0 && Player.getInstance().pause(port, 0);
    }

    /**
     * Only changes how fast this player's clock runs: the digits after the last underscore of the
     * name become the factor, so EZ_PLAYBACK_RATE_4 gives 4f.
     */
    public boolean setPlaybackRate(EZConstants.EZPlaybackRate playbackRate) {
        rate = Float.parseFloat(playbackRate.name().substring(playbackRate.name().lastIndexOf('_') + 1));
        return true;
    }

    public boolean setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate playbackRate) {
        rate = Float.parseFloat(playbackRate.name().substring(playbackRate.name().lastIndexOf('_') + 1));
        return true;
    }

    /**
     * Only posts message 113 to the handler and opens no audio, unlike the SDK, which starts
     * two-way talk with the device.
     */
    public boolean startVoiceTalk() {
        send(113);
        return true;
    }

    public boolean stopVoiceTalk() {
        return true;
    }

    public boolean startLocalRecordWithFile(String path) {
        if (port < 0) return false;
        try {
            recordOut = new FileOutputStream(path);
        } catch (IOException e) {
            return false;
        }
        Player.getInstance().setPreRecordCallBack(port, (p, data, length) -> {
            try {
                FileOutputStream out = recordOut;
                if (out != null) out.write(data, 0, length);
            } catch (IOException ignored) {
            }
        });
        return Player.getInstance().setPreRecordFlag(port, true);
    }

    public boolean stopLocalRecord() {
        if (port >= 0) {
            Player.getInstance().setPreRecordCallBack(port, null);
            Player.getInstance().setPreRecordFlag(port, false);
        }
        try {
            if (recordOut != null) recordOut.close();
        } catch (IOException ignored) {
        }
        recordOut = null;
        return true;
    }

    public int getPlayPort() {
        return port;
    }

    public Calendar getOSDTime() {
        if (time <= 0) return null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    public long getStreamFlow() {
        return flow;
    }

    public void release() {
        stop();
    }

    /**
     * Makes no network connection: it opens a local PlayM4 port with a text header, then a daemon
     * thread feeds it 4,000-byte packets every 40 ms, each beginning with the clock time, until
     * stopped or until the end time is reached.
     */
    private boolean start(long from, long to) {
        stop();
        Player player = Player.getInstance();
        port = player.getPort();
        if (port < 0) return false;
        String stream = level >= 2 ? "0" : level == 1 ? "1" : "2";
        byte[] header = ("HSTANDIN1\nezviz://127.0.0.1/vmsplay/live/online/" + serial + "-" + channel + "/" + stream + "/" + serial
                + "\n" + (to > 0 ? "playback" : "live") + "\n").getBytes(StandardCharsets.UTF_8);
        player.openStream(port, header, header.length, 0);
        if (texture != null) player.playEx(port, texture);
        else if (holder != null) player.play(port, holder);
        time = from > 0 ? from : System.currentTimeMillis();
        end = to;
        running = true;
        int playPort = port;
        clock = new Thread(() -> {
            byte[] data = new byte[PACKET];
            long last = System.currentTimeMillis();
            boolean started = false;
            while (running) {
                long now = System.currentTimeMillis();
                if (!paused) time = end > 0 ? time + (long) ((now - last) * rate) : now;
                last = now;
                if (end > 0 && time >= end) {
                    send(201);
                    return;
                }
                ByteBuffer.wrap(data).putLong(time);
                player.inputData(playPort, data, data.length);
                flow += data.length;
                if (!started) {
                    started = true;
                    send(102);
                }
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "EZPlayer-standin");
        clock.setDaemon(true);
        clock.start();
        return true;
    }

    private void stop() {
        running = false;
        Thread t = clock;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        clock = null;
        if (recordOut != null) stopLocalRecord();
        if (port >= 0) {
            Player.getInstance().stop(port);
            Player.getInstance().closeStream(port);
            Player.getInstance().freePort(port);
            port = -1;
        }
    }

    private void send(int what) {
        Handler h = handler;
        if (h != null) h.obtainMessage(what).sendToTarget();
    }
}
