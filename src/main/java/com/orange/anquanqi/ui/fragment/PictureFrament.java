/*
 * Lists pictures. At start it shows rows cached in the local database, sorted descending by time,
 * then asks the presenter for page 0 from the network. The first result replaces those cached
 * rows. Pull-to-refresh reloads page 0 the same way, and scrolling near the end asks for nextPage
 * while hasMore is set. The presenter answers through showImages, showEmpty or onLoadFailed, and
 * each one hides the refresh spinner and the footer. A tap opens the detail screen with the tapped
 * ImageBean.
 */
package com.orange.anquanqi.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lib.ui.adapter.recycler.OnItemClickListener;

import butterknife.BindView;

import com.orange.anquanqi.bean.ImageBean;
import com.orange.anquanqi.calendar.presenter.ImageListPresenter;
import com.orange.anquanqi.mvp.contract.ImageView2;
import com.orange.anquanqi.ui.activity.ImageDetailActivity;
import com.orange.anquanqi.ui.adapter.PictureAdapter;
import com.orange.base.BaseFragment;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.k.EndlessScrollListener;
import com.orange.base.utils.ToastUtils;
import com.orange.rl.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片Fragment: the cached pictures at once, then the cloud's pages.
 */
public class PictureFrament extends BaseFragment implements
        OnItemClickListener<ImageBean>,
        ImageView2,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.common_toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.layoutNewsFoot)
    LinearLayout layoutNewsFoot;

    private PictureAdapter adapter;
    private ImageListPresenter presenter;
    /**
     * Both come from the latest showImages; hasMore starts false, so scrolling requests nothing
     * before the first page arrives.
     */
    private int nextPage;
    private boolean hasMore;
    /**
     * True while the list holds cached rows or a refresh is running, so the next page replaces it.
     */
    private boolean replaceOnResult;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_picture;
    }

    @Override
    public void initViews() {
        toolbar.setTitle("图片");
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color);
        layoutNewsFoot.setVisibility(View.GONE);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void initData() {
        adapter = new PictureAdapter(context, new ArrayList<>(), this);
        recyclerview.setAdapter(adapter);
        try {
            // The second orderBy argument false sorts descending, putting the largest time first.
            List<ImageBean> list = ModelDbUtils.queryBuilder(ImageBean.class).orderBy("time", false).query();
            if (list != null && list.size() > 0) {
                adapter.addData(list);
            }
        } catch (SQLException e) {
            // A query error only leaves the list empty until the network page arrives.
            e.printStackTrace();
        }
        // Set before the first request so page 0 clears the cached rows instead of appending to
        // them.
        replaceOnResult = true;
        presenter = new ImageListPresenter(this);
        presenter.loadPage(0);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerview.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void loadPage(int page) {
                if (hasMore) {
                    // Cleared before requesting, so repeated scroll callbacks send no duplicate
                    // loads until showImages sets it again.
                    hasMore = false;
                    layoutNewsFoot.setVisibility(View.VISIBLE);
                    // The footer shows while the page loads; finishLoad hides it on any of the
                    // three answers.
                    presenter.loadPage(nextPage);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh sets the replace flag so page 0 replaces the current list; the old rows stay
        // visible until the answer arrives.
        replaceOnResult = true;
        presenter.loadPage(0);
    }

    @Override
    public void showImages(List<ImageBean> images, int nextPage, boolean hasMore) {
        finishLoad();
        this.nextPage = nextPage;
        this.hasMore = hasMore;
        // The clear runs only once per flag, so later pages append after the replacing page.
        if (replaceOnResult) {
            adapter.clearItems();
            replaceOnResult = false;
        }
        adapter.addData(images);
    }

    @Override
    public void showEmpty() {
        finishLoad();
        // No further pages are requested after an empty answer.
        hasMore = false;
    }

    @Override
    public void onLoadFailed() {
        finishLoad();
        ToastUtils.showToast("图片加载失败，请稍后再试");
    }

    private void finishLoad() {
        swipeRefreshLayout.setRefreshing(false);
        layoutNewsFoot.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, int position, ImageBean item) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("image_detail", item);
        startActivity(intent);
    }
}
