/*
 * Static helpers shared by the screens: blank-text and host checks, the server root, a per-install
 * id kept through PreferenceStore, request signatures, keyboard and drawing-cache handling, and a
 * whole-day difference between two timestamps. Every signature method joins its inputs in a fixed
 * order with no separator and hashes the result with md5, so swapping two arguments changes the
 * hash.
 */
package com.braratia.lite4.Controller;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braratia.lite4.R;
import com.braratia.lite4.util.TimeUtils;

import java.security.MessageDigest;
import java.util.UUID;

public class AppUtil {

    public static boolean isBlank(String str) {
        // Whitespace-only text counts as blank, so null, "" and "   " all give true, because trim
        // also strips tabs and newlines.
        return str == null || str.trim().length() == 0;
    }

    /** Server root without a trailing slash; callers append "/api/...". */
    public static String getBaseUrl(Context context) {
        return context.getString(R.string.base_url);
    }

    /** Whether link is on the host of one of the pages, ignoring case; a null page matches nothing. */
    public static boolean isOnHostOf(String link, String... pages) {
        // A relative or scheme-less link has no host, and a null host makes every comparison below
        // fail, so such a link always returns false.
        String host = Uri.parse(link).getHost();
        for (String page : pages) {
            // Only hosts are compared, so scheme, path and query differences are ignored; a page
            // whose own host is null never matches, because equalsIgnoreCase(null) is false.
            if (host != null && page != null && host.equalsIgnoreCase(Uri.parse(page).getHost())) return true;
        }
        return false;
    }

    /** An id made once per install and kept in the preferences. */
    public static String getUuid(Context context) {
        PreferenceStore uuidStore = new PreferenceStore(context, "UUID");
        String uuid = uuidStore.getContent();
        // getContent gives "" when nothing is stored, so the first call on a fresh install creates
        // and saves the id, and every later call reads the same one back.
        if (isBlank(uuid)) {
            uuid = UUID.randomUUID().toString();
            uuidStore.setContent(uuid);
        }
        return uuid;
    }

    public static String getShareTip(Context context, String title, String link) {
        return title + "\n" + link;
    }

    public static String currentTimeSeconds() {
        // Integer division drops the milliseconds, e.g. 1999 ms gives "1".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String buildTimeSign(Context context, String token, String time) {
        return md5(token + time);
    }

    public static String buildTSign(Context context, String token, String time) {
        return md5(token + time);
    }

    public static String buildAidSign(Context context, String token, String aid) {
        return md5(token + aid);
    }

    /**
     * The fields are joined in the order token, type, gold, time with no separator, so the
     * argument order decides the hash.
     */
    public static String buildGoldSign(Context context, String token, String type, String gold, String time) {
        return md5(token + type + gold + time);
    }

    public static String buildAccountSign(Context context, String accountId, String phone, String accessToken, String deviceId) {
        return md5(accountId + phone + accessToken + deviceId);
    }

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    private static String md5(String text) {
        try {
            // A 16-byte digest becomes 32 hex characters; masking with 0xff turns a negative byte
            // such as -1 into 255, which %02x prints as "ff" instead of a sign-extended value.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Java requires every platform to support MD5 and UTF-8, so reaching this is treated
            // as a programming error and rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static void recycleDrawingCache(View view) {
        if (view != null) {
            view.destroyDrawingCache();
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view, the decor view's token still names the window, so the keyboard
            // is hidden anyway.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Whole days from t2 to t1 (both "yyyy-MM-dd HH:mm:ss"): positive when t1 is later, 0 within
     * the same 24 hours.
     */
    public static long getDayDiff(String t1, String t2, Context context) {
        long diff = TimeUtils.parseTime(t1, "yyyy-MM-dd HH:mm:ss") - TimeUtils.parseTime(t2, "yyyy-MM-dd HH:mm:ss");
        // Integer division truncates toward zero: 47 hours apart gives 1, and -47 hours gives -1.
        return diff / (24 * 60 * 60 * 1000L);
    }
}
