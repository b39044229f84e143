// Stand-in for the platform's storage services: the data-key negotiation and storage device list (sac), and the
// picture and video storage nodes (HikCStor, ISAPI storage); what is uploaded is kept in memory.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key negotiation: the client's EC public key (P-256, Base64 of X.509) and this server's make a shared secret whose
 * SHA-384 splits into an AES-256 key (first 32 bytes) and IV (last 16). The device list sends a fresh data key
 * encrypted with them (header SecuDK, hex) and each device's secret key encrypted with the data key (Base64).
 * A video download is redirected to the node's other host name; there it needs the request's own Authorization.
 */
final class Asw {
    private static final String NODE = "127.0.0.1";
    private final PlatformServer s;
    private final Map<String, byte[][]> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    static void register(PlatformServer s) {
        new Asw(s).paths();
    }

    private Asw(PlatformServer s) {
        this.s = s;
        JsonObject data = new JsonObject();
        JsonArray services = new JsonArray();
        JsonObject sac = new JsonObject();
        sac.addProperty("componentId", "sac");
        sac.addProperty("serviceType", "sac");
        sac.addProperty("version", "1.1.0");
        services.add(sac);
        data.add("services", services);
        s.services(data);
    }

    private void paths() {
        s.post("/sac/service/rs/v1/res/dataKeys", r -> negotiate(r, sessions, "CurveType", new JsonPrimitive(1)));
        s.get("/sac/service/rs/v1/record/serviceInfos/storageDeviceList", this::devices);
        s.get("/HikCStor/PoolList", r -> json("{\"list\":[{\"PoolId\":\"pool-1\",\"PoolName\":\"Records\",\"PoolType\":\"0\",\"FreeSize\":\"1073741824\"}]}"));
        s.get("/HikCStor/BestNode", r -> json("{\"GatewayIP\":\"" + NODE + "\",\"GatewayPort\":\"" + s.httpPort + "\",\"Token\":\"node-token\"}"));
        s.post("/HikCStor/Picture/Write", r -> json("{\"PictureUrl\":\"/HikCStor/Picture/Read?key=" + store(r, "Picture") + "\"}"));
        s.get("/HikCStor/Picture/Read", r -> read(r.query.get("key"), "image/jpeg"));
        s.post("/ISAPI/Storage/video/write", r -> json("{\"url\":\"" + store(r, "data") + "?range=20261201T000000000-20261201T000015000\"}"));
        s.get("/ISAPI/Storage/videoStream/download", this::download);
    }

    private static PlatformServer.Raw json(String body) {
        return new PlatformServer.Raw(200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Also Dm's key exchange: keeps the AES key and IV under a new SecuSID; the answer has this server's key and the given field. */
    static PlatformServer.Raw negotiate(PlatformServer.Request r, Map<String, byte[][]> sessions, String name, JsonPrimitive value) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = generator.generateKeyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(pair.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(r.str("PublicKey")))), true);
        byte[] digest = MessageDigest.getInstance("SHA-384").digest(agreement.generateSecret());
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, new byte[][]{Arrays.copyOf(digest, 32), Arrays.copyOfRange(digest, 32, 48)});
        JsonObject o = new JsonObject();
        o.add(name, value);
        o.addProperty("PublicKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        o.addProperty("AES-param", "AES256/CBC/PKCS5Padding");
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", "0");
        envelope.addProperty("msg", "");
        envelope.add("data", o);
        return new PlatformServer.Raw(200, "application/json", envelope.toString().getBytes(StandardCharsets.UTF_8)).header("SecuSID", sid);
    }

    private static byte[] aes(byte[] data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private Object devices(PlatformServer.Request r) throws Exception {
        byte[][] keyIv = sessions.get(r.header("SecuSID"));
        if (keyIv == null) throw new PlatformServer.Fail("0x03d80004", "no negotiated key", null);
        byte[] dk = new byte[32];
        random.nextBytes(dk);
        JsonObject domain = new JsonObject();
        domain.addProperty("netDomainID", 1);
        domain.addProperty("deviceIP", NODE);
        domain.addProperty("picUploadPort", s.httpPort);
        domain.addProperty("picDownloadPort", s.httpPort);
        JsonArray domains = new JsonArray();
        domains.add(domain);
        JsonObject device = new JsonObject();
        device.addProperty("deviceID", "svr-asw");
        device.addProperty("bicDeviceID", "svr-asw");
        device.addProperty("deviceName", "Record storage");
        device.addProperty("deviceType", 3);
        device.addProperty("accessKey", "asw-access");
        device.addProperty("secretKey", Base64.getEncoder().encodeToString(aes("asw-secret".getBytes(StandardCharsets.UTF_8), dk, keyIv[1])));
        device.add("NetDomainList", domains);
        JsonArray list = new JsonArray();
        list.add(device);
        JsonObject o = new JsonObject();
        o.add("DeviceInfo", list);
        o.addProperty("poolCount", 1);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", "0");
        envelope.addProperty("msg", "");
        envelope.add("data", o);
        return new PlatformServer.Raw(200, "application/json", envelope.toString().getBytes(StandardCharsets.UTF_8))
                .header("SecuDK", HexFormat.of().formatHex(aes(dk, keyIv[0], keyIv[1])));
    }

    /** Keeps the file part of a multipart upload and gives its key. */
    private String store(PlatformServer.Request r, String part) {
        String type = r.header("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String sep = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String chunk : body.split(java.util.regex.Pattern.quote(sep))) {
            int head = chunk.indexOf("\r\n\r\n");
            if (head < 0 || !chunk.substring(0, head).contains("name=\"" + part + "\"")) continue;
            String key = part.equals("data") ? "vid-" + stored.size() : "pic-" + stored.size();
            stored.put(key, chunk.substring(head + 4, chunk.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return key;
        }
        throw new PlatformServer.Fail("0x03d80006", "no file in the upload", null);
    }

    private PlatformServer.Raw read(String key, String type) {
        byte[] data = key == null ? null : stored.get(key);
        return data == null ? new PlatformServer.Raw(404, "text/plain", new byte[0]) : new PlatformServer.Raw(200, type, data);
    }

    private Object download(PlatformServer.Request r) {
        if (r.host.equals(NODE)) {
            String query = r.query.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).reduce((a, b) -> a + "&" + b).orElse("");
            return new PlatformServer.Raw(302, "text/plain", new byte[0])
                    .header("Location", "http://localhost:" + s.httpPort + r.path + "?" + query);
        }
        if (r.header("Authorization") == null) return new PlatformServer.Raw(401, "text/plain", new byte[0]);
        return read(r.query.get("key"), "video/mp4");
    }
}
