/*
 * RecyclerView scroll listener that asks the subclass for the next page when the adapter's last
 * item is laid out within 10 px of the list's bottom. Requests are throttled to one per 1500 ms.
 */
package com.orange.base.k;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 下滑加载
 */

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private RecyclerView.LayoutManager layoutManager;

    /**
     * The current offset index of data you have loaded
     */
    private int currentPage = 1;

    private long lastLoadTime = 0;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Read again on every scroll, so a swapped layout manager is picked up.
        layoutManager = recyclerView.getLayoutManager();

        View lastChildView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        int lastChildBottom = lastChildView.getBottom();

        int recyclerBottom =  recyclerView.getBottom()-recyclerView.getPaddingBottom();
        int lastPosition = layoutManager.getPosition(lastChildView);

        /***
         * 当最后一个itemview底边距离RecyclerView的底边小于等于10px,且是最后一个,并且距上次加载超过1500ms，就加载下一页
         */
        if (lastChildBottom - recyclerBottom <= 10
                && lastPosition == layoutManager.getItemCount() - 1 && (System.currentTimeMillis() - lastLoadTime > 1500)) {

            lastLoadTime = System.currentTimeMillis();
            // The page starts at 1, so the first request asks for page 2; the counter is never
            // reset.
            currentPage++;
            loadPage(currentPage);

        }
    }

    public abstract void loadPage(int page);

}
