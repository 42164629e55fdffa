/*
 * Shows one channel's news in a RecyclerView with pull-to-refresh and endless-scroll paging.
 * initData builds the adapter and presenter, shows any rows cached in the database for the
 * channel, and then asks the presenter for fresh news. The presenter answers through showNews with
 * a list or through finishRefresh. isRefreshing decides whether showNews replaces the adapter's
 * rows or appends to them, and hasCachedData makes the first non-empty result replace the cached
 * rows. channelId is read by the cache query and by every load, so it has to be set before
 * initData.
 */
package com.orange.anquanqi.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lib.ui.adapter.recycler.OnItemClickListener;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.orange.anquanqi.bean.NewsBean;
import com.orange.anquanqi.ui.adapter.NewsAdapter;
import com.orange.anquanqi.mvp.contract.NewsView2;
import com.orange.anquanqi.calendar.presenter.NewsListPresenter;
import com.orange.anquanqi.ui.activity.NewsDetailActivity;
import com.orange.anquanqi.util.NewsContracts;
import com.orange.anquanqi.view.DividerItemDecoration;
import com.orange.base.BaseUIView;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.k.EndlessScrollListener;
import com.orange.base.utils.ToastUtils;
import com.orange.rl.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻页
 */
public class NewsView extends BaseUIView implements
        OnItemClickListener<NewsBean>,
        NewsView2,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Handed to the adapter when it is built; after that, rows change only through the adapter's
     * clearData and addData.
     */
    private List<NewsBean> newsList;
    private NewsAdapter newsAdapter;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.layoutNewsFoot)
    LinearLayout layoutNewsFoot;

    /**
     * Timestamp passed to every load. onRefresh and initData reset it, but paging keeps it, so
     * later pages use the same value as the refresh that started them.
     */
    private long lastRefreshTime;
    /**
     * Highest page requested since the last pull-to-refresh, so repeated scroll callbacks for one
     * page load it once.
     */
    private int pageIndex = 0;
    /**
     * Set only by onRefresh and cleared when a page load starts, so only results that follow a
     * pull-to-refresh wipe the list.
     */
    private boolean isRefreshing = false;
    /**
     * True while the adapter shows database rows; the next non-empty showNews clears them once and
     * resets the flag.
     */
    private boolean hasCachedData;

    private String channelId;

    private NewsListPresenter presenter;

    public NewsView(Context context, String id) {
        super(context, id);
    }

    @Override
    public void setChannelId(String id) {
        channelId = id;
    }

    @Override
    public void finishRefresh() {
        // Stops the spinner and hides the paging footer without touching the rows;
        // getLocalVisibleRect is false when no part of the view is on screen, so pages out of view
        // show no toast.
        swipeRefreshLayout.setRefreshing(false);
        if (layoutNewsFoot.getVisibility() == View.VISIBLE) {
            layoutNewsFoot.setVisibility(View.GONE);
        }
        if (getLocalVisibleRect(new Rect())) {
            ToastUtils.showToast(NewsContracts.channelNames.get(channelId) + "君在线手打中，请稍后...");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_news;
    }

    @Override
    public void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(){

            @Override
            public void loadPage(int page) {
                // Repeated callbacks for the same page trigger only one load. pageIndex starts
                // again at 0 after onRefresh.
                if (page > pageIndex) {
                    // The footer acts as the loading indicator until showNews or finishRefresh
                    // hides it again.
                    layoutNewsFoot.setVisibility(View.VISIBLE);
                    pageIndex++;
                    // Cleared so that this page's result is appended rather than replacing the
                    // list.
                    isRefreshing = false;
                    presenter.loadNews(channelId, lastRefreshTime);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                    Glide.with(context).resumeRequests();//滚动停止，继续加载
                else
                    Glide.with(context).pauseRequests();//滚动中，暂停加载
            }
        });
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh resets paging and takes a new timestamp, so page loads that follow
        // reuse this value.
        isRefreshing = true;
        pageIndex = 0;
        lastRefreshTime = System.currentTimeMillis();
        presenter.loadNews(channelId, lastRefreshTime);
    }

    @Override
    public void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color);
        // 设置底部加载页面隐藏
        layoutNewsFoot.setVisibility(View.GONE);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL, true));
    }

    @Override
    public void initData() {
        // The timestamp is taken before the cache read, and the load at the end of this method
        // reuses it.
        lastRefreshTime = System.currentTimeMillis();
        hasCachedData = false;
        newsList = new ArrayList<>();
        presenter = new NewsListPresenter(this);
        newsAdapter = new NewsAdapter(context, newsList, this);
        mRecyclerView.setAdapter(newsAdapter);

        // A database failure is only logged; the network load below still runs, starting from an
        // empty list.
        try {
            // 查询缓存中的新闻列表
            List<NewsBean> list = ModelDbUtils.queryBuilder(NewsBean.class)
                    .where().
                            eq("channelId", channelId)
                    .query();

            // Both flags are still false here, so showNews just appends the cached rows. The flag
            // is set afterwards because setting it first would make this call clear the flag, and
            // the fresh result would then be appended after the cached rows.
            if (list != null && list.size() > 0) {
                showNews(list);
                hasCachedData = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 读取新的新闻列表
        presenter.loadNews(channelId, lastRefreshTime);
    }

    @Override
    public void onItemClick(View view, int position, NewsBean item) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_detail_url", item.url);
        intent.putExtra("news_title", NewsContracts.channelNames.get(channelId));
        startActivityWithAnim(intent);
    }

    @Override
    public void showNews(List<NewsBean> list) {
        // Spinner and footer are reset on every call, even an empty one. With 10 cached rows and
        // 20 fresh ones, the cache flag clears the list and 20 remain; a further page of 20 is
        // then appended to give 40. An empty or null list leaves the rows as they are.
        swipeRefreshLayout.setRefreshing(false);
        if (layoutNewsFoot.getVisibility() == View.VISIBLE) {
            layoutNewsFoot.setVisibility(View.GONE);
        }
        if (list != null && list.size() > 0) {
            if (hasCachedData) {
                newsAdapter.clearData();
                hasCachedData = false;
            }
            if (isRefreshing) {
                newsAdapter.clearData();
            }
            newsAdapter.addData(list);
        }
    }

}
