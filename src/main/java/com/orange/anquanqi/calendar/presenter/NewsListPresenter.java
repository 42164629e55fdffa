/*
 * Fetches one news channel page as a raw JSON string on an IO thread and handles it on the main
 * thread. parseNews drops marked items and turns the rest into NewsBean objects. saveNews replaces
 * the channel's cached rows when the last save is over a day old. lastUpdateTime is shared between
 * loadNews and saveNews. It is loaded once from preferences under "news_" plus the channel, and
 * saveNews updates it together with the preference.
 */
package com.orange.anquanqi.calendar.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.j256.ormlite.stmt.Where;
import com.orange.anquanqi.bean.NewsBean;
import com.orange.anquanqi.mvp.contract.NewsView2;
import com.orange.anquanqi.mvp.contract.VersionPresenterContract;
import com.orange.anquanqi.mvp.model.FontRemoteDataSourceImpl;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.domain.DomainManager;
import com.orange.base.mvp.BasePresenter;
import com.orange.base.utils.LogUtils;
import com.orange.base.utils.SPUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListPresenter extends BasePresenter<NewsView2> implements VersionPresenterContract<NewsView2> {
    private NewsView2 view;
    /**
     * Time in milliseconds of the last cache write. 0 means not yet read from preferences.
     */
    private long lastUpdateTime = 0;
    private FontRemoteDataSourceImpl repository;

    public NewsListPresenter(NewsView2 view) {
        this.view = view;
        repository = new FontRemoteDataSourceImpl();
    }

    public void loadNews(String channel, long time) {
        // Read from preferences only while the field is still 0; saveNews keeps it current after
        // that. The key is "news_" plus the channel.
        if (lastUpdateTime == 0) {
            lastUpdateTime = SPUtil.getInstance().getLong("news_" + channel, 0);
        }

        // Registers the base address under the "news" key before the request is made.
        DomainManager.getInstance().putDomain("news", "https://m.uczzd.cn/");
        addSubscription(repository.loadNewsChannel(channel, time)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onCompleted() {
                                // onReady fires only on normal completion. An error calls
                                // finishRefresh instead, and no news reaches the view.
                                view.onReady();
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e("getNewsList:" + e.toString());
                                view.finishRefresh();
                            }

                            @Override
                            public void onNext(String data) {
                                // An empty body is ignored, so the view keeps what it already
                                // shows.
                                if (TextUtils.isEmpty(data)) {
                                    return;
                                }
                                if (view != null) {
                                    List<NewsBean> news = parseNews(data, channel);
                                    // The cache is rewritten at most once per 24 hours, but every
                                    // parsed list still goes to showNews.
                                    if (System.currentTimeMillis() - lastUpdateTime > 1000 * 60 * 60 * 24) {
                                        saveNews(news, channel);
                                    }
                                    view.showNews(news);
                                }
                            }
                        })
        );
    }

    /**
     * 解析
     */
    private List<NewsBean> parseNews(String data, String channelId) {
        // Returns an empty list when the JSON fails to parse, has no "status", or has a status
        // other than 0. Articles sit in an object keyed by id, and each value is one article.
        List<NewsBean> news = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("status")) {
                if (jsonObject.getInt("status") == 0) {
                    if (jsonObject.has("data")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        if (dataObj.has("articles")) {
                            JSONObject articlesObj = dataObj.getJSONObject("articles");
                            Iterator<String> keys = articlesObj.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                JSONObject articleObj = articlesObj.getJSONObject(key);
                                // Items whose op_mark reads as an advertisement or whose seed_name
                                // reads as a smart recommendation are skipped.
                                if (articleObj.has("op_mark") && "广告".equals(articleObj.getString("op_mark"))) {
                                    continue;
                                }
                                if (articleObj.has("seed_name") && "智能推荐".equals(articleObj.getString("seed_name"))) {
                                    continue;
                                }

                                NewsBean article = JSON.parseObject(articleObj.toString(), NewsBean.class, Feature.DisableFieldSmartMatch);
                                article.channel = channelId;
                                if (article.thumbnails != null && article.thumbnails.size() > 0) {
                                    for (int i = 0; i < article.thumbnails.size(); i++) {
                                        // Each thumbnail URL is appended to imgUrls with "$" after
                                        // it. Two thumbnails a and b add "a$b$".
                                        article.imgUrls += article.thumbnails.get(i).url + "$";
                                    }
                                }
                                news.add(article);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return news;
    }

    /**
     * 保存
     */
    private void saveNews(List<NewsBean> news, String channelId) {
        try {
            // Deletes the rows whose channelId matches, one at a time. A SQLException is printed,
            // and the new rows are still written.
            Where where = ModelDbUtils.queryBuilder(NewsBean.class).where();
            where.eq("channelId", channelId);
            List<NewsBean> cached = where.query();
            for (NewsBean old : cached) {
                ModelDbUtils.delete(old);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ModelDbUtils.createOrUpdateAll(news, new HashMap<String, Object>());
        // The assignment updates the field and the stored preference to the same time.
        SPUtil.getInstance().putLong("news_" + channelId, lastUpdateTime = System.currentTimeMillis());
    }
}
