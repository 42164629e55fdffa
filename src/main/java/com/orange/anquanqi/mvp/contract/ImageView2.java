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
     * totalImage is passed separately from images and may differ from its size.
     */
    void showImages(List<ImageBean> images, int totalImage, boolean isRetry);

    void showEmpty();

    void onLoadFailed();
}
