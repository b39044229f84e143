// Stand-in for the platform's resource directory (irds) and the region and resource privileges (upm): the region tree,
// the resources of every type in it (doors, devices, ...), searches and details, from data/irds.json, kept in memory.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * A region: indexCode, name, parentIndexCode ("-1" for a root), regionCode; its regionPath ("@root@child@") and
 * regionPathName ("/Root/Child/") are worked out here. A resource: indexCode, name, resourceType, regionIndexCode,
 * and what its type has (doorStatus, treatyType, privileges ...). {"series": n, ...} stands for n resources whose
 * indexCode and name end in 1..n. Other modules' handlers reach the resources through {@link #resources}.
 */
public final class Irds {
    static Irds instance;

    private final List<JsonObject> regions = new ArrayList<>();
    /** Every resource, guarded by itself. */
    final List<JsonObject> resources = new ArrayList<>();

    static void register(PlatformServer s) {
        instance = new Irds(s);
    }

    private Irds(PlatformServer s) {
        JsonObject data = s.load("irds.json");
        s.services(data);
        for (JsonElement e : data.getAsJsonArray("regions")) regions.add(e.getAsJsonObject());
        for (JsonObject r : regions) {
            r.addProperty("regionIndexCode", r.get("indexCode").getAsString());
            r.addProperty("regionPath", path(r, "indexCode", "@"));
            r.addProperty("regionPathName", path(r, "name", "/"));
        }
        for (JsonElement e : data.getAsJsonArray("resources")) {
            JsonObject o = e.getAsJsonObject();
            int n = o.has("series") ? o.remove("series").getAsInt() : 0;
            for (int i = 1; i <= Math.max(n, 1); i++) {
                JsonObject r = o.deepCopy();
                if (n > 0) {
                    r.addProperty("indexCode", r.get("indexCode").getAsString() + i);
                    r.addProperty("name", r.get("name").getAsString() + i);
                }
                add(r);
            }
        }
        String irds = "/irds/service/rs/v2";
        s.post(irds + "/regionCatalog/subNodes", r -> {
            r.session();
            String parent = r.str("parentIndexCode");
            return page(r, filter(regions, g -> g.get("parentIndexCode").getAsString().equals(parent)));
        });
        s.post(irds + "/regionCatalog/node", r -> {
            r.session();
            List<String> codes = strings(r.json().get("indexCodes"));
            return filter(regions, g -> codes.contains(g.get("indexCode").getAsString()));
        });
        s.post(irds + "/regionCatalog/nodesByParams", r -> {
            r.session();
            String name = r.str("regionName");
            return page(r, filter(regions, g -> name == null || g.get("name").getAsString().contains(name)));
        });
        s.post(irds + "/resource/subResources", r -> {
            r.session();
            String region = r.str("regionIndexCode"), type = r.str("resourceType");
            return page(r, resources(x -> type(x, type) && region.equals(x.get("regionIndexCode").getAsString())));
        });
        s.post(irds + "/resource/resource", r -> {
            r.session();
            String type = r.str("resourceType");
            List<String> codes = strings(r.json().get("resourceIndexCodes"));
            return resources(x -> type(x, type) && codes.contains(x.get("indexCode").getAsString()));
        });
        s.post(irds + "/resource/resourcesByParams", r -> {
            r.session();
            String type = r.str("resourceType"), name = r.str("name");
            List<String> in = strings(r.json().get("regionIndexCodes"));
            return page(r, resources(x -> type(x, type) && (name == null || x.get("name").getAsString().contains(name))
                    && (in.isEmpty() || in.contains(x.get("regionIndexCode").getAsString()))));
        });
        String upm = "/isupm/api/privilegeService/v1";
        s.get(upm + "/resources/privilegecodes", r -> {
            r.session();
            List<JsonObject> found = resources(x -> x.get("indexCode").getAsString().equals(r.str("resourceIndexCode")));
            JsonArray codes = found.isEmpty() ? new JsonArray() : found.get(0).getAsJsonArray("privileges");
            JsonObject o = new JsonObject();
            o.addProperty("total", codes.size());
            o.add("list", codes);
            return o;
        });
        s.get(upm + "/regions/list", r -> {
            r.session();
            JsonArray list = new JsonArray();
            for (JsonObject g : regions) {
                JsonObject p = new JsonObject();
                p.add("regionIndexCode", g.get("indexCode"));
                p.addProperty("cascadeCode", 0);
                p.addProperty("regionStatus", 1);
                list.add(p);
            }
            return list(list);
        });
        s.post(upm + "/regions/multiverify", r -> {
            r.session();
            JsonElement body = com.google.gson.JsonParser.parseString(new String(r.body, java.nio.charset.StandardCharsets.UTF_8));
            JsonObject o = new JsonObject();
            o.add("list", body.isJsonArray() ? body : new JsonArray());
            return o;
        });
    }

    /** Adds a resource with its region's path filled in. */
    void add(JsonObject r) {
        JsonObject region = region(r.get("regionIndexCode").getAsString());
        r.addProperty("regionPath", region.get("regionPath").getAsString());
        r.addProperty("regionPathName", region.get("regionPathName").getAsString());
        synchronized (resources) {
            resources.add(r);
        }
    }

    JsonObject region(String code) {
        for (JsonObject g : regions) if (g.get("indexCode").getAsString().equals(code)) return g;
        throw new PlatformServer.Fail("0x02814000", "region does not exist", null);
    }

    List<JsonObject> resources(Predicate<JsonObject> p) {
        synchronized (resources) {
            return filter(resources, p);
        }
    }

    private String path(JsonObject region, String field, String sep) {
        String parent = region.get("parentIndexCode").getAsString();
        String up = "-1".equals(parent) ? sep : path(region(parent), field, sep);
        return up + region.get(field).getAsString() + sep;
    }

    private static boolean type(JsonObject x, String type) {
        return type == null || type.equals(x.get("resourceType").getAsString());
    }

    private static List<JsonObject> filter(List<JsonObject> all, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) if (p.test(o)) out.add(o);
        return out;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    /** One page (pageNo from 1, pageSize) of the matches with their total. */
    static JsonObject page(PlatformServer.Request r, List<JsonObject> all) {
        int no = r.str("pageNo") == null ? 1 : Integer.parseInt(r.str("pageNo"));
        int size = r.str("pageSize") == null ? all.size() : Integer.parseInt(r.str("pageSize"));
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) list.add(all.get(i));
        JsonObject o = list(list);
        o.addProperty("total", all.size());
        o.addProperty("pageNo", no);
        o.addProperty("pageSize", size);
        return o;
    }

    private static JsonObject list(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", list.size());
        return o;
    }
}
