// Stand-in for the platform's user, auth and core services: login, captcha, password change, menus, client token, service list, keep-alive, products, logout, latest app version.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The client's sums: login password = sha256(sha256(password + salt) + vCode) (hex), vCode one-time per codeId from
 * encryptParam; a domain (AD, userType 1) user sends RSA(publicKey, password). Kept per user: salt and sha256(password +
 * salt), failures, lock, first-login flag. Core paths (/core/api/..., the account's coreAddr) serve the core client.
 */
final class Platform {
    private final PlatformServer s;
    private final JsonObject data;
    private final JsonObject rules;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** codeId -> {vCode, userName or ""}; verifyCodeId -> {code, userName}; ticket -> {userName, expiry}. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String[]> captchas = new HashMap<>();
    private final Map<String, String[]> tickets = new HashMap<>();
    private final Map<String, String> modifyIds = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair rsa;

    static void register(PlatformServer s) throws Exception {
        new Platform(s).paths();
    }

    private Platform(PlatformServer s) throws Exception {
        this.s = s;
        data = s.load("platform.json");
        rules = data.getAsJsonObject("login");
        s.services(data);
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            String salt = newId().substring(0, 16);
            u.addProperty("salt", salt);
            u.addProperty("hash", sha256(u.get("password").getAsString() + salt));
            u.addProperty("failTimes", 0);
            u.addProperty("lockedUntil", 0L);
            users.put(u.get("userName").getAsString(), u);
        }
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        gen.initialize(1024);
        rsa = gen.generateKeyPair();
    }

    private void paths() {
        s.get("/isupm/api/userService/v1/userType", this::userType);
        s.get("/isupm/api/userService/v1/encryptParam", this::encryptParam);
        s.post("/isupm/api/authService/v1/clientLogin", this::clientLogin);
        s.post("/isupm/api/authService/v1/autoLogin", this::autoLogin);
        s.get("/isupm/api/authService/v1/verifyCodeImage", this::verifyCodeImage);
        s.get("/isupm/api/privilegeService/v1/menus/list", this::menus);
        s.post("/isupm/api/userService/v1/modifyPassword", this::modifyPassword);
        s.post("/core/api/clientToken", this::clientToken);
        s.get("/core/api/services", this::services);
        s.post("/core/api/keepAlive", this::keepAlive);
        s.get("/core/api/products", r -> list(data.getAsJsonArray("products")));
        s.post("/core/api/logout", this::logout);
        s.get("/core/api/appVersion", this::appVersion);
    }

    // ---------------------------------------------------------------- login

    private Object userType(PlatformServer.Request r) {
        JsonObject u = users.get(r.str("userName"));
        JsonObject o = new JsonObject();
        int type = u != null && u.has("userType") ? u.get("userType").getAsInt() : 0;
        o.addProperty("userType", type);
        if (type == 1) o.addProperty("publicKey", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
        return o;
    }

    private synchronized Object encryptParam(PlatformServer.Request r) {
        String name = r.str("userName");
        JsonObject u = name == null ? null : users.get(name);
        String codeId = newId();
        String vCode = newId().substring(0, 8);
        codes.put(codeId, new String[]{vCode, name == null ? "" : name});
        JsonObject o = new JsonObject();
        o.addProperty("codeId", codeId);
        o.addProperty("salt", u != null ? u.get("salt").getAsString() : newId().substring(0, 16));
        o.addProperty("vCode", vCode);
        o.addProperty("pwEncrypt", 0);
        return o;
    }

    private synchronized Object clientLogin(PlatformServer.Request r) throws Exception {
        String name = r.str("userName");
        JsonObject u = users.get(name);
        if (u == null) throw new PlatformServer.Fail("0x06b01006", "user does not exist", null);
        long now = System.currentTimeMillis();
        long lockedUntil = u.get("lockedUntil").getAsLong();
        if (lockedUntil > now) throw new PlatformServer.Fail("0x06b0101b", "user locked", failure(u, (lockedUntil - now) / 1000));
        int fails = u.get("failTimes").getAsInt();
        if (fails >= rule("verifyCodeThreshold")) {
            String value = r.str("verifyCodeValue");
            if (value == null || value.isEmpty()) throw new PlatformServer.Fail("0x06b0101f", "verification code required", failure(u, 0));
            String[] captcha = captchas.remove(String.valueOf(r.str("verifyCodeId")));
            if (captcha == null || !captcha[1].equals(name)) throw new PlatformServer.Fail("0x06b01024", "verification code expired", failure(u, 0));
            if (!captcha[0].equalsIgnoreCase(value)) throw new PlatformServer.Fail("0x06b0101e", "wrong verification code", failure(u, 0));
        }
        if (!passwordMatches(u, r)) {
            u.addProperty("failTimes", ++fails);
            if (fails >= rule("lockAfterFailures")) {
                u.addProperty("lockedUntil", now + rule("lockSeconds") * 1000L);
                throw new PlatformServer.Fail("0x06b0101b", "user locked", failure(u, rule("lockSeconds")));
            }
            throw new PlatformServer.Fail("0x06b01007", "wrong password", failure(u, 0));
        }
        u.addProperty("failTimes", 0);
        boolean remember = "1".equals(r.str("rememberPassword"));
        JsonObject info = loginInfo(r, u, remember ? newTicket(name) : null);
        if (u.has("firstLogin") && u.get("firstLogin").getAsBoolean()) {
            String modifyId = newId();
            modifyIds.put(modifyId, name);
            info.addProperty("modifyPswId", modifyId);
            throw new PlatformServer.Fail("0x06b0101a", "first login: change the password", info);
        }
        return info;
    }

    private boolean passwordMatches(JsonObject u, PlatformServer.Request r) throws Exception {
        String sent = String.valueOf(r.str("password"));
        if (u.has("userType") && u.get("userType").getAsInt() == 1) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            try {
                String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(sent)), StandardCharsets.UTF_8);
                return plain.equals(u.get("password").getAsString());
            } catch (Exception e) {
                return false;
            }
        }
        String[] code = codes.remove(String.valueOf(r.str("codeId")));
        return code != null && code[1].equals(u.get("userName").getAsString())
                && sent.equalsIgnoreCase(sha256(u.get("hash").getAsString() + code[0]));
    }

    private JsonObject failure(JsonObject u, long timeToUnlock) {
        JsonObject o = new JsonObject();
        int fails = u.get("failTimes").getAsInt();
        o.addProperty("verifyCodeThreshold", rule("verifyCodeThreshold"));
        o.addProperty("loginFailTimes", fails);
        o.addProperty("numToLock", Math.max(0, rule("lockAfterFailures") - fails));
        o.addProperty("timeToUnlock", timeToUnlock);
        return o;
    }

    private JsonObject loginInfo(PlatformServer.Request r, JsonObject u, String ticket) {
        String ctgt = newId();
        s.sessions.put(ctgt, new PlatformServer.Session(u, ctgt));
        JsonObject o = new JsonObject();
        o.addProperty("casAddr", r.origin() + "/cas");
        o.addProperty("coreAddr", r.origin() + "/core");
        o.addProperty("multiRouteId", rule("multiRouteId"));
        o.addProperty("CTGT", ctgt);
        o.addProperty("userId", u.get("userId").getAsString());
        o.addProperty("personId", u.get("personId").getAsString());
        o.addProperty("personName", u.get("personName").getAsString());
        if (ticket != null) o.addProperty("autoLoginTicket", ticket);
        return o;
    }

    private String newTicket(String name) {
        String ticket = newId();
        tickets.put(ticket, new String[]{name, String.valueOf(System.currentTimeMillis() + rule("ticketSeconds") * 1000L)});
        return ticket;
    }

    private synchronized Object autoLogin(PlatformServer.Request r) {
        String ticket = String.valueOf(r.str("autoLoginTicket"));
        String[] t = tickets.get(ticket);
        if (t == null || !t[0].equals(r.str("userName")) || Long.parseLong(t[1]) < System.currentTimeMillis()) {
            tickets.remove(ticket);
            throw new PlatformServer.Fail("0x06b01020", "auto login ticket invalid", null);
        }
        return loginInfo(r, users.get(t[0]), ticket);
    }

    private synchronized Object verifyCodeImage(PlatformServer.Request r) throws Exception {
        int w = Integer.parseInt(r.query.getOrDefault("width", "120"));
        int h = Integer.parseInt(r.query.getOrDefault("height", "40"));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(random.nextInt(10));
        String id = newId();
        captchas.put(id, new String[]{code.toString(), String.valueOf(r.str("userName"))});
        JsonObject o = new JsonObject();
        o.addProperty("verifyCodeId", id);
        o.addProperty("base64Image", Base64.getEncoder().encodeToString(digits(code.toString(), w, h)));
        return o;
    }

    /** A PNG of the digits drawn as seven-segment figures (no fonts needed). */
    private static byte[] digits(String code, int w, int h) throws Exception {
        final int[] masks = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0x1F3A93));
        int cw = w / code.length(), t = Math.max(2, h / 12), dw = cw * 3 / 5, dh = h * 3 / 4, half = dh / 2, y = h / 8;
        for (int i = 0; i < code.length(); i++) {
            int m = masks[code.charAt(i) - '0'], x = i * cw + cw / 5;
            int[][] seg = {{x, y, dw, t}, {x + dw - t, y, t, half}, {x + dw - t, y + half, t, half}, {x, y + dh - t, dw, t},
                    {x, y + half, t, half}, {x, y, t, half}, {x, y + half - t / 2, dw, t}};
            for (int k = 0; k < 7; k++) if ((m >> k & 1) == 1) g.fillRect(seg[k][0], seg[k][1], seg[k][2], seg[k][3]);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private Object menus(PlatformServer.Request r) {
        PlatformServer.Session session = r.session();
        if (!session.userId().equals(r.query.get("userId"))) throw new PlatformServer.Fail("0x0390002", "not logged in", null);
        String key = "3".equals(r.query.get("type")) ? "appMenus" : "1".equals(r.query.get("type")) ? "systemMenus" : "";
        return list(session.user.has(key) ? session.user.getAsJsonArray(key) : new JsonArray());
    }

    private synchronized Object modifyPassword(PlatformServer.Request r) throws Exception {
        PlatformServer.Session session = r.session();
        String identity = String.valueOf(r.str("passwordIdentity"));
        String[] code = codes.remove(String.valueOf(r.str("codeId")));
        if (code == null) throw new PlatformServer.Fail("0x06b00003", "code expired", null);
        JsonObject u;
        String key;
        if ("2".equals(r.str("type"))) {
            u = session.user;
            String opt = sha256(u.get("hash").getAsString() + code[0]);
            if (!identity.equals(session.userId()) || !opt.equalsIgnoreCase(String.valueOf(r.str("optPassword")))) {
                throw new PlatformServer.Fail("0x06b01017", "old password wrong", null);
            }
            key = String.valueOf(r.str("optPassword")).substring(0, 16);
        } else {
            String name = modifyIds.remove(identity);
            if (name == null || !name.equals(session.user.get("userName").getAsString())) {
                throw new PlatformServer.Fail("0x06b00003", "password change not allowed", null);
            }
            u = users.get(name);
            key = sha256(sha256(identity) + code[0]).substring(0, 16);
        }
        Cipher aes = Cipher.getInstance("AES/CFB/PKCS5Padding", "SunJCE");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(sha256(key).substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        String hash = new String(aes.doFinal(Base64.getMimeDecoder().decode(String.valueOf(r.str("newPassword")))), StandardCharsets.UTF_8);
        u.addProperty("hash", hash);
        u.addProperty("salt", String.valueOf(r.str("salt")));
        u.addProperty("firstLogin", false);
        tickets.values().removeIf(t -> t[0].equals(u.get("userName").getAsString()));
        return null;
    }

    // ---------------------------------------------------------------- core client

    private Object clientToken(PlatformServer.Request r) {
        PlatformServer.Session session = s.sessions.get(String.valueOf(r.str("CTGT")));
        if (session == null) throw new PlatformServer.Fail("0x0390002", "not logged in", null);
        String token = newId();
        s.tokens.put(token, session);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return o;
    }

    /** The service list, each component pointed at this server (https and http addresses for each port key). */
    private Object services(PlatformServer.Request r) {
        r.session();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.services) {
            JsonObject d = e.getAsJsonObject();
            String id = d.get("componentId").getAsString(), type = d.get("serviceType").getAsString();
            String node = d.has("nodeCode") ? d.get("nodeCode").getAsString() : id + "_" + type;
            if (!matches(r.query.get("componentId"), id) || !matches(r.query.get("serviceType"), type)
                    || !matches(r.query.get("serviceNodeCode"), node)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("componentId", id);
            o.addProperty("serviceType", type);
            o.addProperty("componentVersion", d.get("version").getAsString());
            o.addProperty("serviceNodeCode", node);
            JsonObject context = new JsonObject();
            context.addProperty("key", "@context");
            context.addProperty("value", d.has("context") ? d.get("context").getAsString() : "/" + id);
            JsonArray configs = new JsonArray();
            configs.add(context);
            o.add("serviceConfigs", configs);
            JsonArray addresses = new JsonArray();
            JsonArray ports = d.has("ports") ? d.getAsJsonArray("ports") : new JsonArray();
            if (ports.size() == 0) ports.add("webPort");
            for (JsonElement port : ports) {
                for (String scheme : new String[]{"https", "http"}) {
                    JsonObject a = new JsonObject();
                    a.addProperty("key", port.getAsString());
                    a.addProperty("netProtocol", scheme);
                    a.addProperty("IP", r.host);
                    a.addProperty("domainName", r.host);
                    a.addProperty("port", "https".equals(scheme) ? s.httpsPort : s.httpPort);
                    a.addProperty("context", context.get("value").getAsString());
                    addresses.add(a);
                }
            }
            o.add("serviceAddresses", addresses);
            out.add(o);
        }
        return list(out);
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private Object keepAlive(PlatformServer.Request r) {
        if (!s.sessions.containsKey(String.valueOf(r.str("CTGT")))) throw new PlatformServer.Fail("0x0390002", "not logged in", null);
        JsonObject o = new JsonObject();
        o.addProperty("period", rule("keepAliveSeconds"));
        return o;
    }

    private Object logout(PlatformServer.Request r) {
        PlatformServer.Session session = s.sessions.remove(String.valueOf(r.str("CTGT")));
        if (session == null) throw new PlatformServer.Fail("0x0390002", "not logged in", null);
        s.tokens.values().removeIf(t -> t == session);
        return null;
    }

    private Object appVersion(PlatformServer.Request r) {
        JsonObject o = data.getAsJsonObject("appVersion").deepCopy();
        for (String k : new String[]{"address", "helpUrl"}) {
            if (o.get(k).getAsString().startsWith("/")) o.addProperty(k, r.origin() + o.get(k).getAsString());
        }
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private int rule(String name) {
        return rules.get(name).getAsInt();
    }

    private static JsonObject list(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        o.addProperty("total", items.size());
        return o;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
