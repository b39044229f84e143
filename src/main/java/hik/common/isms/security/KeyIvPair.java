/*
 * Pairs an AES key with its IV, derived from a shared secret.
 */
package hik.common.isms.security;

/**
 * AES密钥和初始化向量的对
 */
public class KeyIvPair {
    public byte[] key;
    public byte[] iv;

    public KeyIvPair(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }
}
