// Stand-in for the ad SDK's cache file naming (com.norlanex.mdt.utils.FileNameUtils): MD5 hex of the URI.
package com.norlanex.mdt.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileNameUtils {
    private FileNameUtils() {
    }

    /**
     * One URI always gives the same 32-character name made only of hex digits.
     */
    public static String toFileName(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
