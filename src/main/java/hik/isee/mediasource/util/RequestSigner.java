/*
 * Static helpers for timestamps, two Authorization header schemes and an ECDH key holder. Each
 * build method signs method, MD5, content type, date and resource URI joined by newlines, then
 * prefixes the signature with a scheme word and the access key. The two schemes differ only in
 * that word and in the HMAC hash they use.
 */
package hik.isee.mediasource.util;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.TimeUtils;

import okhttp3.internal.http.HttpDate;

import hik.common.isms.security.DHKeyParams;
import hik.common.isms.security.DHUtils;

import java.nio.charset.StandardCharsets;
import java.util.Date;

public class RequestSigner {

    /**
     * Despite the name, this returns OkHttp's HTTP date format in GMT, not an ISO 8601 string.
     */
    public static String currentIsoTime() {
        return HttpDate.format(new Date());
    }

    public static String formatTimestamp(long timestamp) {
        // Formats in the device's default time zone, with milliseconds and a colon-separated
        // offset such as +08:00.
        return TimeUtils.millis2String(timestamp, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
    }

    public static String reformatTimestamp(String utcTime) {
        // Converts the compact pattern to the dashed one without a zone; both steps use the
        // default time zone, so the wall-clock fields are kept.
        return TimeUtils.millis2String(TimeUtils.string2Millis(utcTime, "yyyyMMdd'T'HHmmssSSS"), "yyyy-MM-dd'T'HH:mm:ss.SSS");
    }

    // ====== hikcstor 签名/认证 ======

    public static String buildHikcstorAuthorization(String method, String md5, String contentType,
                                                    String date, String resourceUri,
                                                    String secretKey, String accessKey) {
        // The result has the form "hikcstor accessKey:signature".
        String signature = computeHikcstorSignature(method, md5, contentType, date, resourceUri, secretKey);
        return "hikcstor " + accessKey + ":" + signature;
    }

    public static String computeHikcstorSignature(String method, String md5, String contentType,
                                                  String date, String resourceUri, String secretKey) {
        // Empty parts still add their newline, so there are always five fields; for example, GET
        // with an empty md5 and type gives "GET\n\n\n" + date + "\n" + uri.
        String content = method + "\n" + md5 + "\n" + contentType + "\n" + date + "\n" + resourceUri;
        // The content is encoded as UTF-8, while the key uses the platform default charset.
        byte[] sign = EncryptUtils.encryptHmacSHA1(content.getBytes(StandardCharsets.UTF_8), secretKey.getBytes());
        // Base64 of the 20-byte HMAC-SHA1 gives a 28-character signature.
        return new String(EncodeUtils.base64Encode(sign));
    }

    // ====== storage 签名/认证（与 hikcstor 仅前缀和签名算法不同） ======

    public static String buildStorageAuthorization(String method, String md5, String contentType,
                                                   String date, String resourceUri,
                                                   String secretKey, String accessKey) {
        String signature = computeStorageSignature(method, md5, contentType, date, resourceUri, secretKey);
        return "storage " + accessKey + ":" + signature;
    }

    public static String computeStorageSignature(String method, String md5, String contentType,
                                                 String date, String resourceUri, String secretKey) {
        String content = method + "\n" + md5 + "\n" + contentType + "\n" + date + "\n" + resourceUri;
        // Same content string as the hikcstor scheme, but HMAC-SHA256 gives 32 bytes and therefore
        // 44 Base64 characters.
        byte[] sign = EncryptUtils.encryptHmacSHA256(content.getBytes(StandardCharsets.UTF_8), secretKey.getBytes());
        return new String(EncodeUtils.base64Encode(sign));
    }

    // ====== DHKeyParams 工厂 ======

    public static DHKeyParams createKeyInfo() {
        final int KEY_SIZE_415 = 415;
        // Only the public key comes from DHUtils; the p and g fields are not given key material
        // here.
        String publicKey = DHUtils.generateEcdhKey(KEY_SIZE_415);
        DHKeyParams keyParams = new DHKeyParams();
        keyParams.publicKey = publicKey;
        keyParams.p = "";
        keyParams.g = "";
        return keyParams;
    }
}
