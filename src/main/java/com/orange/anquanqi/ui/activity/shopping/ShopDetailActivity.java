/*
 * Shows one product or category page from the intent in an X5WebView, with its own title bar, a
 * progress bar and an error panel with a refresh button. initParams loads the starting URL.
 * setListeners installs a WebViewClient that decides, for each link, whether the page stays in the
 * view, goes to an external app or is reloaded, and a WebChromeClient that drives the progress bar
 * and the title. currentUrl, showErrorOnFail and hasLoadError are shared by these callbacks and by
 * showLoadError so that the error panel and the web view do not both show.
 */
package com.orange.anquanqi.ui.activity.shopping;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orange.anquanqi.util.UrlConfigChecker;
import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.DisplayUtil;
import com.orange.base.view.X5WebView;
import com.orange.rl.R;
import com.umeng.analytics.MobclickAgent;

public class ShopDetailActivity extends BaseActivity {

    /**
     * currentUrl tracks the page the view returns to on refresh or reload. fromSource is the
     * intent's from extra, which only changes behavior when it equals ad.
     */
    private String currentUrl = "", fromSource = "";
    private boolean showErrorOnFail = true;   //加载失败时是否展示无网络提示
    /**
     * Set when the error panel is shown and cleared by refresh; while it is true, finishing a load
     * leaves the web view hidden.
     */
    private boolean hasLoadError = false;

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webShop)
    X5WebView webShop;
    @BindView(R.id.detail_webview_error)
    LinearLayout detail_webview_error;
    @BindView(R.id.detail_error_refresh)
    Button detail_error_refresh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_5xing_shop;
    }

    @Override
    public void initToolbar() {
    }

    private void showLoadError() {
        // Only web URLs get the panel, and only while showErrorOnFail is true; the link handler
        // turns that flag off for in-view navigation when the external app is not installed.
        if ((currentUrl.startsWith("http:") || currentUrl.startsWith("https:")) && showErrorOnFail) {
            hasLoadError = true;
            webShop.setVisibility(View.GONE);
            detail_webview_error.setVisibility(View.VISIBLE);
            detail_error_refresh.setVisibility(View.VISIBLE);
            // The refresh listener is set again on each error. It clears the flag and hides the
            // panel before reloading so the next progress callbacks can show the view.
            detail_error_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasLoadError = false;
                    detail_webview_error.setVisibility(View.GONE);
                    webShop.loadUrl(currentUrl);
                }
            });
        }
    }

    @Override
    public void initParams() {
        MobclickAgent.onEvent(context, "shopping_open_detail");   //进入商品详情

        currentUrl = getIntent().getStringExtra("f_xing_detail_url");
        fromSource = getIntent().getStringExtra("from");
        // The cid check is needed because cid= itself contains id=. A URL ending in &id=12 gets
        // the 45 dp top margin, while one ending in cid=97111 does not.
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("id=") && !currentUrl.contains("cid=")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webShop.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.dip2px(45);
        }
        webShop.loadUrl(currentUrl);
    }

    @Override
    public void setListeners() {
        webShop.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only host lookup, connect and timeout failures show the panel; other error codes
                // leave the page as it is.
                if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
                    showLoadError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation once the activity is closing.
                if (isFinishing()) return true;

                showErrorOnFail = true;
                // Everything inside this branch applies only when the external shopping app's
                // package is installed. Each path in it returns, so the code below handles only
                // the case where the app is absent.
                if (AppUtils.isApkInstalled(ShopDetailActivity.this, "com.taobao.taobao")) {
                    if (url.contains("5xing.shop/index.php")) {       //5xing商城链接在本页加载
                        currentUrl = url;
                        return false;
                    }

                    // A state other than -1 sends a web link to the app; state 2 also reloads
                    // currentUrl in the view after the app is opened.
                    int configState = UrlConfigChecker.getTaobaoConfigState(url);
                    if (configState != -1 && (url.startsWith("http:") || url.startsWith("https:"))) {
                        //用淘宝打开
                        String replaceTaobaoUrl = "taobao:" + url.substring(url.indexOf("//"), url.length());
                        MobclickAgent.onEvent(context, "shopping_open_coupons");  //打开优惠券
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(replaceTaobaoUrl));
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        if (configState == 2) { //重新加载当前页
                            webShop.loadUrl(currentUrl);
                        }

                        return true;
                    }

                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        //非http链接交给外部应用打开
                        try {
                            MobclickAgent.onEvent(context, "shopping_open_coupons");   //打开优惠券
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing component and selector leaves resolution to the URI and the
                            // browsable category alone.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            ShopDetailActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            // When opened from an ad, this page closes after handing the link off;
                            // pages opened from other sources stay open.
                            if ("ad".equals(fromSource)) ShopDetailActivity.this.finish();
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Any other web link, or a failed hand-off, is refused in the view and
                    // currentUrl is loaded again, so the view stays on the current page.
                    webShop.loadUrl(currentUrl);
                    return true;
                }

                // Without the app, web links load in place with the error panel disabled for them.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    showErrorOnFail = false;
                } else {
                    //非http链接交给外部应用打开，本页留在currentUrl
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returned whether or not an app was found, so currentUrl stays unchanged.
                    return true;
                }

                currentUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webShop.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (isFinishing()) return;

                // The web view is hidden on every progress step and shown again only at 100 when
                // no error was recorded, so after a failed load the error panel is the only thing
                // on screen.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                webShop.setVisibility(View.GONE);
                // From half-way on, each update reruns two scripts that hide the first element
                // with class main-title and the first with class hongbao_hd.
                if (newProgress >= 50) {
                    view.loadUrl("javascript:(function(){document.getElementsByClassName(\"main-title\")[0].style.display = 'none'})()");
                    view.loadUrl("javascript:(function(){document.getElementsByClassName(\"hongbao_hd\")[0].style.display = 'none'})()");
                }
                if (newProgress == 100) {
                    if (!hasLoadError) webShop.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (isFinishing()) return;

                // The title is cut at whichever of _ and - comes first: Foo-Bar_Baz becomes Foo,
                // Foo_Bar becomes Foo, and a title with neither is shown whole.
                if (title.contains("_") && title.contains("-")) {
                    if (title.indexOf("_") > title.indexOf("-")) {
                        tvTitle.setText(title.substring(0, title.indexOf("-")));
                    } else {
                        tvTitle.setText(title.substring(0, title.indexOf("_")));
                    }
                } else if (title.contains("_")) {
                    tvTitle.setText(title.substring(0, title.indexOf("_")));
                } else if (title.contains("-")) {
                    tvTitle.setText(title.substring(0, title.indexOf("-")));
                } else if (title.contains("--")) {
                    tvTitle.setText(title.substring(0, title.indexOf("--")));
                } else {
                    tvTitle.setText(title);
                }
            }
        });

        imgBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the web history while any remains; only with no history does the
            // key go to the default handling.
            if (webShop != null && webShop.canGoBack()) {
                webShop.goBack();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }
}
