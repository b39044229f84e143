// Stand-in for the platform's video management service (vms): camera search by region, codes or name, the online
// counts per region, platform time and system settings; cameras from data/vms.json, placed in the irds tree.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A camera: indexCode, name, regionIndexCode, cameraType, onlineStatus (1 online, 0 offline); {"series": n} stands for
 * n cameras whose indexCode and name end in 1..n. Each joins the irds resources as type "camera" with the
 * privileges in "privileges". {@link #licenceLimit} makes every camera search answer the licence-limit code.
 */
public final class Vms {
    /** Set by a test to have the server report that the mobile client licences are used up. */
    public static volatile boolean licenceLimit;

    static final String LICENCE_LIMIT = "0x00072203";

    static void register(PlatformServer s) {
        JsonObject data = s.load("vms.json");
        s.services(data);
        JsonArray privileges = data.getAsJsonArray("privileges");
        for (JsonElement e : data.getAsJsonArray("cameras")) {
            JsonObject o = e.getAsJsonObject();
            int n = o.has("series") ? o.remove("series").getAsInt() : 0;
            for (int i = 1; i <= Math.max(n, 1); i++) {
                JsonObject c = o.deepCopy();
                if (n > 0) {
                    c.addProperty("indexCode", c.get("indexCode").getAsString() + i);
                    c.addProperty("name", c.get("name").getAsString() + i);
                }
                c.addProperty("resourceType", "camera");
                c.addProperty("decodeTag", "hikvision");
                c.addProperty("transType", 1);
                c.addProperty("channelNo", 1);
                c.addProperty("isCascade", 0);
                c.add("privileges", privileges);
                Irds.instance.add(c);
            }
        }
        String vms = "/vms/api";
        s.post(vms + "/v2/channelExtInfo/searches", Vms::searchCameras);
        s.post(vms + "/v1/cameras/recLocations/searches", Vms::searchCameras);
        s.post(vms + "/v1/regions/onlineCameras", r -> {
            r.session();
            JsonArray list = new JsonArray();
            for (JsonObject c : cameras()) {
                String region = c.get("regionIndexCode").getAsString();
                JsonObject count = null;
                for (JsonElement x : list) {
                    if (x.getAsJsonObject().get("regionIndexCode").getAsString().equals(region)) count = x.getAsJsonObject();
                }
                if (count == null) {
                    count = new JsonObject();
                    count.addProperty("regionIndexCode", region);
                    count.addProperty("cameraNumber", 0);
                    count.addProperty("onlineNumber", 0);
                    list.add(count);
                }
                count.addProperty("cameraNumber", count.get("cameraNumber").getAsInt() + 1);
                count.addProperty("onlineNumber", count.get("onlineNumber").getAsInt() + c.get("onlineStatus").getAsInt());
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", list.size());
            o.add("list", list);
            return o;
        });
        s.get(vms + "/v1/currentTime", r -> {
            r.session();
            JsonObject o = new JsonObject();
            o.addProperty("currentTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()));
            return o;
        });
        s.post(vms + "/v1/systemConfigs", r -> {
            r.session();
            JsonObject o = new JsonObject();
            o.add("list", new JsonArray());
            return o;
        });
    }

    /** Cameras in region order of the data, paged; by codes, by region (and its subregions when asked), by name part. */
    private static Object searchCameras(PlatformServer.Request r) {
        r.session();
        if (licenceLimit) {
            throw new PlatformServer.Fail(LICENCE_LIMIT, "the mobile client licences are used up", null);
        }
        JsonObject b = r.json();
        List<String> codes = new ArrayList<>();
        if (b.has("resourceIndexCodes") && b.get("resourceIndexCodes").isJsonArray()) {
            for (JsonElement x : b.getAsJsonArray("resourceIndexCodes")) codes.add(x.getAsString());
        }
        String region = r.str("regionIndexCode");
        boolean sub = "1".equals(r.str("isSubRegion"));
        String name = r.str("searchName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : cameras()) {
            if (!codes.isEmpty() && !codes.contains(c.get("indexCode").getAsString())) continue;
            if (region != null && !(sub ? c.get("regionPath").getAsString().contains("@" + region + "@")
                    : region.equals(c.get("regionIndexCode").getAsString()))) continue;
            if (name != null && !name.isEmpty()
                    && !c.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) continue;
            JsonObject camera = c.deepCopy();
            String path = c.get("regionPathName").getAsString();
            camera.addProperty("pathName", String.join(",", path.substring(1, Math.max(1, path.length() - 1)).split("/")));
            found.add(camera);
        }
        return Irds.page(r, found);
    }

    private static List<JsonObject> cameras() {
        return Irds.instance.resources(x -> "camera".equals(x.get("resourceType").getAsString()));
    }
}
