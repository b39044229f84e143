// Stand-in for the maker's encryption library: ECDH key agreement with the JDK. Public keys travel as Base64
// (no wrap) of the X.509 encoding; the curve code is OpenSSL's numbering (415 = prime256v1), P-256 for any other.
package hik.common.hi.encryption;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

public class EncryptionUtil {
    private static KeyPair keyPair;

    /** Makes a new key pair (kept for the next share-key call) and returns its public key. */
    public static synchronized String generateECDHKey(int curve) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec(curve == 715 ? "secp384r1" : "secp256r1"));
            keyPair = generator.generateKeyPair();
            return Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The shared secret of the last generated key pair with the peer's public key. */
    public static synchronized ECDHShareKey generateECDHShareKey(String peerPublicKey) {
        try {
            PublicKey peer = KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(peerPublicKey, Base64.NO_WRAP)));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(peer, true);
            return new ECDHShareKey(agreement.generateSecret());
        } catch (Exception e) {
            return new ECDHShareKey(null);
        }
    }

    public static class ECDHShareKey {
        private final byte[] shareKey;

        ECDHShareKey(byte[] shareKey) {
            this.shareKey = shareKey;
        }

        public byte[] getShareKeyOriginal() {
            return shareKey;
        }
    }
}
