/*
 * Loads one page of remote "ImageModel" records, newest first, and converts each into an
 * ImageBean. The local image table is refreshed at most once a day. The results, the next page
 * number and a more-pages flag go to the view on the UI thread. The page and hasMore fields carry
 * paging state from one loadPage call to the next.
 */
package com.orange.anquanqi.calendar.presenter;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.orange.anquanqi.bean.ImageBean;
import com.orange.anquanqi.mvp.contract.DiaryPresenterContract;
import com.orange.anquanqi.mvp.contract.ImageView2;
import com.orange.anquanqi.mvp.model.LocalDataSourceImpl;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.mvp.BasePresenter;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageListPresenter extends BasePresenter<ImageView2> implements DiaryPresenterContract<ImageView2> {
    private ImageView2 view;
    /**
     * One list instance is reused. It is cleared on every successful response, so the view always
     * receives this same list holding only the latest page.
     */
    private List<ImageBean> images = new ArrayList<>();
    private int page = 0;
    private boolean hasMore = true;

    public ImageListPresenter(ImageView2 view) {
        this.view = view;
        LocalDataSourceImpl localDataSource = new LocalDataSourceImpl();
    }

    /**
     * 加载
     */
    public void loadPage(int page) {
        this.page = page;
        // Read when the query is issued, and used later in the callback for the once-a-day check.
        long lastSaveTime = SPUtil.getInstance().getLong("image_save", 0);
        AVQuery<AVObject> avQuery = new AVQuery<>("ImageModel");
        avQuery.addDescendingOrder("time");
        long currentTime = System.currentTimeMillis();
        // The bound is the last millisecond of the current UTC day. For a time of 2 days plus 5000
        // ms, the bound is 3 days minus 1 ms, which excludes records dated later.
        avQuery.whereLessThan("time", currentTime - currentTime % (60 * 60 * 24 * 1000) + (60 * 60 * 24 * 1000) - 1);
        avQuery.limit(30);
        // Pages hold 30 records each, so page 2 skips the first 60.
        avQuery.skip(this.page * 30);
        avQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException avException) {
                if (avException == null) {
                    //查询成功
                    if (images != null) {
                        images.clear();
                    }
                    if (avObjects != null && avObjects.size() > 0) {
                        for (int i = 0; i < avObjects.size(); i++) {
                            ImageBean image = new ImageBean();
                            AVObject object = avObjects.get(i);
                            image.date = object.getString("date");
                            image.url = object.getString("url");
                            image.text = object.getString("text");
                            image.time = object.getLong("time");
                            images.add(image);
                        }
                        // Fires at most once per 24 hours. It empties the table and refills it
                        // with just this page's records.
                        if (System.currentTimeMillis() - lastSaveTime > 1000 * 60 * 60 * 24) {
                            //一天更新一次
                            ModelDbUtils.clearTable(ImageBean.class);
                            SPUtil.getInstance().putLong("image_save", System.currentTimeMillis());
                            ModelDbUtils.createOrUpdateAll(images, new HashMap<String, Object>());
                        }

                        // A full page of 30 means more may exist, so page advances to the next
                        // index. A shorter page sets hasMore false and leaves page at the
                        // requested value.
                        if (avObjects.size() == 30) {
                            ImageListPresenter.this.page++;
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }

                        AppUtils.runOnUI(() -> {
                            if (view != null) {
                                view.showImages(images, ImageListPresenter.this.page, hasMore);
                            }
                        });
                    } else {
                        //还没有更新数据
                        AppUtils.runOnUI(() -> {
                            if (view != null) {
                                view.showEmpty();
                            }
                        });
                    }
                } else {
                    //查询错误
                    AppUtils.runOnUI(() -> {
                        if (view != null) {
                            view.onLoadFailed();
                        }
                    });
                }
            }
        });
    }
}
