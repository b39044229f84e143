// Stand-in for the video-security platform server (plain, for runs and tests): HTTPS and HTTP on loopback ports.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/*
 * The core: routing, data files, sessions. Start: PlatformServer.start() gives "https://127.0.0.1:<port>" (get().httpsPort;
 * get().httpPort serves the same paths over plain http), or alone: java -cp <app classes>:<gson jar> standin.server.PlatformServer [port].
 *
 * A module adds its paths in its own file of this package, e.g. Acs.java:
 *     static void register(PlatformServer s) {
 *         JsonObject data = s.load("acs.json");       // its data file, stubs/standin/server/data/acs.json
 *         s.services(data);                          // its components ("services": [...]) join the service list
 *         s.post("/acs/api/v1/doors/{id}/control", r -> ...);
 *     }
 * and one line "Acs.register(this);" in modules() below. A path is the whole path the client builds: the component's
 * context (its "context" in the service list, default "/" + componentId) plus the API path; {x} matches one segment.
 * A handler gets a Request (path vars, query, headers, JSON body, r.session() = the user behind the token header) and
 * returns the envelope's data ({"code":"0","msg":"","data":...}: a JsonElement, Map, List, bean, String, number or
 * null), or a Raw reply (bare body, other status, headers); it throws Fail(code, msg[, data]) to answer an error code.
 * Handlers run on several threads: guard shared state (synchronized).
 */
public final class PlatformServer {

    private static PlatformServer running;

    public final Gson gson = new Gson();
    public int httpsPort;
    public int httpPort;
    /** Sessions by CTGT and by client token (filled by Platform). */
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    public final Map<String, Session> tokens = new ConcurrentHashMap<>();
    final JsonArray services = new JsonArray();
    private final List<Route> routes = new ArrayList<>();

    private void modules() throws Exception {
        Platform.register(this);
        Portal.register(this);
        Els.register(this);
        Asw.register(this);
        Irds.register(this);
        Acs.register(this);
        Dm.register(this);
        Vms.register(this);
        VmsPlay.register(this);
    }

    public static void main(String[] args) throws Exception {
        System.out.println("platform server: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0)
                + " (http://127.0.0.1:" + running.httpPort + ")");
    }

    /** Starts the server once on loopback ports (HTTPS on -Dstandin.port, else a free one) and gives its HTTPS address. */
    public static String start() {
        return start(Integer.getInteger("standin.port", 0));
    }

    public static synchronized String start(int port) {
        if (running == null) {
            try {
                PlatformServer s = new PlatformServer();
                s.modules();
                s.listen(port);
                running = s;
            } catch (Exception e) {
                throw new IllegalStateException("standin server did not start", e);
            }
        }
        return "https://127.0.0.1:" + running.httpsPort;
    }

    public static PlatformServer get() {
        return running;
    }

    private void listen(int port) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        char[] pass = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = PlatformServer.class.getResourceAsStream("data/standin.p12")) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        // The default TLS provider: under Robolectric that is Conscrypt, which breaks the JDK's own TLS classes.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            String scheme = server == https ? "https" : "http";
            server.createContext("/", exchange -> serve(exchange, scheme));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        httpsPort = https.getAddress().getPort();
        httpPort = http.getAddress().getPort();
    }

    // ---------------------------------------------------------------- routing

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.handler = handler;
        }
    }

    public void get(String path, Handler h) {
        routes.add(new Route("GET", path, h));
    }

    public void post(String path, Handler h) {
        routes.add(new Route("POST", path, h));
    }

    public void route(String method, String path, Handler h) {
        routes.add(new Route(method, path, h));
    }

    private Route match(Request r) {
        String[] parts = r.path.split("/");
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.parts.length != parts.length) continue;
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                String p = route.parts[i];
                if (p.startsWith("{") && p.endsWith("}")) vars.put(p.substring(1, p.length() - 1), parts[i]);
                else ok = p.equals(parts[i]);
            }
            if (ok) {
                r.vars.putAll(vars);
                return route;
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange, String scheme) {
        try {
            Request r = new Request(this, exchange, scheme);
            Route route = match(r);
            Raw reply;
            if (route == null) {
                System.err.println("standin server: no path " + r.method + " " + r.path);
                reply = new Raw(404, "application/json", envelope("-404", "no such path", null));
            } else {
                try {
                    Object data = route.handler.handle(r);
                    reply = data instanceof Raw ? (Raw) data : new Raw(200, "application/json", envelope("0", "", data));
                } catch (Fail f) {
                    reply = new Raw(200, "application/json", envelope(f.code, f.getMessage(), f.data));
                }
            }
            reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private byte[] envelope(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg == null ? "" : msg);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- data

    /** Reads a data file from data/ next to this class (on the class path). */
    public JsonObject load(String name) {
        try (InputStream in = PlatformServer.class.getResourceAsStream("data/" + name)) {
            if (in == null) throw new IllegalStateException("standin server: no data file " + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the "services" of a data file to the service list. */
    public void services(JsonObject data) {
        if (data.has("services")) services.addAll(data.getAsJsonArray("services"));
    }

    // ---------------------------------------------------------------- request, reply, error, session

    public static final class Request {
        public final PlatformServer server;
        public final String method;
        public final String path;
        /** The scheme and host name the client used, to point answers back at this server. */
        public final String scheme;
        public final String host;
        public final Headers headers;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> vars = new HashMap<>();
        public final byte[] body;
        private JsonObject json;

        Request(PlatformServer server, HttpExchange exchange, String scheme) throws java.io.IOException {
            this.server = server;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            this.scheme = scheme;
            this.headers = exchange.getRequestHeaders();
            String h = headers.getFirst("Host");
            this.host = h == null ? "127.0.0.1" : h.replaceFirst(":\\d+$", "");
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    query.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                this.body = in.readAllBytes();
            }
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        public String var(String name) {
            return vars.get(name);
        }

        /** The JSON body (an empty object when there is none). */
        public JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** A field of the JSON body, else a query parameter; null when neither is there. */
        public String str(String name) {
            JsonElement e = json().get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(name);
        }

        /** This server's address as the client sees it, e.g. https://127.0.0.1:8443 */
        public String origin() {
            return scheme + "://" + host + ":" + ("https".equals(scheme) ? server.httpsPort : server.httpPort);
        }

        /** The session behind the client token in the token header; fails with "not logged in" otherwise. */
        public Session session() {
            String token = header("token");
            Session s = token == null ? null : server.tokens.get(token);
            if (s == null || !server.sessions.containsKey(s.ctgt)) throw new Fail("0x0390002", "not logged in", null);
            return s;
        }
    }

    /** A reply sent as it is, without the envelope. */
    public static final class Raw {
        public final int status;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** An error answer: the envelope with this code and message (and data when given). */
    public static final class Fail extends RuntimeException {
        public final String code;
        public final Object data;

        public Fail(String code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A logged-in client: its user (the entry of data/platform.json), its CTGT and its client tokens. */
    public static final class Session {
        public final JsonObject user;
        public final String ctgt;

        public Session(JsonObject user, String ctgt) {
            this.user = user;
            this.ctgt = ctgt;
        }

        public String userId() {
            return user.get("userId").getAsString();
        }
    }
}
