/*
 * Converts between plain text and Android Base64 text, using UTF-8 for the input bytes. On an
 * UnsupportedEncodingException it reports through ExceptionLogger and returns an empty string.
 */
package com.braratia.lite4.Controller;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
    public static String encode(String input, Context context) {
        String result = "";
        try {
            // Base64.DEFAULT wraps the output every 76 characters and ends it with a newline. A
            // null input throws NullPointerException, which is not caught here.
            result = new String(Base64.encode(input.getBytes("UTF-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            ExceptionLogger.reportException("Base64Utils encode 异常:" + e1.toString(), context);
        }
        return result;
    }

    public static String decode(String input, Context context) {
        String result = "";
        try {
            // The decoded bytes become a String in the platform default charset. Input that is not
            // valid Base64 makes Base64.decode throw IllegalArgumentException, which is not
            // caught.
            result = new String(Base64.decode(input.getBytes("UTF-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            ExceptionLogger.reportException("Base64Utils encode 异常:" + e1.toString(), context);
        }
        return result;
    }
}
