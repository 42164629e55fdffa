package com.orange.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The app's WebView, with JavaScript and DOM storage on. */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** The refresh layout pulls only while the page is scrolled to its top. */
    public void setScrollControl(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setOnChildScrollUpCallback((parent, child) -> getScrollY() > 0);
    }
}
