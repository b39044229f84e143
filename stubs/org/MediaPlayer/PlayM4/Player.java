// Stand-in for the decoder/renderer SDK (PlayM4): draws a test card with the stream's clock into the given surface,
// reports shown frames, captures JPEGs, records fragmented MP4 files of the card and plays such files back.
package org.MediaPlayer.PlayM4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Player {
    public static class MPInteger { public int value; }
    public static class MPFloat { public float fValue; }
    public static class MPRect { public int left, top, right, bottom; }
    public static class MPSystemTime { public int year, month, day, hour, min, sec, ms; }
    public static class PTZ_PARAM { public float ptzPositionX, ptzPositionY; }
    public static class CYCLE_PARAM { public float radiusLeft, radiusTop, radiusRight, radiusBottom; }
    public static class FISHEYE_PARAM {
        public int updateType;
        public float zoom, wideScanOffset;
        public PTZ_PARAM ptzParam;
        public CYCLE_PARAM cycleParam;
    }
    public static class SRTRANS_ELEMENT { public float fAxisX, fAxisY, fAxisZ, fValue; }
    public static class SRTRANS_PARAM { public SRTRANS_ELEMENT srtransElement; public int nTransCount; }

    /** The first bytes of a stream header this renderer understands (the stream client stand-ins send it). */
    public static final String HEADER_MAGIC = "HSTANDIN1";
    private static final int ERR_PARA = 1, ERR_ORDER = 2, ERR_OPEN_FILE = 7, ERR_HEADER = 26;
    private static final int FRAME_MS = 100;
    private static final Player INSTANCE = new Player();

    public static Player getInstance() {
        return INSTANCE;
    }

    private static final class Port {
        String url = "", mode = "";
        String[] water = new String[0];
        boolean open;
        int width = 1280, height = 720, frames, lastError;
        volatile long streamTime;
        SurfaceTexture texture;
        SurfaceHolder holder;
        PlayerCallBack.PlayerDisplayCB displayCB;
        PlayerCallBack.PlayerPreRecordCB recordCB;
        PlayerCallBack.PlayerPlayEndCB endCB;
        volatile boolean recording, paused, fec;
        boolean recordHeaderSent;
        int recordSeq, recordTime;
        float fecX = 0.5f, fecY = 0.5f, fecZoom = 1f, fecOffset;
        MPRect region;
        Thread renderer;
        volatile boolean running;
        List<byte[]> fileFrames;
        List<Integer> fileDurations;
        volatile int fileIndex;
        volatile long filePlayedMs;
    }

    private final Map<Integer, Port> ports = new ConcurrentHashMap<>();
    private volatile boolean sound;
    private int lastError;

    private Port port(int id) {
        Port p = ports.get(id);
        if (p == null) {
            lastError = ERR_ORDER;
        }
        return p;
    }

    private boolean fail(Port p, int error) {
        p.lastError = error;
        return false;
    }

    public synchronized int getPort() {
        for (int i = 0; i < 64; i++) {
            if (!ports.containsKey(i)) {
                ports.put(i, new Port());
                return i;
            }
        }
        return -1;
    }

    public boolean freePort(int id) {
        Port p = port(id);
        if (p == null) return false;
        stopRenderer(p);
        ports.remove(id);
        return true;
    }

    public int getLastError(int id) {
        Port p = ports.get(id);
        return p == null ? lastError : p.lastError;
    }

    public boolean setStreamOpenMode(int id, int mode) {
        return port(id) != null;
    }

    /**
     * In this stub the key is ignored and only the port is checked, so nothing is decrypted,
     * unlike the real SDK, which uses the key to decrypt the stream.
     */
    public boolean setSecretKey(int id, int type, byte[] key, int bits) {
        return port(id) != null;
    }

    public boolean skipErrorData(int id, int flag) {
        return port(id) != null;
    }

    /**
     * The flag is ignored in this stub and only the port is checked, unlike the real SDK, which
     * turns hardware decoding on or off with it.
     */
    public boolean setHardDecode(int id, int flag) {
        return port(id) != null;
    }

    /** Reads the stand-in header: magic, url, mode (live or playback) and the watermark lines. */
    public boolean openStream(int id, byte[] header, int length, int bufferSize) {
        Port p = port(id);
        if (p == null) return false;
        String[] lines = header == null ? new String[0] : new String(header, 0, length, StandardCharsets.UTF_8).split("\n", -1);
        if (lines.length < 3 || !HEADER_MAGIC.equals(lines[0])) {
            return fail(p, ERR_HEADER);
        }
        p.url = lines[1];
        p.mode = lines[2];
        p.water = lines.length > 3 && !lines[3].isEmpty() ? lines[3].split("\\|") : new String[0];
        String stream = streamTypeOf(p.url);
        boolean main = stream == null || "0".equals(stream) || "3".equals(stream);
        p.width = main ? 1280 : 640;
        p.height = main ? 720 : 360;
        p.open = true;
        return true;
    }

    /** Each data packet starts with the stream time in epoch milliseconds. */
    public boolean inputData(int id, byte[] data, int length) {
        Port p = port(id);
        if (p == null || !p.open) return p != null && fail(p, ERR_ORDER);
        // Only the first eight bytes are read here, as the stream time, and the rest of the packet
        // is dropped; the real SDK passes the data to its decoder instead.
        if (length >= 8) {
            p.streamTime = ByteBuffer.wrap(data, 0, 8).getLong();
        }
        return true;
    }

    public boolean resetSourceBuffer(int id) {
        return port(id) != null;
    }

    public boolean play(int id, SurfaceHolder holder) {
        Port p = port(id);
        if (p == null) return false;
        p.holder = holder;
        p.texture = null;
        startRenderer(id, p);
        return true;
    }

    public boolean playEx(int id, SurfaceTexture texture) {
        Port p = port(id);
        if (p == null) return false;
        p.texture = texture;
        p.holder = null;
        startRenderer(id, p);
        return true;
    }

    public boolean stop(int id) {
        Port p = port(id);
        if (p == null) return false;
        stopRenderer(p);
        return true;
    }

    public boolean closeStream(int id) {
        Port p = port(id);
        if (p == null) return false;
        p.open = false;
        return true;
    }

    public boolean setDisplayCB(int id, PlayerCallBack.PlayerDisplayCB cb) {
        Port p = port(id);
        if (p == null) return false;
        p.displayCB = cb;
        return true;
    }

    /** Digital zoom: the part of the picture (in picture pixels) shown in the whole window; null shows all. */
    public boolean setDisplayRegion(int id, int n, MPRect rect, SurfaceHolder holder, int flag) {
        Port p = port(id);
        if (p == null) return false;
        p.region = rect;
        return true;
    }

    public boolean setDisplayRegionEx(int id, int n, MPRect rect, SurfaceTexture texture, int flag) {
        Port p = port(id);
        if (p == null) return false;
        p.region = rect;
        return true;
    }

    public boolean setVideoWindow(int id, int index, SurfaceHolder holder) {
        Port p = port(id);
        if (p == null) return false;
        p.holder = holder;
        p.texture = null;
        return true;
    }

    public boolean setVideoWindowEx(int id, int index, SurfaceTexture texture) {
        Port p = port(id);
        if (p == null) return false;
        p.texture = texture;
        p.holder = null;
        return true;
    }

    public boolean setWnd(int id, int fecPort, SurfaceHolder holder) {
        return setVideoWindow(id, 0, holder);
    }

    public boolean setWndEx(int id, int fecPort, SurfaceTexture texture) {
        return setVideoWindowEx(id, 0, texture);
    }

    public boolean pause(int id, int pause) {
        Port p = port(id);
        if (p == null) return false;
        p.paused = pause == 1;
        return true;
    }

    /**
     * In this stub only the port is checked and the playback speed stays the same, unlike the real
     * SDK, which speeds playback up.
     */
    public boolean fast(int id) {
        return port(id) != null;
    }

    /**
     * In this stub only the port is checked and the playback speed stays the same, unlike the real
     * SDK, which slows playback down.
     */
    public boolean slow(int id) {
        return port(id) != null;
    }

    /**
     * No audio is played in this stub; the shared flag only adds SOUND to the test card, and it
     * affects every port at once.
     */
    public boolean playSound(int id) {
        if (port(id) == null) return false;
        sound = true;
        return true;
    }

    public boolean stopSound() {
        sound = false;
        return true;
    }

    public boolean getSystemTime(int id, MPSystemTime time) {
        Port p = port(id);
        if (p == null) return false;
        if (p.streamTime <= 0) return fail(p, ERR_ORDER);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(p.streamTime);
        time.year = c.get(Calendar.YEAR);
        time.month = c.get(Calendar.MONTH) + 1;
        time.day = c.get(Calendar.DAY_OF_MONTH);
        time.hour = c.get(Calendar.HOUR_OF_DAY);
        time.min = c.get(Calendar.MINUTE);
        time.sec = c.get(Calendar.SECOND);
        time.ms = c.get(Calendar.MILLISECOND);
        return true;
    }

    public boolean getPictureSize(int id, MPInteger width, MPInteger height) {
        Port p = port(id);
        if (p == null) return false;
        width.value = p.width;
        height.value = p.height;
        return true;
    }

    public int getDecoderType(int id) {
        return 0;
    }

    /** Writes the current picture as a JPEG into buffer; with a null buffer only the size is given. */
    public boolean getBmpEx(int id, byte[] buffer, int size, MPInteger jpegSize) {
        Port p = port(id);
        if (p == null) return false;
        if (!p.open && p.fileFrames == null) return fail(p, ERR_ORDER);
        byte[] jpeg = jpegOf(p, p.width, p.height);
        jpegSize.value = jpeg.length;
        if (buffer == null) return true;
        if (size < jpeg.length) return fail(p, ERR_PARA);
        System.arraycopy(jpeg, 0, buffer, 0, jpeg.length);
        return true;
    }

    public boolean setPreRecordFlag(int id, boolean flag) {
        Port p = port(id);
        if (p == null) return false;
        if (flag && !p.recording) {
            p.recordHeaderSent = false;
            p.recordSeq = 0;
            p.recordTime = 0;
        }
        p.recording = flag;
        return true;
    }

    public boolean setPreRecordCallBack(int id, PlayerCallBack.PlayerPreRecordCB cb) {
        Port p = port(id);
        if (p == null) return false;
        p.recordCB = cb;
        return true;
    }

    // ---- files written by the recorder above ----

    public boolean setFileRefCB(int id, PlayerCallBack.PlayerFileRefCB cb) {
        return port(id) != null;
    }

    public boolean setFileEndCB(int id, PlayerCallBack.PlayerPlayEndCB cb) {
        Port p = port(id);
        if (p == null) return false;
        p.endCB = cb;
        return true;
    }

    public boolean openFile(int id, String path) {
        Port p = port(id);
        if (p == null) return false;
        List<byte[]> frames = new ArrayList<>();
        List<Integer> durations = new ArrayList<>();
        try {
            readFragments(path, frames, durations);
        } catch (IOException e) {
            return fail(p, ERR_OPEN_FILE);
        }
        if (frames.isEmpty()) return fail(p, ERR_OPEN_FILE);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(frames.get(0), 0, frames.get(0).length, o);
        if (o.outWidth > 0) {
            p.width = o.outWidth;
            p.height = o.outHeight;
        }
        p.url = Uri.fromFile(new File(path)).toString();
        p.mode = "file";
        p.fileFrames = frames;
        p.fileDurations = durations;
        p.fileIndex = 0;
        p.filePlayedMs = 0;
        return true;
    }

    public boolean closeFile(int id) {
        Port p = port(id);
        if (p == null) return false;
        stopRenderer(p);
        p.fileFrames = null;
        return true;
    }

    /** Seconds. */
    public long getFileTime(int id) {
        Port p = port(id);
        if (p == null || p.fileFrames == null) return -1;
        long ms = 0;
        for (int d : p.fileDurations) ms += d;
        return ms / 1000;
    }

    public int getFileTotalFrames(int id) {
        Port p = port(id);
        return p == null || p.fileFrames == null ? -1 : p.fileFrames.size();
    }

    public boolean setCurrentFrameNum(int id, int frame) {
        Port p = port(id);
        if (p == null || p.fileFrames == null || frame < 0 || frame >= p.fileFrames.size()) {
            return p != null && fail(p, ERR_PARA);
        }
        long ms = 0;
        for (int i = 0; i < frame; i++) ms += p.fileDurations.get(i);
        p.fileIndex = frame;
        p.filePlayedMs = ms;
        return true;
    }

    /** Seconds. */
    public int getPlayedTime(int id) {
        Port p = port(id);
        return p == null || p.fileFrames == null ? -1 : (int) (p.filePlayedMs / 1000);
    }

    // ---- fisheye: the card shows the mode and the view point ----

    public boolean enableFEC(int id) {
        Port p = port(id);
        if (p == null) return false;
        p.fec = true;
        return true;
    }

    public boolean disableFEC(int id) {
        Port p = port(id);
        if (p == null) return false;
        p.fec = false;
        return true;
    }

    public int getPortFEC(int id, int place, int type) {
        Port p = port(id);
        return p == null || !p.fec ? -1 : 2;
    }

    public boolean delPortFEC(int id, int fecPort) {
        return port(id) != null;
    }

    public boolean getParamFEC(int id, int fecPort, FISHEYE_PARAM param) {
        Port p = port(id);
        if (p == null || !p.fec) return p != null && fail(p, ERR_ORDER);
        param.zoom = p.fecZoom;
        param.wideScanOffset = p.fecOffset;
        if (param.ptzParam != null) {
            param.ptzParam.ptzPositionX = p.fecX;
            param.ptzParam.ptzPositionY = p.fecY;
        }
        return true;
    }

    public boolean setParamFEC(int id, int fecPort, FISHEYE_PARAM param) {
        Port p = port(id);
        if (p == null || !p.fec) return p != null && fail(p, ERR_ORDER);
        if (param.zoom > 0) p.fecZoom = param.zoom;
        p.fecOffset = param.wideScanOffset;
        if (param.ptzParam != null && (param.ptzParam.ptzPositionX != 0 || param.ptzParam.ptzPositionY != 0)) {
            p.fecX = param.ptzParam.ptzPositionX;
            p.fecY = param.ptzParam.ptzPositionY;
        }
        return true;
    }

    public boolean setFish3DRotate(int id, int fecPort, SRTRANS_PARAM param) {
        Port p = port(id);
        if (p == null || !p.fec) return p != null && fail(p, ERR_ORDER);
        SRTRANS_ELEMENT e = param.srtransElement;
        if (e != null) {
            p.fecX += e.fAxisY;
            p.fecY += e.fAxisX;
            p.fecZoom = Math.max(0.1f, p.fecZoom + e.fValue);
        }
        return true;
    }

    /** Moves the view point by the drag from `from` to `to` (all as fractions of the window). */
    public boolean setPTZ2Window(int id, int fecPort, PTZ_PARAM current, PTZ_PARAM from, PTZ_PARAM to, MPFloat outX, MPFloat outY) {
        Port p = port(id);
        if (p == null || !p.fec) return p != null && fail(p, ERR_ORDER);
        outX.fValue = Math.min(1f, Math.max(0f, current.ptzPositionX + to.ptzPositionX - from.ptzPositionX));
        outY.fValue = Math.min(1f, Math.max(0f, current.ptzPositionY + to.ptzPositionY - from.ptzPositionY));
        return true;
    }

    public boolean setPrivateFatio(int id, int flag) {
        return port(id) != null;
    }

    public boolean setOverlayPriInfoFlag(int id, int type, int flag, String font) {
        return port(id) != null;
    }

    public boolean renderPrivateData(int id, int type, int flag) {
        return port(id) != null;
    }

    public boolean renderPrivateDataEx(int id, int type, int subType, int flag) {
        return port(id) != null;
    }

    public boolean setIVSDrawFunCallback(int id, PlayerCallBack.PlayerIVSDrawFunCB cb) {
        return port(id) != null;
    }

    /**
     * The stream number in a stand-in stream address (.../vmsplay/kind/state/camera/stream/name), null when the
     * address has none.
     */
    public static String streamTypeOf(String url) {
        List<String> parts = Uri.parse(url).getPathSegments();
        int at = parts.indexOf("vmsplay");
        return at >= 0 && parts.size() > at + 4 ? parts.get(at + 4) : null;
    }

    // ---- rendering ----

    private void startRenderer(int id, Port p) {
        if (p.running) return;
        p.running = true;
        p.renderer = new Thread(() -> render(id, p), "PlayM4-standin-" + id);
        p.renderer.setDaemon(true);
        p.renderer.start();
    }

    private void stopRenderer(Port p) {
        p.running = false;
        Thread t = p.renderer;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        p.renderer = null;
    }

    private void render(int id, Port p) {
        while (p.running) {
            boolean hasFrame = p.fileFrames != null || (p.open && p.streamTime > 0);
            if (hasFrame && !p.paused) {
                p.frames++;
                drawToSurface(p);
                PlayerCallBack.PlayerDisplayCB cb = p.displayCB;
                if (cb != null) {
                    cb.onDisplay(id, null, p.width, p.height, (int) (p.streamTime / 1000), 0, 0, 0);
                }
                PlayerCallBack.PlayerPreRecordCB rec = p.recordCB;
                if (p.recording && rec != null) {
                    byte[] data = recordChunk(p);
                    rec.onPreRecord(id, data, data.length);
                }
                if (p.fileFrames != null && advanceFile(p)) {
                    p.running = false;
                    PlayerCallBack.PlayerPlayEndCB end = p.endCB;
                    if (end != null) end.onPlayEnd(id);
                    return;
                }
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Moves file playback on by one frame time; true at the end of the file. */
    private boolean advanceFile(Port p) {
        p.filePlayedMs += FRAME_MS;
        long ms = 0;
        for (int i = 0; i < p.fileDurations.size(); i++) {
            ms += p.fileDurations.get(i);
            if (p.filePlayedMs < ms) {
                p.fileIndex = i;
                return false;
            }
        }
        return true;
    }

    private void drawToSurface(Port p) {
        Surface surface = null;
        try {
            Canvas canvas;
            if (p.texture != null) {
                surface = new Surface(p.texture);
                canvas = surface.lockCanvas(null);
            } else if (p.holder != null) {
                canvas = p.holder.lockCanvas();
            } else {
                return;
            }
            if (canvas == null) return;
            drawCard(p, canvas, canvas.getWidth(), canvas.getHeight());
            if (surface != null) {
                surface.unlockCanvasAndPost(canvas);
            } else {
                p.holder.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException ignored) {
            // the surface went away while drawing; the next frame tries again
        } finally {
            if (surface != null) surface.release();
        }
    }

    private byte[] jpegOf(Port p, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCard(p, new Canvas(bitmap), width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /** The test card: colour from the stream address, colour bars, the stream's clock and state. */
    private void drawCard(Port p, Canvas c, int w, int h) {
        if (w <= 0 || h <= 0) return;
        if (p.fileFrames != null) {
            byte[] frame = p.fileFrames.get(Math.min(p.fileIndex, p.fileFrames.size() - 1));
            Bitmap b = BitmapFactory.decodeByteArray(frame, 0, frame.length);
            c.drawColor(Color.BLACK);
            if (b != null) {
                c.drawBitmap(b, null, new android.graphics.Rect(0, 0, w, h), null);
                b.recycle();
            }
            return;
        }
        c.save();
        MPRect r = p.region;
        if (r != null && r.right > r.left && r.bottom > r.top) {
            float sx = w / (float) p.width, sy = h / (float) p.height;
            c.scale(p.width / (float) (r.right - r.left), p.height / (float) (r.bottom - r.top));
            c.translate(-r.left * sx, -r.top * sy);
        }
        float[] hsv = {(p.url.hashCode() & 0x7fffffff) % 360, 0.45f, 0.55f};
        c.drawColor(Color.HSVToColor(hsv));
        int[] bars = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE, Color.BLACK};
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float barW = w / (float) bars.length;
        for (int i = 0; i < bars.length; i++) {
            paint.setColor(bars[i]);
            c.drawRect(i * barW, h * 0.72f, (i + 1) * barW, h, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2, h / 120f));
        float cx = p.fec ? w * p.fecX : w * 0.72f, cy = p.fec ? h * 0.36f * p.fecY * 2 : h * 0.36f;
        c.drawCircle(cx, cy, h * 0.22f * (p.fec ? p.fecZoom : 1f), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(h / 14f);
        List<String> parts = Uri.parse(p.url).getPathSegments();
        int at = parts.indexOf("vmsplay");
        String name = at >= 0 && parts.size() > at + 5 ? parts.get(at + 5) : Uri.parse(p.url).getLastPathSegment();
        String stream = streamTypeOf(p.url);
        String quality = stream == null || "0".equals(stream) ? "MAIN" : "1".equals(stream) ? "SUB" : "THIRD";
        String clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(p.streamTime));
        float y = h / 10f;
        float step = h / 12f;
        c.drawText(String.valueOf(name), w / 30f, y, paint);
        c.drawText(p.mode.toUpperCase(Locale.US) + "  " + quality + "  " + p.width + "x" + p.height
                + (sound ? "  SOUND" : "") + (p.paused ? "  PAUSED" : "") + (p.fec ? "  FISHEYE" : ""), w / 30f, y += step, paint);
        c.drawText(clock, w / 30f, y += step, paint);
        c.drawText("frame " + p.frames, w / 30f, y += step, paint);
        paint.setTextSize(h / 22f);
        for (String line : p.water) {
            c.drawText(line, w / 30f, y += step * 0.7f, paint);
        }
        c.restore();
    }

    // ---- fragmented MP4 of JPEG frames ----

    private byte[] recordChunk(Port p) {
        int w = 640, h = 360;
        byte[] jpeg = jpegOf(p, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!p.recordHeaderSent) {
            p.recordHeaderSent = true;
            write(out, box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200),
                    "isomiso5iso6mp41".getBytes(StandardCharsets.US_ASCII)));
            write(out, movie(w, h));
        }
        p.recordSeq++;
        byte[] trun = box("trun", ints(0x301, 1, 100, FRAME_MS, jpeg.length));
        byte[] traf = box("traf", box("tfhd", ints(0x20000, 1)), box("tfdt", ints(0, p.recordTime)), trun);
        write(out, box("moof", box("mfhd", ints(0, p.recordSeq)), traf));
        write(out, box("mdat", jpeg));
        p.recordTime += FRAME_MS;
        return out.toByteArray();
    }

    private static byte[] movie(int w, int h) {
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        ByteBuffer mvhd = ByteBuffer.allocate(100);
        mvhd.put(ints(0, 0, 0, 1000, 0, 0x10000, 0x01000000, 0, 0)).put(ints(matrix)).put(new byte[24]).putInt(2);
        ByteBuffer tkhd = ByteBuffer.allocate(84);
        tkhd.put(ints(3, 0, 0, 1, 0, 0, 0, 0, 0, 0)).put(ints(matrix)).putInt(w << 16).putInt(h << 16);
        ByteBuffer entry = ByteBuffer.allocate(78);
        entry.put(ints(0, 1, 0, 0, 0, 0, (w << 16) | h, 0x480000, 0x480000, 0)).putShort((short) 1)
                .put(new byte[32]).putShort((short) 0x18).putShort((short) -1);
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), box("jpeg", entry.array())), box("stts", ints(0, 0)),
                box("stsc", ints(0, 0)), box("stsz", ints(0, 0, 0)), box("stco", ints(0, 0)));
        byte[] minf = box("minf", box("vmhd", ints(1, 0, 0)),
                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] hdlr = box("hdlr", ints(0, 0, 0x76696465, 0, 0, 0), "VideoHandler\0".getBytes(StandardCharsets.US_ASCII));
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 1000, 0, 0x55C40000)), hdlr, minf);
        return box("moov", box("mvhd", mvhd.array()), box("trak", box("tkhd", tkhd.array()), mdia),
                box("mvex", box("trex", ints(0, 1, 1, 0, 0, 0))));
    }

    private static void readFragments(String path, List<byte[]> frames, List<Integer> durations) throws IOException {
        byte[] all;
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            all = out.toByteArray();
        }
        ByteBuffer b = ByteBuffer.wrap(all);
        int duration = FRAME_MS;
        while (b.remaining() >= 8) {
            int start = b.position(), size = b.getInt();
            String type = new String(all, start + 4, 4, StandardCharsets.US_ASCII);
            if (size < 8 || start + size > all.length) break;
            if (type.equals("moof")) {
                int trun = indexOf(all, "trun", start, start + size);
                if (trun > 0) duration = ByteBuffer.wrap(all, trun + 4 + 12, 4).getInt();
            } else if (type.equals("mdat")) {
                byte[] frame = new byte[size - 8];
                System.arraycopy(all, start + 8, frame, 0, frame.length);
                frames.add(frame);
                durations.add(duration);
            }
            b.position(start + size);
        }
    }

    private static int indexOf(byte[] data, String type, int from, int to) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        for (int i = from; i + 4 <= to; i++) {
            if (data[i] == t[0] && data[i + 1] == t[1] && data[i + 2] == t[2] && data[i + 3] == t[3]) return i;
        }
        return -1;
    }

    private static byte[] box(String type, byte[]... parts) {
        int size = 8;
        for (byte[] part : parts) size += part.length;
        ByteBuffer b = ByteBuffer.allocate(size).putInt(size).put(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] part : parts) b.put(part);
        return b.array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static void write(ByteArrayOutputStream out, byte[] data) {
        out.write(data, 0, data.length);
    }
}
