package com.braratia.lite4.View;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可以直接滚动到页面底部的WebView
 */
public class BottomWebView extends WebView {

    public BottomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 滚动到已加载内容的底部
     */
    public void scrollToBottom() {
        scrollTo(getScrollX(), Math.max(0, computeVerticalScrollRange() - getHeight()));
    }
}
