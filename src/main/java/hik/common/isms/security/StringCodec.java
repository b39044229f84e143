package hik.common.isms.security;

import android.util.Base64;

/**
 * The text form of the ciphertexts the server sends: Base64.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.DEFAULT);
    }
}
