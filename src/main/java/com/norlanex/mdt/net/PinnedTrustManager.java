/*
 * Checks a server certificate chain against a fixed set of pinned fingerprints. The constructor
 * decodes three 44-character pins from keyChars through decryptString, at offsets 0, 44 and 88.
 * checkServerTrusted walks the chain from the leaf, checking each certificate's validity and its
 * link to the previous one, and compares each fingerprint with the pins. When no pin is accepted,
 * it writes an entry to ConfigRegistry and throws a CertificateException that lists the pins.
 * Client checks and accepted-issuer queries are not supported.
 */
package com.norlanex.mdt.net;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * An X509TrustManager implementation that performs pin validation.
 */
public final class PinnedTrustManager implements X509TrustManager {

    /**
     * The list of trusted fingerprint values for pinned certificates.
     */
    private final List<String> pins;
    /**
     * Shared static counters rewritten mod 128 by every method; the only branch that depends on
     * them is the parity test in checkServerTrusted.
     */
    private static int cursor;
    private static int guardTemp = 1;
    /**
     * keyChars holds every encoded string back to back, each addressed by a start offset; keyMask
     * is mixed into every character during decoding.
     */
    private static long keyMask = -5979436026537963616L;
    private static char[] keyChars = {};

    /**
     * Constructor for PinnedTrustManager.
     */
    public PinnedTrustManager() {
        // Create a list of accepted pins
        this.pins = Arrays.asList(
                decryptString(44, 0, '\0').intern(),
                decryptString(44, 44, '\0').intern(),
                decryptString(44, 88, '\0').intern()
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void checkClientTrusted(final X509Certificate[] chain,
                                         final String authType) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void checkServerTrusted(final X509Certificate[] chain,
                                         final String authType)
            throws CertificateException {

        int guard = cursor + 97;
        guardTemp = guard % 128;
        // Check that the certificate chain has entries.
        if (chain.length == 0) {
            // An empty chain fails with IllegalArgumentException rather than CertificateException,
            // before any pin lookup.
            throw new IllegalArgumentException(decryptString(37, 132, '\u8ff7').intern());
        }

        // Iterate over the certificate chain and check whether a certificate is pinned
        boolean pinValid = false;
        final int chainLength = chain.length;
        cursor = (guardTemp + 47) % 128;
        // The loop stops at the first pinned certificate, so later certificates are never checked;
        // for a chain of leaf, intermediate and root with the intermediate pinned, the root is not
        // examined.
        for (int index = 0; index < chainLength; index++) {
            chain[index].checkValidity();
            if (index > 0) {
                // Each certificate is verified against the one after it, which requires the chain
                // to be ordered leaf first.
                verifyIssuedBy(chain[index - 1], chain[index]);
            }
            final CertificateFingerprint fp
                    = new CertificateFingerprint(chain[index]);
            new StringBuilder().append(decryptString(8, 169, '\0').intern()).append(fp.toString());
            TextPool.reset();
            // List.contains compares with String.equals, so the fingerprint's string form must
            // match a pin exactly.
            if (!this.pins.contains(fp.toString())) {
                cursor = (guardTemp + 1) % 128;
                continue;
            }
            guard = cursor + 3;
            guardTemp = guard % 128;
            if (guard % 2 != 0) {
                decryptString(9, 177, '\u2bf4').intern();
                TextPool.reset();
                pinValid = true;
            } else {
                decryptString(3, 21355, '\u2bf4').intern();
                TextPool.reset();
            }
            break;
        }

        // throws an exception if no pin matched
        if (!pinValid) {
            // The registry entry is written before the exception, so it is recorded even if the
            // caller handles the failure.
            ConfigRegistry.instance.put(decryptString(3, 186, '\0').intern(), 1);
            throw new CertificateException(decryptString(36, 189, '\0').intern() + this.pins.toString() + decryptString(1, 225, '\u1f82').intern());
        }
        cursor = (guardTemp + 117) % 128;
    }

    /**
     * Checks that a certificate names the given issuer and carries its signature.
     */
    private static void verifyIssuedBy(final X509Certificate cert, final X509Certificate issuer)
            throws CertificateException {
        // Names are compared before the signature so that a misordered chain gets its own message;
        // signature failures are wrapped so callers only see CertificateException.
        if (!cert.getIssuerX500Principal().equals(issuer.getSubjectX500Principal())) {
            throw new CertificateException("Certificate chain is not in issuing order");
        }
        try {
            cert.verify(issuer.getPublicKey());
        } catch (final GeneralSecurityException e) {
            throw new CertificateException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Callers asking for accepted issuers get an exception, not an empty array.
        throw new UnsupportedOperationException();
    }

    /**
     * Converts this instance to its string value.
     *
     * @return the string representation of this instance
     */
    @Override
    public final String toString() {
        final String n = decryptString(33, 226, '\ued2d').intern();
        final String result = n + this.pins.toString()
                + decryptString(1, 259, '\u85d8').intern();
        int guard = guardTemp + 83;
        cursor = guard % 128;
        return result;
    }

    /**
     * Character i is keyChars[startPos + i] XOR (i * keyMask) XOR xorKey2, cut to 16 bits by the
     * cast; for i = 0 the mask term is zero, so only xorKey2 applies.
     */
    private static String decryptString(final int strLen, final int startPos, final char xorKey2) {
        int guard = guardTemp + 7;
        cursor = guard % 128;
        char[] chars = new char[strLen];
        for (int index = 0; index < strLen; ++index) {
            guardTemp = (cursor + 9) % 128;
            chars[index] = (char) ((keyChars[index + startPos] ^ (index * keyMask)) ^ xorKey2);
        }
        final String value = new String(chars);
        guardTemp = (cursor + 121) % 128;
        return value;
    }
}
