/*
 * Holds one Diffie-Hellman key set: the encoded private key bytes, plus the public value, prime
 * and generator as strings.
 */
package hik.common.isms.security;

import java.util.Arrays;

/**
 * Diffie-Hellman 密钥交换参数
 */
public class DHKeyParams {
    /**
     * DH 私钥
     */
    public byte[] privateKey;

    /**
     * DH 公钥
     */
    public String publicKey;

    /**
     * DH 素数
     */
    public String p;

    /**
     * DH 生成器
     */
    public String g;

    @Override
    public String toString() {
        return "DHKeyParams{" +
            "privateKey=" + Arrays.toString(privateKey) +
            ", publicKey='" + publicKey + '\'' +
            ", p='" + p + '\'' +
            ", g='" + g + '\'' +
            '}';
    }


    /**
     * generateKeyParams passes an empty instance to the native generateKey, and createKeyParams
     * then reads p and g from it.
     */
    public DHKeyParams() {
    }

    public DHKeyParams(byte[] privateKey, String publicKey, String p, String g) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.p = p;
        this.g = g;
    }
}
