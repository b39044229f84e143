// Stand-in for the platform's portal pages: the help pages the app's help entries open (helpUrl of the app version).
package standin.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Portal {
    private Portal() {
    }

    static void register(PlatformServer s) {
        JsonObject pages = s.load("portal.json").getAsJsonObject("helpPages");
        s.get("/portal/help/{page}", r -> {
            if (!pages.has(r.var("page"))) return new PlatformServer.Raw(404, "text/html", new byte[0]);
            String body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                    + pages.get(r.var("page")).getAsString() + "</body></html>";
            return new PlatformServer.Raw(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        });
    }
}
