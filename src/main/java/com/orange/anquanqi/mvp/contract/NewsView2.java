/*
 * View interface for a list of news items, plus ready and refresh-finished callbacks.
 */
package com.orange.anquanqi.mvp.contract;

import com.orange.anquanqi.bean.NewsBean;
import com.orange.base.mvp.IBaseView;

import java.util.List;

public interface NewsView2 extends IBaseView {

    void showNews(List<NewsBean> news);

    void onReady();

    void finishRefresh();
}
