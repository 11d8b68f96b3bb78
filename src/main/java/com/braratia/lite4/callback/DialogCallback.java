/*
 * Declares three hooks that LoadingDialog calls just before its base show, hide and dismiss, each
 * receiving the content view and the dialog.
 */
package com.braratia.lite4.callback;

import android.app.Dialog;
import android.view.View;

public interface DialogCallback {

    //  当对话框弹出时（在show()方法调用时）需要做的工作
    void onShow(View contentView, Dialog dialog);
    //  当对话框隐藏时（在hide()方法调用时）需要做的工作
    void onHide(View contentView, Dialog dialog);
    //  对话框消失时（在dismiss()方法调用时）需要做的工作
    void onDismiss(View contentView, Dialog dialog);
}
