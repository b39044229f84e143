/*
 * Derives AES key and IV pairs from Diffie-Hellman or elliptic-curve agreements and uses them to
 * encrypt and decrypt text. For classic DH, generateKeyParams gets p and g once from a native
 * routine, caches them and makes a client key pair. deriveSharedKey combines a PKCS#8 private key
 * with a hex public value, hashes the secret with SHA-256 and splits the digest into key and IV.
 * The ECDH path takes the shared bytes from EncryptionUtil and splits a SHA-384 digest instead.
 * The encrypt and decrypt wrappers default to AES/CBC/PKCS5Padding and delegate to CryptoUtils.
 */
package hik.common.isms.security;

import android.text.TextUtils;
import android.util.Log;

import hik.common.hi.encryption.EncryptionUtil;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

/**
 * DH密钥交换的工具类.
 */
public class DHUtils {

    static {
        // These load in this order before any native call; if one library is missing, loadLibrary
        // throws and DHUtils cannot be initialized.
        System.loadLibrary("crypto");
        System.loadLibrary("ssl");
        System.loadLibrary("hpr");
        System.loadLibrary("DHUtils");
    }

    /**
     * 生成一个随机的加密密钥, 获取随机uuid的一部分, 作为加密密钥
     *
     * @return 一个随机的密钥
     */
    public static byte[] randomKeyBytes() {
        // The UUID has 32 hex characters; characters 2 through 17 give 16 ASCII bytes, which is a
        // 16-byte AES-128 key.
        return randomUuid().substring(2, 18).getBytes();
    }


    /**
     * 随机生成一个UUID.
     *
     * @return 去除-后的uuid
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }


    /**
     * Elliptic Curve Diffie-Hellman密钥生成
     */
    public static synchronized String generateEcdhKey(int code) {
        // Synchronized on the class, so it never runs at the same time as ecdhSplitKey or
        // generateKeyParams.
        return EncryptionUtil.generateECDHKey(code);
    }

    /**
     * Needs a non-empty secret: sha384 returns null for null or empty input, and digest.length
     * would then throw.
     */
    private static KeyIvPair hashAndSplit(byte[] secret) {
        // SHA-384 摘要
        byte[] digest = CryptoUtils.sha384(secret);

        // 分离密钥和IV
        byte[] iv = new byte[16];
        // SHA-384 gives 48 bytes, so the key takes the first 32 and the IV the last 16.
        byte[] key = new byte[digest.length - iv.length];

        for (int i = digest.length - 1; i >= 0; i--) {
            if (i < digest.length - iv.length) {
                key[i] = digest[i];
            } else {
                // The index shift maps the tail onto iv: i = 47 lands in iv[15] and i = 32 in
                // iv[0], while i = 31 stays at key[31].
                iv[i - digest.length + iv.length] = digest[i];
            }
        }

        return new KeyIvPair(key, iv);
    }

    /**
     * Elliptic Curve算法生成密钥和IV
     * 注：ECDH - Elliptic Curve
     *
     * @param ecdheShareKeyString 分享KEY
     * @return {@link KeyIvPair}
     */
    public static synchronized KeyIvPair ecdhSplitKey(String ecdheShareKeyString) {
        // The original shared bytes from EncryptionUtil go through hashAndSplit, so the result is
        // a 32-byte key and a 16-byte IV.
        return hashAndSplit(EncryptionUtil.generateECDHShareKey(ecdheShareKeyString).getShareKeyOriginal());
    }


    /**
     * 派生共享密钥。
     *
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws InvalidKeyException
     */
    public static KeyIvPair deriveSharedKey(String clientPublicKeyString, String serverPublicPString, String serverPublicGString, byte[] clientPrivateKey)
        throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {

        // p, g and the public value are all parsed as hex; a null or non-hex string throws before
        // any key work starts.
        BigInteger dhUP = new BigInteger(serverPublicPString, 16);
        BigInteger dhUG = new BigInteger(serverPublicGString, 16);
        KeyFactory dhUKeyFactory = KeyFactory.getInstance("DH");
        // clientPublicKeyString is used as the public value Y, which is paired with the given
        // private key in the agreement under the same p and g.
        DHPublicKeySpec dhUPublicKeySpec = new DHPublicKeySpec(new BigInteger(clientPublicKeyString, 16), dhUP, dhUG);
        DHPublicKey dhUPublicKey = (DHPublicKey) dhUKeyFactory.generatePublic(dhUPublicKeySpec);
        X509EncodedKeySpec x509SpecDhPub = new X509EncodedKeySpec(dhUPublicKey.getEncoded());
        PublicKey agreementDhPub = dhUKeyFactory.generatePublic(x509SpecDhPub);

        // clientPrivateKey must be PKCS#8 bytes, such as the getEncoded output that
        // createKeyParams stores in privateKey.
        DHPrivateKey dhUPrivateKey = (DHPrivateKey) dhUKeyFactory.generatePrivate(new PKCS8EncodedKeySpec(clientPrivateKey));

        KeyAgreement keyAgreement = KeyAgreement.getInstance(dhUKeyFactory.getAlgorithm());
        keyAgreement.init(dhUPrivateKey);
        // true marks this as the final phase, since a two-party agreement has only one.
        keyAgreement.doPhase(agreementDhPub, true);

        // SHA-256 摘要后分离密钥和IV
        byte[] digest = CryptoUtils.sha256(keyAgreement.generateSecret());
        byte[] iv = new byte[16];
        // SHA-256 gives 32 bytes, split into a 16-byte key and a 16-byte IV; e.g. i = 31 goes to
        // iv[15] and i = 15 to key[15].
        byte[] key = new byte[digest.length - iv.length];

        for (int i = digest.length - 1; i >= 0; i--) {
            if (i < digest.length - iv.length) {
                key[i] = digest[i];
            } else {
                iv[i - digest.length + iv.length] = digest[i];
            }
        }

        return new KeyIvPair(key, iv);
    }


