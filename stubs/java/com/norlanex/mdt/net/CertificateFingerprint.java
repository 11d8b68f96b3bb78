// Stand-in for the ad SDK's certificate pin (com.norlanex.mdt.net.CertificateFingerprint): Base64 of the SHA-256 of the public key.
package com.norlanex.mdt.net;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

final class CertificateFingerprint {
    private final String pin;

    CertificateFingerprint(X509Certificate certificate) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
            this.pin = Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The 44-character pin.
     */
    @Override
    public String toString() {
        return pin;
    }
}
