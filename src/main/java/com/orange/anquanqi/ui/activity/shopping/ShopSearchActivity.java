/*
 * Shows a shop search screen where hot words and a stored search history appear as tappable chips,
 * and a search loads the shop's classify page for the trimmed keyword into the embedded web view.
 * performSearch is the shared path for the search button, the keyboard action and every chip. It
 * also prepends the word to a comma-separated history string stored through SPUtil under
 * "search_history" and redraws the chips. The chrome client drives the progress bar and swaps the
 * search panel for the results panel at 100 percent unless showErrorView has set the error flag.
 * The web view client keeps search-page links in place and opens any other link in
 * ShopDetailActivity.
 */
package com.orange.anquanqi.ui.activity.shopping;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.SPUtil;
import com.orange.base.view.WarpLinearLayout;
import com.orange.base.view.X5WebView;
import com.orange.rl.R;

public class ShopSearchActivity extends BaseActivity {
    @BindView(R.id.imgSearchBack)
    ImageView imgSearchBack;
    @BindView(R.id.layoutSearch)
    RelativeLayout layoutSearch;
    @BindView(R.id.layoutHot)
    WarpLinearLayout layoutHot;
    @BindView(R.id.layoutHistorySearch)
    WarpLinearLayout layoutHistorySearch;
    @BindView(R.id.layoutHistoryDelete)
    LinearLayout layoutHistoryDelete;
    @BindView(R.id.layoutHistory)
    LinearLayout layoutHistory;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webSearchShop)
    X5WebView webSearchShop;
    @BindView(R.id.layoutShop)
    RelativeLayout layoutShop;
    @BindView(R.id.detail_webview_error)
    LinearLayout detail_webview_error;
    @BindView(R.id.detail_error_refresh)
    Button detail_error_refresh;
    private InputMethodManager inputMethodManager;

    /**
     * initParams turns each word into one chip in layoutHot, in this order.
     */
    private String[] hotWords = {
        "女装", "电热毯", "面膜", "棉拖鞋", "取暖器", "护手霜", "小白鞋", "睡衣",
        "冬被", "保暖内衣", "羽绒服", "袜子", "保温杯", "毛衣"
    };

    /**
     * All clicks go through one debounced listener, which tells the source apart by view identity.
     */
    private final class SearchClickListener extends DebouncedClickListener {

        @Override
        public void onDebouncedClick(View v) {
            if (v == imgSearchBack) {
                finish();
            } else if (v == tvSearch) {
                performSearch();
            } else if (v == layoutHistoryDelete) {
                // Clearing stores an empty string, which loadSearchHistory treats as no history,
                // so the history section is hidden.
                inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                SPUtil.getInstance().putString("search_history", "");
                loadSearchHistory();
            } else if (v == etSearch && layoutSearch.getVisibility() == View.GONE) {
                layoutSearch.setVisibility(View.VISIBLE);
                layoutShop.setVisibility(View.GONE);
                detail_webview_error.setVisibility(View.GONE);
                detail_error_refresh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 执行搜索需要处理的统一逻辑
     */
    private void performSearch() {
        String wordString = etSearch.getText().toString().trim();
        // Whitespace-only input is empty after trim, so only a toast appears and nothing is loaded
        // or stored.
        if (TextUtils.isEmpty(wordString)) {
            Toast.makeText(this, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
        } else {
            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            // Example: input " 毛衣 " loads ...r=index/classify&kw=毛衣, the word URL-encoded.
            String shopUrl = "http://www.shop.example/index.php?r=index/classify&kw=" + Uri.encode(wordString);
            webSearchShop.loadUrl(shopUrl);
            // Newest first, each word once.
            String history = SPUtil.getInstance().getString("search_history");
            // Wrapping both sides in commas matches whole entries only: with history "毛衣,袜子",
            // searching "袜子" finds it and stores nothing, while "毛" finds no whole entry and is
            // added.
            if (!("," + history + ",").contains("," + wordString + ",")) {
                SPUtil.getInstance().putString("search_history", TextUtils.isEmpty(history) ? wordString : wordString + "," + history);
            }
            loadSearchHistory();
        }
    }

    /**
     * Set by showErrorView and cleared by the retry button; while it is set, a finished load does
     * not reveal the page.
     */
    private boolean isError = false;
    private SearchClickListener clickListener = new SearchClickListener();
    @Override
    public void setListeners() {
        imgSearchBack.setOnClickListener(clickListener);
        tvSearch.setOnClickListener(clickListener);
        layoutHistoryDelete.setOnClickListener(clickListener);
        etSearch.setOnClickListener(clickListener);
        // Returning true consumes every editor action, including those that do not start a search.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {

            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            // The keyboard's action (no KeyEvent) or a hardware Enter release starts a search.
            if(event == null || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
                performSearch();
            }
            return true;
        });
        webSearchShop.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress callbacks can arrive after finish has been called, and returning early
                // keeps the closing screen's views untouched.
                if (isFinishing()) {
                    return ;
                }
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                // While loading, the results panel shows the progress bar but the page itself
                // stays hidden.
                layoutShop.setVisibility(View.VISIBLE);
                webSearchShop.setVisibility(View.GONE);
                // From 50 percent on, every progress callback injects the script that hides the
                // first element with class main-title, so it runs again on each later callback up
                // to 100.
                if (newProgress >= 50) {
                    String javaScript = "javascript:(function(){" +
                    "document.getElementsByClassName(\"main-title\")[0].style.display = 'none'" +
                            "})()";
                    view.loadUrl(javaScript);
                }
                // At 100 the search panel is hidden either way, and the page appears only if no
                // error was reported; the bar becomes INVISIBLE rather than GONE, so it keeps its
                // space in the layout.
                if (newProgress == 100) {
                    layoutSearch.setVisibility(View.GONE);
                    if(!isError) {
                        layoutShop.setVisibility(View.VISIBLE);
                        webSearchShop.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        webSearchShop.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only host lookup, connect and timeout errors switch to the error view; other
                // error codes leave the screen as it is.
                if (errorCode == ERROR_HOST_LOOKUP) {//网络未连接
                    showErrorView();
                } else if (errorCode == ERROR_CONNECT) {//链接服务器出错
                    showErrorView();
                } else if (errorCode == ERROR_TIMEOUT) {
                    showErrorView();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true while finishing cancels the navigation without starting another
                // activity.
                if(isFinishing()) {
                    return true;
                }
                // Links to the shop's own search page load in this web view, since false lets it
                // proceed, and they hide the search panel. Any other URL is passed to
                // ShopDetailActivity under the "f_xing_detail_url" extra and is not loaded here.
                if (url.startsWith("http://www.shop.example/index.php?r=index/search")) {
                    layoutSearch.setVisibility(View.GONE);
                    return false;
                }
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("f_xing_detail_url", url);
                context.startActivity(intent);
                return true;
            }
        });
    }

    /**
     * 显示网络错误页面
     */
    private void showErrorView() {
        // The flag makes the next load at 100 percent keep the page hidden until the retry button
        // clears it.
        isError = true;
        layoutShop.setVisibility(View.GONE);
        detail_webview_error.setVisibility(View.VISIBLE);
        detail_error_refresh.setVisibility(View.VISIBLE);
        // Each error sets a new listener in place of the previous one. The retry reloads the
        // classify page for whatever the input holds now, and it leaves the stored history
        // unchanged.
        detail_error_refresh.setOnClickListener(v -> {
            // Clearing the flag first lets the reload reveal the page when it reaches 100 percent.
            isError = false;
            detail_webview_error.setVisibility(View.GONE);
            String word = etSearch.getText().toString().trim();
            webSearchShop.loadUrl("http://www.shop.example/index.php?r=index/classify&kw=" + Uri.encode(word));
        });
    }

    @Override
    public void initParams() {
        // Every listener that hides the keyboard uses this manager, so it has to be set before any
        // of them can fire.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        for (String word :hotWords) {
            // With a null parent, the layout parameters on the item's root are not applied, and
            // the wrapping container's defaults are used instead.
            TextView textView = (TextView) LayoutInflater.from(context).inflate(
                R.layout.view_search_item, null);
            textView.setText(word);
            layoutHot.addView(textView);
            // A chip click puts its word in the input with the cursor at the end and then
            // searches, which also records the word in history.
            textView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    etSearch.setText(word);
                    etSearch.setSelection(word.length());
                    performSearch();
                }
            });
        }
        loadSearchHistory();
    }

    /**
     * Rebuilds the history chips from the stored string, so calling it after each change keeps
     * them in step with storage.
     */
    private void loadSearchHistory() {
        String searchHistory = SPUtil.getInstance().getString("search_history");
        // Removing the old chips first stops repeated calls from stacking duplicates.
        layoutHistorySearch.removeAllViews();
        if (!TextUtils.isEmpty(searchHistory)) {
            // Entries come out newest first, as performSearch prepends each new word.
            String[] historyWords = searchHistory.split(",");
            layoutHistory.setVisibility(View.VISIBLE);
            layoutHistoryDelete.setVisibility(View.VISIBLE);
            for (String word : historyWords) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(
                    R.layout.view_search_item, null);
                textView.setText(word);
                layoutHistorySearch.addView(textView);
                textView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        etSearch.setText(word);
                        etSearch.setSelection(word.length());
                        performSearch();
                    }
                });
            }
        } else {
            layoutHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_search;
    }
}
