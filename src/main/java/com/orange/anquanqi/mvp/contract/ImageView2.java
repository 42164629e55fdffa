package com.orange.anquanqi.mvp.contract;

import com.orange.anquanqi.bean.ImageBean;
import com.orange.base.mvp.IBaseView;

import java.util.List;

/**
 * 图片视图接口
 * 
 */
public interface ImageView2 extends IBaseView {

    /**
     * nextPage is the page to load next; hasMore is false after a short page.
     */
    void showImages(List<ImageBean> images, int nextPage, boolean hasMore);

    void showEmpty();

    void onLoadFailed();
}
