/*
 * Shows a dialog whose content view is inflated in the constructor and installed right after the
 * base dialog is shown. With the default layout (layoutId -1), it wires a callback that spins an
 * image while the dialog is visible, and it routes setMessage into the layout's text view. With a
 * custom layout, no callback is set and setMessage goes to AlertDialog. show, hide and dismiss
 * each call the current callback before the base method. If the calling thread has no Looper,
 * start and cancel are posted to a shared main-thread Handler.
 */
package com.braratia.lite4.View;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braratia.lite4.R;
import com.braratia.lite4.callback.DialogCallback;

/**
 * 加载进度对话框。<br>
 * （1）布局资源ID为 -1 时使用默认布局，并在显示、隐藏、消失时自动控制旋转动画。<br>
 * （2）提供自己的布局资源ID时，不会自动进行动画的操作。
 */
public class LoadingDialog extends AlertDialog{

    /**
     * Static, so one handler is shared by every LoadingDialog instance.
     */
    private static AnimatorHandler animatorHandler;
    private ObjectAnimator rotateAnimator;
    private TextView messageView;
    private DialogCallback callback;
    /**
     * True only for the default layout. messageView and rotateAnimator are created only in that
     * case, so code that touches them checks this first.
     */
    private final boolean indeterminate;
    private View contentView;

    public LoadingDialog(Context context, int layoutId, int theme) {
        // A theme of -1 selects the transparent dialog style.
        super(context, theme == -1 ? R.style.style_bg_transparent_dialog : theme);
        this.indeterminate = layoutId == -1;
        // Inflated without a parent; the view is attached only when show() passes it to
        // setContentView.
        contentView = LayoutInflater.from(context).inflate(layoutId == -1 ? R.layout.progress_dialog_loading : layoutId, null, false);
        if (indeterminate) {
            setupViews(contentView);
        }
    }

    /**
     * One instance is shared by all dialogs and created lazily. It is only requested from a thread
     * that has no Looper, so it runs the animator on the main thread.
     */
    private AnimatorHandler getAnimatorHandler(){
        if (animatorHandler == null){
            synchronized (LoadingDialog.class){
                if (animatorHandler == null){
                    animatorHandler = new AnimatorHandler();
                }
            }
        }
        return animatorHandler;
    }

    /**
     * 使用默认布局时，初始化内置控件和旋转动画，并设置在显示、隐藏、消失时控制动画的回调。
     * */
    private void setupViews(View contentView){
        messageView = (TextView) contentView.findViewById(R.id.tv_dialog_message);
        // Rotates from 0 to 360 degrees in 1000 ms and repeats without end, giving one full turn
        // per second until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(contentView.findViewById(R.id.iv_dialog_quan), "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        setCallback(new DialogCallback() {
            @Override
            public void onShow(View contentView, Dialog dialog) {
                // The isStarted check keeps a second show() from restarting the spin.
                if (indeterminate && !rotateAnimator.isStarted()){
                    if (Looper.myLooper() == null){
                        //  当前线程没有 Looper 时，通过 Handler 发消息启动动画
                        getAnimatorHandler().startAnimator(rotateAnimator);
                    }else {
                        rotateAnimator.start();
                    }
                }
            }
            @Override
            public void onHide(View contentView, Dialog dialog) {
                // Only a running animator is cancelled, so hiding a dialog that never spun does
                // nothing.
                if (indeterminate && rotateAnimator.isStarted()) {
                    if (Looper.myLooper() == null){
                        getAnimatorHandler().cancelAnimator(rotateAnimator);
                    }else {
                        rotateAnimator.cancel();
                    }
                }
            }
            @Override
            public void onDismiss(View contentView, Dialog dialog) {
                if (indeterminate && rotateAnimator.isStarted()) {
                    if (Looper.myLooper() == null){
                        getAnimatorHandler().cancelAnimator(rotateAnimator);
                    }else {
                        rotateAnimator.cancel();
                    }
                }
            }
        });
    }

    /**
     * Replaces any callback, including the one setupViews installs, which stops the automatic spin
     * control.
     */
    public void setCallback(DialogCallback callback){
        this.callback = callback;
    }

    @Override
    public void setMessage(CharSequence message){
        // With a custom layout messageView is null, so the text goes to AlertDialog instead.
        if (indeterminate){
            messageView.setText(message);
        }else {
            super.setMessage(message);
        }
    }

    @Override
    public void show() {
        try {
            if (callback != null) {
                // The callback runs before the dialog is shown, so the spin is already requested
                // when the window appears.
                callback.onShow(contentView, LoadingDialog.this);
            }

            super.show();
            // The content view is set after super.show(). Any exception from the callback, show or
            // setContentView is caught and dropped.
            setContentView(contentView);
        } catch (Exception e){

        }

    }

    @Override
    public void hide() {
        if (callback != null){
            // Unlike show and dismiss, hide has no try, so a throwing callback stops super.hide()
            // from running.
            callback.onHide(contentView, LoadingDialog.this);
        }
        super.hide();
    }

    @Override
    public void dismiss() {
        try {
            if (callback != null) {
                callback.onDismiss(contentView, LoadingDialog.this);
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class AnimatorHandler extends Handler {

        AnimatorHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 cancels and every other value starts. A null or non-Animator obj is ignored.
            if (msg.what == 0){
                if (msg.obj != null && msg.obj instanceof Animator){
                    ((Animator) msg.obj).cancel();
                }
            }else {
                if (msg.obj != null && msg.obj instanceof Animator){
                    ((Animator) msg.obj).start();
                }
            }
        }

        public void startAnimator(Animator animator){
            // obtainMessage takes a pooled Message that is already targeted at this handler.
            Message msg = this.obtainMessage();
            msg.obj = animator;
            msg.what = 1;
            this.sendMessage(msg);
        }

        public void cancelAnimator(Animator animator){
            Message msg = this.obtainMessage();
            msg.obj = animator;
            msg.what = 0;
            this.sendMessage(msg);
        }
    }
}
