package com.braratia.lite4.Controller;

import android.content.Context;

/**
 * The same logging and toasts as ToastUtil.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        ToastUtil.log(tag, msg);
    }

    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
