/*
 * Resolves a Uri to a file path: a file uri gives its path directly, a content uri is queried for
 * the media DATA column, and any other scheme gives null.
 */
package com.braratia.lite4.Controller;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtil {

    /** The file path behind a file:// or content:// (media store) uri, or null when none is known. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read; a missing DATA column throws, is caught below
                    // and ends in null.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor even when the return inside try has
                // already run.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
