package hik.common.isms.security;

import android.util.Base64;

/**
 * Text form of encrypted data: Base64 without line breaks, the form CryptoUtils.encryptAesBase64 writes.
 */
final class StringCodec {

    private StringCodec() {
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
