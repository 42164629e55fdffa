/*
 * Shows a shop web page inside a swipe-to-refresh layout, with a progress bar, an error panel and
 * a category overlay. loadUrl sets currentUrl, and both the refresh gesture and the error panel's
 * retry button reload that page. Links tapped inside the page load in place only when they equal
 * currentUrl; other http links open ShopDetailActivity, and lastUrl stops the same link from
 * launching twice until resetLastUrl clears it. The category chips built in initData, and the
 * icons handed to openEveryPage and openSearch, each start an activity on a debounced click.
 */
package com.orange.anquanqi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.orange.anquanqi.ui.activity.shopping.ShopDetailActivity;
import com.orange.anquanqi.ui.activity.shopping.ShopSearchActivity;
import com.orange.anquanqi.util.UrlConfigChecker;
import com.orange.base.BaseUIView;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.DisplayUtil;
import com.orange.base.view.WarpLinearLayout;
import com.orange.base.view.X5WebView;
import com.orange.rl.R;

public class FXingShopView extends BaseUIView implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The page this view was told to show, which is reloaded on refresh and retry and is the one
     * link allowed to load in place. It stays empty until loadUrl receives a non-empty value.
     */
    private String currentUrl = "";
    /**
     * The last link handled by shouldOverrideUrlLoading, kept so that a repeat of the same link is
     * ignored.
     */
    private String lastUrl = "";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webShop)
    X5WebView webShop;

    @BindView(R.id.layoutCategory)
    FrameLayout layoutCategory;
    @BindView(R.id.layoutCategorys)
    WarpLinearLayout layoutCategorys;// 分类集合

    @BindView(R.id.detail_webview_error)
    LinearLayout detail_webview_error;
    @BindView(R.id.detail_error_refresh)
    Button detail_error_refresh;

    /**
     * Parallel to categoryNames: the id at index i becomes the tag of the chip named at index i.
     */
    private int[] categoryIds;
    private String[] categoryNames;

    public FXingShopView(Context context) {
        super(context);
    }

    /**
     * Swaps the web view for the error panel; the retry button hides the panel again and reloads
     * currentUrl. Each call sets a new click listener, replacing the previous one.
     */
    private void showErrorView() {
        webShop.setVisibility(View.GONE);
        detail_webview_error.setVisibility(View.VISIBLE);
        detail_error_refresh.setVisibility(View.VISIBLE);
        detail_error_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detail_webview_error.setVisibility(View.GONE);
                webShop.setVisibility(View.VISIBLE);
                webShop.loadUrl(currentUrl);
            }
        });
    }

    /**
     * Makes the given view flip the category overlay between shown and gone; a null view is
     * ignored.
     */
    public void toggleCategory(View layout) {
        if (layout != null) {
            layout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (layoutCategory.getVisibility() == View.VISIBLE) {
                        layoutCategory.setVisibility(View.GONE);
                    } else {
                        layoutCategory.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
        webShop.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the link itself, so nothing opens
                // while the host activity is finishing.
                if(((Activity)context).isFinishing()){
                    return true;
                }
                // Links whose text does not start with http, such as tel: links, are swallowed.
                if (!url.startsWith("http")) {
                    return true;
                }

                // With currentUrl set to A, tapping B sets lastUrl to B and opens
                // ShopDetailActivity, and tapping B again matches lastUrl and is swallowed. A link
                // to A returns false and loads in place, but a repeat of A while lastUrl is still
                // A is swallowed too.
                if (!(url.equals(lastUrl))) {
                    lastUrl = url;

                    if (url.equals(currentUrl)) {
                        return false;
                    }
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    intent.putExtra("f_xing_detail_url", url);
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Only connection, host lookup and timeout failures show the error panel; other
                // error codes leave the web view as it is.
                if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    showErrorView();
                }
            }

            @Deprecated
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL is lowercased before the check and is passed lowercased to the default
                // handler.
                url = url.toLowerCase();
                if(UrlConfigChecker.matchesDnsConfig(url)){
                    return super.shouldInterceptRequest(view, url);
                }else {
                    // Any request that fails the check is answered with an empty response that has
                    // no mime type, encoding or data, so nothing is fetched for it.
                    return new WebResourceResponse(null, null, null);
                }
            }
        });
        webShop.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(((Activity)context).isFinishing()){
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                // From half progress on, each callback injects scripts that hide the first element
                // of four page classes, and every later callback runs them again.
                if (newProgress >= 50) {
                    String js = "javascript:(function(){document.getElementsByClassName(\"main-title\")[0].style.display = 'none'})()";
                    view.loadUrl(js);
                    js = "javascript:(function(){document.getElementsByClassName(\"hongbao_hd\")[0].style.display = 'none'})()";
                    view.loadUrl(js);
                    js = "javascript:(function(){document.getElementsByClassName(\"bottomNav\")[0].style.display = 'none'})()";
                    view.loadUrl(js);
                    js = "javascript:(function(){document.getElementsByClassName(\"ui_bot_tab\")[0].style.display = 'none'})()";
                    view.loadUrl(js);
                }

                // At full progress the refresh spinner stops and the bar becomes INVISIBLE, so it
                // keeps its space in the layout.
                if (newProgress == 100) {
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        layoutCategory.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // 点击分类外层布局，隐藏分类
                if (layoutCategory.getVisibility() == View.VISIBLE) {
                    layoutCategory.setVisibility(View.GONE);
                }
            }
        });
        layoutCategorys.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // 空实现，避免点击的时候关闭分类集合
            }
        });
    }

    @Override
    public void setChannelId(String id) {
    }

    @Override
    public void onRefresh() {
        webShop.loadUrl(currentUrl);
    }

    @Override
    public void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color);
    }

    @Override
    public void initData() {
        categoryNames = new String[]{"女装", "男装", "内衣", "母婴", "化妆品", "居家", "鞋品", "美食", "文体车品", "数码家电"};
        categoryIds = new int[]{1, 9, 10, 2, 3, 4, 5, 6, 7, 8};
        // These are 5 dp and 15 dp converted to pixels, used as the vertical and horizontal chip
        // padding.
        int padding_small = DisplayUtil.dip2px(5);
        int padding_large = DisplayUtil.dip2px(15);
        // Builds one padded chip per name, so categoryIds must be at least as long as
        // categoryNames. For example, i = 1 makes a chip tagged 9.
        for (int i = 0; i < categoryNames.length; i++) {
            String category = categoryNames[i];
            TextView categoryView = new TextView(context);
            categoryView.setTag(categoryIds[i]);
            categoryView.setText(category);
            categoryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            categoryView.setTextColor(getResources().getColor(R.color.black));
            categoryView.setPadding(padding_large, padding_small, padding_large, padding_small);
            categoryView.setBackgroundResource(R.drawable.bg_category);
            layoutCategorys.addView(categoryView);
            categoryView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Hides the overlay, then opens the category page with the chip's tag as the
                    // cid parameter.
                    layoutCategory.setVisibility(View.GONE);
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    intent.putExtra("f_xing_detail_url", "http://www.5xing.shop/index.php?r=index/cat&cid=" + categoryView.getTag().toString() + "&u=YOUR_AFFILIATE_ID");
                    context.startActivity(intent);
                }
            });
        }

        webShop.setScrollControl(swipeRefreshLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_5xing_shop;
    }


    /**
     * Gives the icon a debounced click that opens a fixed page in ShopDetailActivity; a null icon
     * is ignored.
     */
    public void openEveryPage(View everyIcon) {
        if(everyIcon!=null){
            everyIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    intent.putExtra("f_xing_detail_url", "http://www.5xing.shop/index.php?r=every/e");
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Clears lastUrl so the next tap on any link, even the last one handled, opens a detail page
     * again.
     */
    public void resetLastUrl() {
        lastUrl = "";
    }

    /**
     * Null or empty input is ignored, leaving both currentUrl and the shown page unchanged.
     */
    public void loadUrl(String newUrl) {
        if(!TextUtils.isEmpty(newUrl)){
            currentUrl = newUrl;
            webShop.loadUrl(currentUrl);
        }
    }

    /**
     * Gives the icon a debounced click that opens ShopSearchActivity; a null icon is ignored.
     */
    public void openSearch(View searchIcon) {
        if(searchIcon!=null){
            searchIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    Intent intent = new Intent(context, ShopSearchActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }
}
