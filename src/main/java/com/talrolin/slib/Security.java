/*
 * Validates a purchase in three steps: reject empty input, decode the Base64 key into an RSA
 * public key, then verify the Base64 signature over the data's bytes. A bad key, signature or
 * encoding ends in false with a log line. Only a missing RSA algorithm ends in an exception.
 */
package com.talrolin.slib;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's data against its signature with the app's public key (SHA1withRSA). With
 * no key, or a key that does not decode, every purchase is refused.
 */
public class Security {
    private static final String TAG = "Security";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    public static boolean verifyPurchase(String base64PublicKey, String signedData,
                                         String signature) throws IOException {
        // TextUtils.isEmpty is true for null as well as "", so null arguments also return false
        // here.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey)
                || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is caught below
            // as a failed check.
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            // The key must be an X.509 SubjectPublicKeyInfo encoding; anything else throws
            // InvalidKeySpecException.
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));

            Signature signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
            signatureAlgorithm.initVerify(publicKey);
            // getBytes uses the platform's default charset, which on Android is UTF-8; the check
            // must run over exactly the bytes that were signed.
            signatureAlgorithm.update(signedData.getBytes());
            // A signature that does not match returns false; one that cannot be parsed may throw
            // SignatureException, which is also caught.
            return signatureAlgorithm.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            // RSA is available on every device, so this does not happen.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | InvalidKeyException | SignatureException
                | IllegalArgumentException e) {
            Log.e(TAG, "Purchase verification failed: " + e);
            return false;
        }
    }
}
