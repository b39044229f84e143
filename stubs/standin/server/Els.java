// Stand-in for the platform's event service (els): events, rules, levels, types, handling, users, records, pictures.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Data: data/els.json. Events keep their state in memory. handleStatus of an event: 0 unconfirmed, 1 confirmed,
 * 2 confirming; a handling event also has handleEventStatus (1 handling, 2 awaiting approval, 3 approved) and
 * handlers (user ids). The operation-assistant licence is refused unless a test sets {@link #licensed}.
 */
public final class Els {
    /** The licence answer; only a test's own call may set it. */
    public static volatile boolean licensed;

    private final PlatformServer s;
    private final JsonObject data;
    private final List<JsonObject> events = new ArrayList<>();
    private final Map<String, JsonArray> records = new HashMap<>();
    private int nextRecord = 100;

    static void register(PlatformServer s) {
        new Els(s).paths();
    }

    private Els(PlatformServer s) {
        this.s = s;
        data = s.load("els.json");
        s.services(data);
        for (JsonElement e : data.getAsJsonArray("events")) events.add(e.getAsJsonObject());
        events.sort(Comparator.comparing((JsonObject e) -> time(e.get("startTime").getAsString())).reversed());
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("records").entrySet()) records.put(e.getKey(), e.getValue().getAsJsonArray());
    }

    private void paths() {
        String api = "/els/api";
        s.get(api + "/v1/systemConfigs/license", r -> { r.session(); return licensed; });
        s.get(api + "/v2/eventLevels", r -> list(data.getAsJsonArray("levels"), r));
        s.get(api + "/v1/eventRules/breviary", r -> list(data.getAsJsonArray("rules"), r));
        s.get(api + "/v1/eventTypes", r -> { r.session(); JsonObject o = new JsonObject(); o.add("abilitys", data.get("types")); o.addProperty("msg", ""); return o; });
        s.get(api + "/v1/systemConfigs/fuzzy", r -> { r.session(); return data.get("opinions"); });
        s.post(api + "/v5/eventLogs", r -> page(r, false));
        s.post(api + "/v1/handleEvent/queryHandleEvent", r -> page(r, true));
        s.get(api + "/v3/eventLogs/{id}", r -> { r.session(); return event(r.var("id")); });
        s.get(api + "/v1/eventLogs/{id}/record", this::records);
        s.post(api + "/v1/eventLogs/record", this::addRecords);
        s.post(api + "/v3/eventLogs/{id}/handleMessage", this::handleMessage);
        s.post(api + "/v1/eventLogs/batchHandleMessage", this::batchHandle);
        s.get(api + "/v1/handleEvent/handleEventAuth", this::auth);
        s.post(api + "/v1/handleEvent/updateHandleEventStatus", this::updateStatus);
        s.post(api + "/v1/handleEvent/appointUserHandleEvent", this::appoint);
        s.post(api + "/userService/v1/users", this::users);
        s.get(api + "/v2/resource/imageUrl", r -> {
            r.session();
            return r.origin() + "/els/picture?url=" + URLEncoder.encode(r.query.get("picUrl"), "UTF-8");
        });
        s.get("/els/picture", r -> picture(r.query.get("url")));
        s.post("/els/service/v1/face/picture/download", r -> { r.session(); return picture(r.str("url")); });
    }

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]");

    /** ISO 8601 with the offset as the client writes it, with or without the colon (+08:00, +0800). */
    private static OffsetDateTime time(String iso) {
        return OffsetDateTime.parse(iso, ISO);
    }

    private Object list(JsonArray list, PlatformServer.Request r) {
        r.session();
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", list.size());
        return o;
    }

    private JsonObject event(String id) {
        for (JsonObject e : events) if (e.get("id").getAsString().equals(id)) return e;
        throw new PlatformServer.Fail("0x02b0144f", "event does not exist", null);
    }

    private static int num(JsonObject o, String key, int otherwise) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? otherwise : e.getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean handles(JsonObject e, String userId) {
        return e.has("handlers") && e.getAsJsonArray("handlers").toString().contains("\"" + userId + "\"");
    }

    /** One page of events matching the filter of the body, newest first. */
    private synchronized Object page(PlatformServer.Request r, boolean handling) {
        String user = r.session().userId();
        JsonObject q = r.json();
        int status = num(q, "handleStatus", -1), level = num(q, "eventLevel", -1);
        String rule = str(q, "eventRuleId"), ability = str(q, "ability"), resName = str(q, "resName"), remark = str(q, "remark");
        String start = str(q, "startTime"), end = str(q, "endTime");
        JsonArray found = new JsonArray();
        for (JsonObject e : events) {
            if (handling) {
                int hs = num(e, "handleEventStatus", -1);
                if (hs < 0 || status == 0 && !(hs == 1 && handles(e, user)) || status > 0 && hs != status) continue;
            } else if (status >= 0 && num(e, "handleStatus", 0) != status) continue;
            if (level >= 0 && num(e, "eventLevel", 0) != level || rule != null && !rule.equals(str(e, "eventRuleId"))) continue;
            String sources = e.getAsJsonArray("eventLogSrcList").toString();
            if (ability != null && !sources.contains("\"eventType\":\"" + ability + "\"")) continue;
            if (resName != null && !sources.contains(resName) || remark != null && !String.valueOf(str(e, "remark")).contains(remark)) continue;
            OffsetDateTime t = time(str(e, "startTime"));
            if (start != null && t.isBefore(time(start)) || end != null && t.isAfter(time(end))) continue;
            found.add(e);
        }
        int pageNo = num(q, "pageNo", 1), pageSize = num(q, "pageSize", 20);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) list.add(found.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", found.size());
        return o;
    }

    private synchronized Object records(PlatformServer.Request r) {
        r.session();
        event(r.var("id"));
        return records.getOrDefault(r.var("id"), new JsonArray());
    }

    private synchronized Object addRecords(PlatformServer.Request r) {
        PlatformServer.Session session = r.session();
        for (JsonElement e : r.json().getAsJsonArray("eventHandleRecordVOList")) {
            JsonObject in = e.getAsJsonObject();
            String id = str(in, "eventLogId");
            event(id);
            JsonObject rec = new JsonObject();
            rec.addProperty("eventLogId", id);
            rec.addProperty("extend1", "");
            rec.add("recordContentList", in.has("recordContentList") ? in.get("recordContentList") : new JsonArray());
            rec.addProperty("recordDesc", str(in, "recordDesc"));
            rec.addProperty("recordId", "rec-" + nextRecord++);
            rec.addProperty("recordTime", str(in, "recordTime"));
            rec.addProperty("userName", session.user.get("userName").getAsString());
            records.computeIfAbsent(id, k -> new JsonArray()).add(rec);
        }
        return "";
    }

    private synchronized Object handleMessage(PlatformServer.Request r) {
        r.session();
        JsonObject e = event(r.var("id")), q = r.json();
        e.addProperty("handleStatus", num(q, "handleStatus", 1));
        e.addProperty("remark", str(q, "remark"));
        JsonObject o = new JsonObject();
        o.addProperty("startTime", str(e, "startTime"));
        o.addProperty("eventLogId", str(e, "id"));
        o.addProperty("remark", str(e, "remark"));
        o.addProperty("handleStatus", num(e, "handleStatus", 1));
        return o;
    }

    /** Confirms every listed event with the same result, opinion and remark. */
    private synchronized Object batchHandle(PlatformServer.Request r) {
        r.session();
        JsonObject q = r.json();
        for (JsonElement id : q.getAsJsonArray("eventLogId")) {
            JsonObject e = event(id.getAsString());
            e.addProperty("handleStatus", num(q, "handleStatus", 1));
            e.addProperty("handleResult", str(q, "handleResult"));
            e.addProperty("handleOpinion", str(q, "handleOpinion"));
            e.addProperty("remark", str(q, "remark"));
        }
        return "";
    }

    /** A handler may work on the event; the administrator approves. */
    private synchronized Object auth(PlatformServer.Request r) {
        PlatformServer.Session session = r.session();
        JsonObject e = event(r.query.get("eventLogId"));
        JsonObject o = new JsonObject();
        o.addProperty("permitAuth", handles(e, session.userId()));
        o.addProperty("approvalAuth", "u-admin".equals(session.userId()));
        return o;
    }

    private synchronized Object updateStatus(PlatformServer.Request r) {
        r.session();
        JsonObject q = r.json(), e = event(str(q, "eventLogId"));
        if (num(e, "handleEventStatus", -1) != num(q, "oldStatus", -2)) throw new PlatformServer.Fail("0x02b01604", "already operated", null);
        e.addProperty("handleEventStatus", num(q, "newStatus", 1));
        return true;
    }

    /** The appointed users handle the event (again). */
    private synchronized Object appoint(PlatformServer.Request r) {
        r.session();
        JsonObject q = r.json(), e = event(str(q, "eventLogId"));
        e.add("handlers", q.getAsJsonArray("uids"));
        e.addProperty("handleEventStatus", 1);
        return true;
    }

    private Object users(PlatformServer.Request r) {
        r.session();
        JsonObject q = r.json();
        String name = String.valueOf(str(q, "userName"));
        JsonArray list = new JsonArray();
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("userName").getAsString().contains(name)) list.add(u);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageNo", num(q, "pageNo", 1));
        o.addProperty("pageSize", num(q, "pageSize", 100));
        o.addProperty("total", list.size());
        return o;
    }

    /** A picture for a stored URL: a card in a colour of its own with the URL written on it. */
    private static PlatformServer.Raw picture(String url) throws Exception {
        if (url == null || url.isEmpty()) return new PlatformServer.Raw(404, "text/plain", new byte[0]);
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((url.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.drawString(url, 10, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new PlatformServer.Raw(200, "image/png", out.toByteArray());
    }
}
