/*
 * Encodes a bitmap as JPEG at full quality in memory; any transparency is lost because JPEG has no
 * alpha channel.
 */
package com.braratia.lite4.Controller;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageBytes {

    /** The bitmap as JPEG bytes. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
