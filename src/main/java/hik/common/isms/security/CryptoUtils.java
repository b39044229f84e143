/*
 * Static helpers for hex and Base64 encoding, SHA digests and symmetric encryption on byte arrays.
 * Every encrypt and decrypt path ends in cipherCrypt, which builds the key and Cipher from the
 * given names and returns null instead of throwing on bad input or any failure; digest likewise
 * returns null. bytesToHex writes uppercase hex, and hexToBytes reads either case and ignores
 * spaces.
 */
package hik.common.isms.security;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密的工具类
 */
public final class CryptoUtils {

    /**
     * 二进制转十六进制的字符数组
     */
    private static final char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Base64编码
     *
     * @param data 原始二进制数据
     * @return Base64后的二进制数据
     */
    private static byte[] base64Encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Writes two uppercase hex digits per byte, high nibble first; null or empty input gives an
     * empty string, not null.
     */
    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        int length = data.length;
        if (length <= 0) {
            return "";
        }
        char[] result = new char[length << 1];
        int j = 0;
        for (int i = 0; i < length; i++) {
            // The mask is needed because >> sign-extends: byte 0xA5 is -91 and shifts to 0xFA, and
            // masking leaves 10, giving 'A'; the low nibble 5 then gives '5'.
            result[j++] = hexChars[(data[i] >> 4) & 0x0F];
            result[j++] = hexChars[data[i] & 0x0F];
        }
        return new String(result);
    }

    /**
     * Gives 0 to 15 for an uppercase hex digit and -1 for any other character, so callers
     * uppercase the text first.
     */
    private static byte hexCharToNibble(char ch) {
        return (byte) "0123456789ABCDEF".indexOf(ch);
    }


    /**
     * The AES wrappers fix only the key algorithm name; transMode is the full Cipher
     * transformation, and ivBytes may be null or empty for modes that take no IV.
     */
    public static byte[] decryptAes(byte[] data, byte[] keyBytes, String transMode, byte[] ivBytes) {
        return cipherCrypt(data, keyBytes, "AES", transMode, ivBytes, false);
    }

    public static byte[] encryptAes(byte[] data, byte[] keyBytes, String transMode, byte[] ivBytes) {
        return cipherCrypt(data, keyBytes, "AES", transMode, ivBytes, true);
    }

    public static byte[] encryptAesBase64(byte[] data, byte[] keyBytes, String transMode, byte[] ivBytes) {
        byte[] encrypted = encryptAes(data, keyBytes, transMode, ivBytes);
        return encrypted == null ? null : base64Encode(encrypted);
    }


    /**
     * 对数据进行SHA-256哈希摘要.
     *
     * @param data 原始二进制数据
     * @return 摘要后的二进制数据
     */
    public static byte[] sha256(byte[] data) {
        return digest(data, "SHA-256");
    }

    /**
     * 对数据进行SHA-384哈希摘要.
     *
     * @param data 原始二进制数据
     * @return 摘要后的二进制数据
     */

    public static byte[] sha384(byte[] data) {
        return digest(data, "SHA-384");
    }


    /**
     * 对数据进行哈希摘要.
     *
     * @param data      需要摘要的二进制数据
     * @param algorithm 摘要算法
     * @return 摘要后的二进制数据
     */
    private static byte[] digest(byte[] data, String algorithm) {
        if (data == null || data.length <= 0) {
            return null;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uppercases and strips spaces, then reads characters in pairs; an odd trailing character is
     * dropped because bytesLength rounds down, e.g. "a1 f" becomes "A1F" and yields the single
     * byte 0xA1.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        String hexString = hex.toUpperCase().replace(" ", "");
        int bytesLength = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] bytes = new byte[bytesLength];

        for (int i = 0; i < bytesLength; ++i) {
            bytes[i] = (byte) (CryptoUtils.hexCharToNibble(hexChars[i * 2]) << 4 | CryptoUtils.hexCharToNibble(hexChars[i * 2 + 1]));
        }

        return bytes;
    }


    /**
     * Returns null for null or empty data or key, and for any Throwable raised while building the
     * key or running the cipher, so callers need only a null check.
     */
    private static byte[] cipherCrypt(byte[] data, byte[] keyBytes, String keyAlg, String transMode, byte[] ivBytes, boolean enc) {
        if (data != null && data.length != 0) {
            if (keyBytes != null && keyBytes.length != 0) {
                try {
                    SecretKey secretKey;
                    // A DES key goes through DESKeySpec and a SecretKeyFactory; any other
                    // algorithm wraps the raw bytes, so for AES the key length picks the variant:
                    // 16, 24 or 32 bytes.
                    if ("DES".equals(keyAlg)) {
                        DESKeySpec keySpec = new DESKeySpec(keyBytes);
                        SecretKeyFactory desFactory = SecretKeyFactory.getInstance(keyAlg);
                        secretKey = desFactory.generateSecret(keySpec);
                    } else {
                        secretKey = new SecretKeySpec(keyBytes, keyAlg);
                    }

                    Cipher cipher = Cipher.getInstance(transMode);
                    // The IV is passed only when it is non-empty; enc selects encryption when true
                    // and decryption when false.
                    if (ivBytes != null && ivBytes.length != 0) {
                        cipher.init(enc ? 1 : 2, secretKey, new IvParameterSpec(ivBytes));
                    } else {
                        cipher.init(enc ? 1 : 2, secretKey);
                    }

                    return cipher.doFinal(data);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
