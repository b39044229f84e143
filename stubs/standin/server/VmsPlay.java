// Stand-in for the platform's media paths (vnsc, sac, camera channels of the DAS) and the video module's PTZ presets,
// cruises and pictures (vms): stream addresses for live view, playback and talk, record segments and month records
// worked out from the recording plan in data/vmsplay.json, PTZ commands kept, presets and pictures kept in memory.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * vmsplay.json: "refused" cameras (indexCode to the error code and message the live view answers), "offline" cameras
 * (whose stream address leads to a device that does not answer), the recording plan
 * ("recordDays": how many days back a camera records, "recordHours": [from, to] hours of each day, "locations": the
 * record styles kept), "talk" (camera to the encoding device that talks for it), "presets" and "cruises" per camera,
 * and "pictures" (hours of each day at which each capture camera takes a picture).
 */
public final class VmsPlay {
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    /** Every PTZ command received, newest last: the camera, the method and its parameters. */
    public static final List<JsonObject> ptzCommands = new ArrayList<>();

    private final JsonObject data;
    private final Map<String, JsonArray> presets = new HashMap<>();

    static void register(PlatformServer s) {
        new VmsPlay(s);
    }

    private VmsPlay(PlatformServer s) {
        data = s.load("vmsplay.json");
        s.services(data);
        JsonObject talk = data.getAsJsonObject("talk");
        for (Map.Entry<String, JsonElement> e : talk.entrySet()) {
            for (JsonObject c : camera(e.getKey())) {
                c.addProperty("parentIndexCode", e.getValue().getAsString());
                c.addProperty("cameraRelateTalk", e.getKey() + "-talk");
            }
            JsonObject device = new JsonObject();
            device.addProperty("indexCode", e.getValue().getAsString());
            device.addProperty("name", e.getValue().getAsString());
            device.addProperty("resourceType", "encodeDevice");
            device.addProperty("regionIndexCode", camera(e.getKey()).get(0).get("regionIndexCode").getAsString());
            device.add("privileges", data.getAsJsonArray("devicePrivileges"));
            Irds.instance.add(device);
        }
        for (JsonObject c : Irds.instance.resources(x -> "camera".equals(x.get("resourceType").getAsString()))) {
            c.addProperty("recLocations", String.join("_", strings(data.getAsJsonObject("plan").getAsJsonArray("locations"))));
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("presets").entrySet()) {
            presets.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
        }

        s.post("/vnsc/service/rs/v1/preview/mobile/getPreviewParam", r -> {
            r.session();
            JsonObject c = cameraOf(r.str("indexCode"));
            JsonObject refused = data.getAsJsonObject("refused").getAsJsonObject(r.str("indexCode"));
            if (refused != null) {
                throw new PlatformServer.Fail(refused.get("code").getAsString(), refused.get("msg").getAsString(), null);
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", stream(r, c, "live", r.str("streamType")));
            return o;
        });
        s.post("/vnsc/service/rs/v1/talk/mobile/getTalkParam", r -> {
            r.session();
            JsonObject c = cameraOf(r.str("cameraIndexCode"));
            if (!(c.get("cameraRelateTalk") + "").contains(String.valueOf(r.str("talkIndexCode")))) {
                throw new PlatformServer.Fail("0x01b01305", "the camera has no talk channel", null);
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", stream(r, c, "talk", "0"));
            return o;
        });
        s.post("/sac/service/rs/v1/playback/mobile/getPlaybackParam", r -> {
            r.session();
            JsonObject c = cameraOf(r.str("indexCode"));
            JsonArray list = new JsonArray();
            if (recorded(r.str("recordStyle"))) {
                long[] span = {parse(r.str("startTime")), parse(r.str("endTime"))};
                for (long[] seg : segments(span[0], span[1])) {
                    JsonObject o = new JsonObject();
                    o.addProperty("beginTime", format(seg[0]));
                    o.addProperty("endTime", format(seg[1]));
                    o.addProperty("recordType", 0);
                    // The size is a fixed 64,000 bytes per second of the span and the url is left
                    // empty, rather than figures from real recordings; a one-hour segment reports
                    // 230,400,000.
                    o.addProperty("size", (seg[1] - seg[0]) / 1000 * 64_000);
                    o.addProperty("url", "");
                    list.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("prefix", stream(r, c, "playback", "0"));
            o.add("list", list);
            return o;
        });
        s.get("/sac/service/rs/v1/record/monthRecord", r -> {
            r.session();
            cameraOf(r.str("cameraIndexCode"));
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(Integer.parseInt(r.str("year")), Integer.parseInt(r.str("month")) - 1, 1);
            List<String> marks = new ArrayList<>();
            for (int d = 1; d <= day.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                day.set(Calendar.DAY_OF_MONTH, d);
                long start = day.getTimeInMillis();
                marks.add(segments(start, start + 24L * 3600 * 1000).isEmpty() ? "0" : "1");
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", String.join(",", marks));
            return o;
        });
        s.get("/vmsplay/picture/{camera}/{file}", r -> {
            String at = r.var("file").replace(".jpg", "");
            // The picture is painted on the spot, a 320x180 JPEG in a colour taken from the camera
            // code's hash with the camera name and the time from the file name, where the real
            // service would return the frame the camera captured.
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(Math.abs(r.var("camera").hashCode()) % 0xFFFFFF));
            g.fillRect(0, 0, 320, 180);
            g.setColor(java.awt.Color.WHITE);
            g.drawString(cameraOf(r.var("camera")).get("name").getAsString(), 12, 24);
            g.drawString(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(Long.parseLong(at))), 12, 44);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "jpg", out);
            return new PlatformServer.Raw(200, "image/jpeg", out.toByteArray());
        });
        String vms = "/vms/api/v1";
        s.get(vms + "/presetPoints", r -> {
            r.session();
            JsonArray list = presetsOf(r.str("cameraIndexCode"));
            synchronized (list) {
                JsonObject o = new JsonObject();
                o.addProperty("total", list.size());
                o.add("list", list.deepCopy());
                return o;
            }
        });
        s.post(vms + "/presetPoints/update", r -> {
            r.session();
            JsonArray list = presetsOf(r.str("cameraIndexCode"));
            synchronized (list) {
                JsonObject p = null;
                for (JsonElement e : list) {
                    if (e.getAsJsonObject().get("presetPointIndex").getAsString().equals(r.str("presetPointIndex"))) p = e.getAsJsonObject();
                }
                if (p == null) {
                    p = new JsonObject();
                    p.addProperty("cameraIndexCode", r.str("cameraIndexCode"));
                    p.addProperty("presetPointIndex", Integer.parseInt(r.str("presetPointIndex")));
                    list.add(p);
                }
                p.addProperty("presetPointName", r.str("presetPointName"));
            }
            return null;
        });
        s.post(vms + "/presetPoints/delete", r -> {
            r.session();
            JsonArray list = presetsOf(r.str("cameraIndexCode"));
            synchronized (list) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).getAsJsonObject().get("presetPointIndex").getAsString().equals(r.str("presetPointIndex"))) list.remove(i);
                }
            }
            return null;
        });
        s.get(vms + "/cruises", r -> {
            r.session();
            JsonArray all = data.getAsJsonObject("cruises").getAsJsonArray(r.str("cameraIndexCode"));
            JsonArray list = new JsonArray();
            String like = r.str("nameLike");
            if (all != null) {
                for (JsonElement e : all) {
                    if (like == null || e.getAsJsonObject().get("cruiseName").getAsString().contains(like)) list.add(e);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", list.size());
            o.add("list", list);
            return o;
        });
        s.post(vms + "/cameras/pictures/searches", r -> {
            r.session();
            String name = r.str("searchName"), region = r.str("regionIndexCode");
            List<JsonObject> found = new ArrayList<>();
            for (String code : data.getAsJsonObject("pictures").keySet()) {
                JsonObject c = cameraOf(code);
                if (name != null && !name.isEmpty() && !c.get("name").getAsString().contains(name)) continue;
                if (region != null && !region.equals(c.get("regionIndexCode").getAsString())) continue;
                JsonObject o = new JsonObject();
                o.add("cameraIndexCode", c.get("indexCode"));
                o.add("cameraName", c.get("name"));
                o.add("regionIndexCode", c.get("regionIndexCode"));
                o.add("cameraType", c.get("cameraType"));
                o.addProperty("isCascade", 0);
                o.add("pathName", c.get("regionPathName"));
                found.add(o);
            }
            return Irds.page(r, found);
        });
        s.post(vms + "/pictureInfos", r -> {
            r.session();
            long from = parse(r.str("startTime")), to = parse(r.str("endTime"));
            List<JsonObject> found = new ArrayList<>();
            for (String code : strings(r.json().getAsJsonArray("cameraIndexCodes"))) {
                JsonArray hours = data.getAsJsonObject("pictures").getAsJsonArray(code);
                if (hours == null) continue;
                JsonObject c = cameraOf(code);
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(from);
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                for (; day.getTimeInMillis() <= to; day.add(Calendar.DAY_OF_MONTH, 1)) {
                    for (JsonElement h : hours) {
                        long at = day.getTimeInMillis() + h.getAsLong() * 3600 * 1000;
                        if (at < from || at > to || at > System.currentTimeMillis()) continue;
                        JsonObject p = new JsonObject();
                        p.addProperty("captureId", code + "-" + at);
                        p.addProperty("cameraIndexCode", code);
                        p.add("cameraName", c.get("name"));
                        p.add("cameraType", c.get("cameraType"));
                        p.addProperty("captureUrl", r.origin() + "/vmsplay/picture/" + code + "/" + at + ".jpg");
                        p.addProperty("thumbnailUrl", r.origin() + "/vmsplay/picture/" + code + "/" + at + ".jpg");
                        p.addProperty("captureTime", format(at));
                        found.add(p);
                    }
                }
            }
            found.sort((a, b) -> b.get("captureTime").getAsString().compareTo(a.get("captureTime").getAsString()));
            return Irds.page(r, found);
        });
    }

    /** The DAS that reaches a camera's channel (the access-control paths hand camera channels here). */
    static Object das(PlatformServer.Request r) {
        cameraOf(r.str("channelIndexCode"));
        JsonObject o = new JsonObject();
        o.addProperty("indexCode", "das_node");
        return o;
    }

    /** A PTZ command through the DAS transparent channel: kept, answered with success. */
    static Object ptz(PlatformServer.Request r, JsonObject params) {
        cameraOf(params.get("channelIndexCode").getAsString());
        JsonObject command = new JsonObject();
        command.add("method", r.json().get("method"));
        command.add("params", params);
        synchronized (ptzCommands) {
            ptzCommands.add(command);
        }
        return null;
    }

    private static List<JsonObject> camera(String indexCode) {
        return Irds.instance.resources(x -> "camera".equals(x.get("resourceType").getAsString())
                && x.get("indexCode").getAsString().equals(indexCode));
    }

    private static JsonObject cameraOf(String indexCode) {
        List<JsonObject> found = camera(indexCode);
        if (found.isEmpty()) throw new PlatformServer.Fail("0x01b01301", "no such camera", null);
        return found.get(0);
    }

    private JsonArray presetsOf(String indexCode) {
        cameraOf(indexCode);
        synchronized (presets) {
            return presets.computeIfAbsent(indexCode, k -> new JsonArray());
        }
    }

    /**
     * The stream address a media server would give for this camera: /vmsplay/kind/state/camera/stream/name, where the
     * state says whether the device answers.
     */
    private String stream(PlatformServer.Request r, JsonObject c, String kind, String streamType) {
        String code = c.get("indexCode").getAsString();
        String state = strings(data.getAsJsonArray("offline")).contains(code) ? "offline" : "online";
        return "rtsp://" + r.host + ":554/vmsplay/" + kind + "/" + state + "/" + code + "/" + streamType + "/"
                + URLEncoder.encode(c.get("name").getAsString(), StandardCharsets.UTF_8).replace("+", "%20");
    }

    private boolean recorded(String recordStyle) {
        return strings(data.getAsJsonObject("plan").getAsJsonArray("locations")).contains(String.valueOf(recordStyle));
    }

    /** The recorded spans within [from, to]: the plan's hours of each of the last recordDays days, up to now. */
    private List<long[]> segments(long from, long to) {
        JsonObject plan = data.getAsJsonObject("plan");
        int fromHour = plan.getAsJsonArray("recordHours").get(0).getAsInt();
        int toHour = plan.getAsJsonArray("recordHours").get(1).getAsInt();
        long now = System.currentTimeMillis();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -plan.get("recordDays").getAsInt());
        List<long[]> out = new ArrayList<>();
        for (; day.getTimeInMillis() <= now; day.add(Calendar.DAY_OF_MONTH, 1)) {
            long start = Math.max(from, day.getTimeInMillis() + fromHour * 3600_000L);
            long end = Math.min(Math.min(to, now), day.getTimeInMillis() + toHour * 3600_000L);
            if (start < end) out.add(new long[]{start, end});
        }
        return out;
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static long parse(String time) {
        for (String pattern : new String[]{ISO, "yyyy-MM-dd'T'HH:mm:ssXXX"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        throw new PlatformServer.Fail("0x01b01302", "bad time " + time, null);
    }

    /** RFC 822 offsets (+0800): the client's ISO parser reads these, not +08:00 or Z, on the JVM. */
    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(time));
    }
}
