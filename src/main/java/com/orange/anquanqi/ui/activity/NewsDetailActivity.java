/*
 * Shows a web page whose address and title come from the intent. A progress bar shows during
 * loading, and an error panel with a retry button appears when the network fails. The web view
 * client flags connection errors and the chrome client switches between page and bar by progress.
 * Both share loadFailed, which keeps a failed page hidden at 100, and Back steps through the page
 * history before it leaves the activity.
 */
package com.orange.anquanqi.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.view.X5WebView;
import com.orange.rl.R;

public class NewsDetailActivity extends BaseActivity {

    @BindView(R.id.common_toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.webNews)
    X5WebView webNews;

@BindView(R.id.detail_webview_error)
LinearLayout detail_webview_error;
    @BindView(R.id.detail_error_refresh)
    Button detail_error_refresh;
    /**
     * Set from the intent in initParams and used again by the retry button to reload the same
     * address.
     */
    private String url = "";
    /**
     * Set when a network error shows the error panel and cleared by retry; onProgressChanged reads
     * it at 100.
     */
    private boolean loadFailed=false;
    /**
     * Only http and https addresses get the error panel. Retry clears the flag first, so the
     * reload's progress can show the page again.
     */
    private void showErrorView() {
        if(url.startsWith("http:")||url.startsWith("https:")) {
            loadFailed=true;
            webNews.setVisibility(View.GONE);
            detail_webview_error.setVisibility(View.VISIBLE);
            detail_error_refresh.setVisibility(View.VISIBLE);
            detail_error_refresh.setOnClickListener(v -> {
                loadFailed=false;
                detail_webview_error.setVisibility(View.GONE);
                webNews.loadUrl(url);
            });
        }
    }
    @Override
    public void initToolbar() {
    }

    @Override
    public void setListeners() {
        webNews.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only host lookup, connect and timeout errors switch to the error panel; other
                // error codes change nothing here.
                if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT){
                    showErrorView();
                }
            }
        });
        webNews.setWebChromeClient(new WebChromeClient(){
                                       @Override
                                       public void onProgressChanged(WebView view, int progress) {
                                           super.onProgressChanged(view, progress);
                                           if (isFinishing()) {
                                               return;
                                           }
                                           progressBar.setVisibility(View.VISIBLE);
                                           progressBar.setProgress(progress);
                                           // The page stays hidden below 100, so partial content
                                           // is not shown; at 100 the bar goes away and the page
                                           // appears unless the load failed.
                                           webNews.setVisibility(View.GONE);
                                           if (progress == 100) {
                                               if(!loadFailed){
                                                   webNews.setVisibility(View.VISIBLE);
                                               }
                                               progressBar.setVisibility(View.GONE);
                                           }
                                       }
                                   }
        );
        toolbar.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When there is history, Back goes one page back and the key is not passed on, so the
            // activity stays open.
            if (webNews != null && webNews.canGoBack()) {
                webNews.goBack();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initParams() {
        Intent intent = getIntent();
        // The bound toolbar and web view are used here, so view binding must already have run.
        url = intent.getStringExtra("news_detail_url");
        String title = intent.getStringExtra("news_title");
        toolbar.setTitle(title);
        toolbar.setLogo(R.drawable.back);
        webNews.loadUrl(url);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }
}