    /**
     * 对加密数据进行解码，然后使用AES算法解密。
     *
     * @param encryptedText 加密后的字符串
     * @param aesKey        AES密钥
     * @param aesIv         AES初始化向量
     * @return 解密后的字符串
     */
    public static String decryptAes(String encryptedText, byte[] aesKey, byte[] aesIv) {
        return decryptWithCipher(encryptedText, aesKey, aesIv, "AES/CBC/PKCS5Padding");
    }


    /**
     * 使用给定的算法和密钥对加密数据进行解密。
     *
     * @param encryptedText 加密后的字符串
     * @param aesKey        AES密钥
     * @param aesIv         AES初始化向量
     * @param algorithm     加密算法
     * @return 解密后的字符串
     */
    public static String decryptWithCipher(String encryptedText, byte[] aesKey, byte[] aesIv, String algorithm) {
        // StringCodec turns the text into ciphertext bytes; a null from CryptoUtils covers empty
        // input, a bad key or a failed decrypt.
        byte[] encrypted = StringCodec.decode(encryptedText);
        byte[] decrypted = CryptoUtils.decryptAes(encrypted, aesKey, algorithm, aesIv);

        if (decrypted == null) {
            Log.e("DHUtils", "decrypt return null");
            return null;
        }

        // The plaintext bytes are read with the platform default charset, the same one getBytes()
        // uses in encryptToBase64WithCipher.
        String result = new String(decrypted);
        if (!TextUtils.isEmpty(result)) {
            Log.e("DHUtils", "__$$__$$$$$$__&&&&&&&_decrypt: success__$$__$$$$$$__&&&&&&&_");
        }
        return result;
    }


