/*
 * Screen that loads a URL passed in the intent into an X5WebView, with an optional toolbar title.
 * initParams reads the extras and appends a token to the user agent; initToolbar, which
 * BaseActivity calls next, starts loading. While a page loads, the web view is kept 1 px tall and
 * is expanded 600 ms after the page finishes. Connection errors swap it for an error panel with a
 * retry button. At full progress the page body goes through JsBridge into content as text with
 * tags and whitespace removed, and payment URLs are handed to an external app.
 */
package com.orange.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.orange.base.BaseActivity;
import com.orange.base.R;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.ToastUtils;
import com.orange.base.view.X5WebView;

public class WebH5Activity extends BaseActivity {
    /**
     * Set by JsBridge.showSource, which the web view calls on its own background thread.
     */
    private String content = "";
    private String url;
    private String title;
    @BindView(R.id.common_toolbar)
    Toolbar toolbar;
    @BindView(R.id.x5WebView)
    X5WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.detail_webview_error)
    LinearLayout detail_webview_error;
    @BindView(R.id.detail_error_refresh)
    Button detail_error_refresh;

    private void initWebView() {
        webView.setVisibility(View.VISIBLE);
        // A height of 1 keeps the view nearly hidden while loading, so a blank page does not cover
        // other views; onPageFinished restores MATCH_PARENT.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.layoutTop);
        webView.setLayoutParams(layoutParams);
        detail_webview_error.setVisibility(View.GONE);

        // A cached copy is used whenever one exists, even if it is stale; otherwise the page comes
        // from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress callbacks can arrive after finish, and then views are not touched.
                if (isFinishing())
                    return;
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                // Runs on every progress update, so the hiding scripts are injected again and
                // again while the page loads.
                hideWebHeaderFooter();
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Three scripts in order: declare a global content, fill it with
                    // document.body.innerHTML, then pass it to the bridge registered as local_obj.
                    view.loadUrl("javascript:var content = '';");
                    view.loadUrl("javascript:(function(){" + "var classobj= new Array();" + "var classint=0;"
                            + "var tags=document.body;" + "content=tags.innerHTML;" + "})()");
                    view.loadUrl("javascript:window.local_obj.showSource(content);");
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (isFinishing())
                    return;
                super.onReceivedTitle(view, title);
            }
        });

        webView.setWebViewClient(new WebPageClient());
        // The name local_obj must match the name used by the injected scripts.
        webView.addJavascriptInterface(new JsBridge(), "local_obj");
    }

    private void showErrorView() {
        webView.setVisibility(View.GONE);
        detail_webview_error.setVisibility(View.VISIBLE);
        detail_error_refresh.setVisibility(View.VISIBLE);
        // Retry reruns the whole setup: it reloads url and installs the clients again.
        detail_error_refresh.setOnClickListener(v -> initWebView());
    }

    @Override
    public void setListeners() {
        // Consuming the long click suppresses the web view's default long-press behaviour.
        webView.setOnLongClickListener(v -> true);
        toolbar.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                WebH5Activity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the web history first; only when there is no history does the
        // activity handle the key and finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {// 表示按返回键
            webView.goBack();// 后退
            return true;// 已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle(title);
        toolbar.setLogo(R.drawable.back);
        // Loading starts here because BaseActivity calls initToolbar after initParams has read
        // url.
        initWebView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    public void initParams() {
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        title = getIntent().getStringExtra("title");
        // The user agent becomes the existing string plus a space and the token, or the token
        // alone when there is no default.
        String userAgent = "quavatra";
        String old = webView.getSettings().getUserAgentString();
        if (!TextUtils.isEmpty(old))
            userAgent = old + " quavatra";
        webView.getSettings().setUserAgentString(userAgent);
    }

    /**
     * Each script hides the first element with that class; if there is none, the script fails
     * inside the page and nothing changes.
     */
    protected void hideWebHeaderFooter() {
        webView.loadUrl(
                "javascript:(function(){document.getElementsByClassName(\"header\")[0].style.display = 'none'})()");
        webView.loadUrl(
                "javascript:(function(){document.getElementsByClassName(\"footer\")[0].style.display = 'none'})()");
    }

    final class JsBridge {
        @JavascriptInterface
        public void showSource(String html) {
            // Removes anything shaped like a tag and trims, so "<p>a b</p>" becomes "a b"; the
            // next step removes all whitespace, giving "ab".
            html = html.replaceAll("</?[^<]+>", "");
            html = html.trim();
            content = html.replaceAll("\\s*|\t", "");
            // Drops one script statement as it reads once its whitespace is gone.
            content = content.replace("varwrite_sceen_time=(+newDate());", "");
        }
    }

    private class WebPageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // 防止webview白屏一瞬间遮住其他视图
            super.onPageFinished(view, url);
            // Waits 600 ms before expanding to full height; the null check covers the bindings
            // being cleared by onDestroy in the meantime.
            AppUtils.runOnUIDelayed(() -> {
                if (isFinishing())
                    return;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.layoutTop);
                if (webView != null)
                    webView.setLayoutParams(params);
            }, 600);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 防止webview白屏一瞬间遮住其他视图
            if (isFinishing())
                return;

            // For this one URL prefix the 1 px shrink is skipped, so the view keeps its current
            // size.
            if (url.startsWith("http://a.koudaionline.com/lucky.htm")) {
                return;
            }

            super.onPageStarted(view, url, favicon);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            params.addRule(RelativeLayout.BELOW, R.id.layoutTop);
            webView.setLayoutParams(params);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (isFinishing())
                return;
            // Only host lookup, connect and timeout errors show the error panel; other codes leave
            // the page as it is.
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
                showErrorView();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
            super.onReceivedSslError(view, handler, e);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after finish stops any further loading.
            if (isFinishing())
                return true;
            // Payment URLs are opened with ACTION_VIEW in an external app, and returning true
            // stops the web view from loading them; if no app can take the intent, the exception
            // message is shown in a toast.
            if (url.startsWith("https://mclient.alipay.com/h") || url.startsWith("alipays://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast("支付失败：" + e.getMessage());
                }
                return true;
            } else if (url.contains("weixin://wap/pay")) {
                try {
                    // Closes the activity's progress dialog before leaving for the payment app.
                    dismissProgress();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast("支付失败：" + e.getMessage());
                }
                return true;
            } else
                return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
