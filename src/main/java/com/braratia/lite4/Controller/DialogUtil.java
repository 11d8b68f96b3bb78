/*
 * Builds a dialog from a ready view with the app's transparent dialog style, with one flag
 * controlling both back-button and outside-touch cancelling; the caller still has to show it.
 */
package com.braratia.lite4.Controller;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.braratia.lite4.R;

public class DialogUtil {

    /** A borderless dialog showing content; cancelable also allows closing by back or outside touch. */
    public static Dialog createDialog(Context context, View content, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.style_bg_transparent_dialog);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