    /**
     * 派生共享密钥并解密数据。
     *
     * @param encryptedText        加密后的字符串
     * @param clientPublicKeyBytes 公钥
     * @param serverPublicPBytes   DH素数
     * @param serverPublicGBytes   DH基数
     * @param clientPrivateKey     客户端私钥
     * @return 解密后的字符串
     * @throws NoSuchAlgorithmException  不支持的加密算法
     * @throws InvalidKeySpecException   无效的密钥规范
     * @throws InvalidKeyException       无效的密钥
     */
    public static String decryptDh(String encryptedText, String clientPublicKeyBytes, String serverPublicPBytes, String serverPublicGBytes, byte[] clientPrivateKey) throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
        return decryptDhWithCipher(encryptedText, clientPublicKeyBytes, serverPublicPBytes, serverPublicGBytes, clientPrivateKey, "AES/CBC/PKCS5Padding");
    }


    /**
     * 派生共享密钥, 并使用给定的算法对加密数据进行解密。
     *
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws InvalidKeyException
     */
    public static String decryptDhWithCipher(String encryptedText, String clientPublicKeyBytes, String serverPublicPBytes, String serverPublicGBytes, byte[] clientPrivateKey, String algorithm)
        throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {

        // Key derivation exceptions reach the caller, while a failed decrypt returns null.
        KeyIvPair aesKeyIv = deriveSharedKey(clientPublicKeyBytes, serverPublicPBytes, serverPublicGBytes, clientPrivateKey);
        return decryptWithCipher(encryptedText, aesKeyIv.key, aesKeyIv.iv, algorithm);
    }


    /**
     * 对十六进制加密数据解码，然后使用AES算法解密。
     *
     * @param encryptedHex 加密后的十六进制字符串
     * @param key          AES密钥
     * @param iv           AES初始化向量
     * @return 解密后的字节数组
     */
    public static byte[] decryptHexToBytes(String encryptedHex, byte[] key, byte[] iv) {
        return decryptHexWithCipher(encryptedHex, key, iv, "AES/CBC/PKCS5Padding");
    }

    /**
     * 对十六进制加密数据解码，然后使用给定的算法和密钥解密。
     *
     * @param encryptedHex 加密后的十六进制字符串
     * @param key          AES密钥
     * @param iv           AES初始化向量
     * @return 解密后的字节数组
     */
    public static byte[] decryptHexWithCipher(String encryptedHex, byte[] key, byte[] iv, String algorithm) {
        // Null or empty hex becomes null bytes, and cipherCrypt turns those into a null result.
        byte[] encrypted = CryptoUtils.hexToBytes(encryptedHex);
        return CryptoUtils.decryptAes(encrypted, key, algorithm, iv);
    }


    /**
     * 使用AES算法加密字符串。
     *
     * @param content  原始字符串
     * @param aesKey   AES密钥
     * @param aesIv    AES初始化向量
     * @return 加密后的字符串（Base64编码）
     */
    public static String encryptToBase64(String content, byte[] aesKey, byte[] aesIv) {
        return encryptToBase64WithCipher(content, aesKey, aesIv, "AES/CBC/PKCS5Padding");
    }

    /**
     * 使用给定的算法和密钥加密数据并进行Base64编码。
     *
     * @param content   原始字符串
     * @param aesKey    AES密钥
     * @param aesIv     AES初始化向量
     * @param algorithm 加密算法
     * @return 加密后的字符串（Base64编码）
     */
    public static String encryptToBase64WithCipher(String content, byte[] aesKey, byte[] aesIv, String algorithm) {
        // content must be non-null because getBytes() is called on it; the result is single-line
        // Base64 text, or null if encryption fails.
        byte[] encryptedBytes = CryptoUtils.encryptAesBase64(content.getBytes(), aesKey, algorithm, aesIv);
        return encryptedBytes == null ? null : new String(encryptedBytes);
    }

    /**
     * 加密字节数组。
     *
     * @param dataBytes 原始字节数组
     * @param aesKey    AES密钥
     * @param aesIv     AES初始化向量
     * @return 加密后的十六进制字符串
     */
    public static String encryptToHex(byte[] dataBytes, byte[] aesKey, byte[] aesIv) {
        return encryptToHexWithCipher(dataBytes, aesKey, aesIv, "AES/CBC/PKCS5Padding");
    }

    /**
     * 使用给定的算法和密钥加密数据并进行Hex编码。
     *
     * @param dataBytes 原始字节数组
     * @param aesKey    AES密钥
     * @param aesIv     AES初始化向量
     * @param algorithm 加密算法
     * @return 加密后的十六进制字符串
     */
    public static String encryptToHexWithCipher(byte[] dataBytes, byte[] aesKey, byte[] aesIv, String algorithm) {
        byte[] encryptedBytes = CryptoUtils.encryptAes(dataBytes, aesKey, algorithm, aesIv);
        // A failed encryption yields an empty string, not null, because bytesToHex maps null to
        // "".
        return CryptoUtils.bytesToHex(encryptedBytes);
    }


    // region 非ecdh模式的密钥生成

    private static DHKeyParams keyParams;

    /**
     * 生成客户端的公钥和私钥参数.
     * <p>
     * 首次调用时由native方法生成p和g, 再用它们生成客户端的密钥对.
     */
    public static synchronized DHKeyParams generateKeyParams() {
        // Native code makes p and g only once, and they are cached; each call still makes a fresh
        // key pair over them and returns null if that fails.
        if (keyParams == null) {
            DHKeyParams params = new DHKeyParams();
            generateKey(params);
            keyParams = params;
        }

        int keyLen = 512;
        return createKeyParams(keyLen);
    }

    /**
     * native方法, 生成Diffie-Hellman密钥参数
     */
    private static native String generateKey(DHKeyParams keyParams);


    private static DHKeyParams createKeyParams(int keyLen) {
        try {
            long startTime = System.currentTimeMillis();
            KeyPairGenerator aliceKpairGen = KeyPairGenerator.getInstance("DH");
            // Reads p and g from the cached static keyParams, so generateKeyParams must fill it
            // before this runs.
            DHParameterSpec dhSkipParamSpec = new DHParameterSpec(new BigInteger(keyParams.p, 16), new BigInteger(keyParams.g));
            aliceKpairGen.initialize(dhSkipParamSpec);

            KeyPair aliceKpair = aliceKpairGen.generateKeyPair();
            DHPrivateKey dhClientPrivateKey = (DHPrivateKey) aliceKpair.getPrivate();
            DHPublicKey dhClientPublicKey = (DHPublicKey) aliceKpair.getPublic();
            DHParameterSpec params = (dhClientPublicKey.getParams());
            BigInteger p = params.getP();
            BigInteger g = params.getG();

            // This local shadows the static keyParams, so the cache keeps only the native p and g;
            // the returned object holds the hex Y, p and g and the PKCS#8 private key.
            DHKeyParams keyParams = new DHKeyParams(dhClientPrivateKey.getEncoded(), dhClientPublicKey.getY().toString(16), p.toString(16), g.toString(16));

            Log.e("DHUtils", "程序生成时间： " + (System.currentTimeMillis() - startTime) + "ms");
            return keyParams;
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }
    // endregion

}
