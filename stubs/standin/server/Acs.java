// Stand-in for the access-control paths of the platform: the DAS lookup (dac) and the DAS transparent channel that
// reads a door's state and controls it. The doors are irds resources (data/irds.json); their state stays in memory.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * doorStatus: 1 open, 2 closed, 3 offline, 4 always closed, 6 always open. DoDoorControl value: 0 always open,
 * 1 close, 2 open, 3 always closed; 0 and 3 need the door's "normalControl" privilege, 1 and 2 "doorControl". An
 * offline door refuses every control.
 */
final class Acs {
    private Acs() {
    }

    static void register(PlatformServer s) {
        s.services(s.load("acs.json"));
        s.get("/dac/dms/v2/das", r -> {
            r.session();
            if (!isDoor(r.str("channelIndexCode"))) return VmsPlay.das(r);
            door(r.str("channelIndexCode"));
            JsonObject o = new JsonObject();
            o.addProperty("indexCode", "das_node");
            return o;
        });
        s.post("/das/daf/v2/transparentchannel", r -> {
            r.session();
            JsonObject body = r.json();
            JsonObject params = body.get("params").isJsonObject() ? body.getAsJsonObject("params")
                    : JsonParser.parseString(body.get("params").getAsString()).getAsJsonObject();
            if (!isDoor(params.get("channelIndexCode").getAsString())) return VmsPlay.ptz(r, params);
            JsonObject door = door(params.get("channelIndexCode").getAsString());
            synchronized (door) {
                int status = door.get("doorStatus").getAsInt();
                if ("CheckDoorControl".equals(body.get("method").getAsString())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("value", status);
                    o.addProperty("desc", new String[]{"", "open", "closed", "offline", "always closed", "", "always open"}[status]);
                    return o;
                }
                int value = params.get("value").getAsInt();
                if (!has(door, value == 0 || value == 3 ? "normalControl" : "doorControl")) {
                    throw new PlatformServer.Fail("0x01b01002", "no permission to control the door", null);
                }
                if (status == 3) throw new PlatformServer.Fail("0x01b01004", "the door is offline", null);
                door.addProperty("doorStatus", new int[]{6, 2, 1, 4}[value]);
                return null;
            }
        });
    }

    /** The same DAS paths move cameras: their channels are the video module's. */
    private static boolean isDoor(String code) {
        return !Irds.instance.resources(x -> "door".equals(x.get("resourceType").getAsString())
                && x.get("indexCode").getAsString().equals(code)).isEmpty();
    }

    private static JsonObject door(String code) {
        List<JsonObject> found = Irds.instance.resources(x -> "door".equals(x.get("resourceType").getAsString())
                && x.get("indexCode").getAsString().equals(code));
        if (found.isEmpty()) throw new PlatformServer.Fail("0x01b01001", "no such door", null);
        return found.get(0);
    }

    private static boolean has(JsonObject door, String privilege) {
        for (JsonElement p : door.getAsJsonArray("privileges")) if (p.getAsString().equals(privilege)) return true;
        return false;
    }
}
