/*
 * An ORMLite row in the NewsBean table for one news item. Several fields map to columns with other
 * names: publish_time to time, url to newsUrl, source_name to newsFrom and channel to channelId.
 */
package com.orange.anquanqi.bean;

import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DatabaseField;
import com.orange.base.db.BaseOrmModel;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "NewsBean")
public class NewsBean extends BaseOrmModel{
    @DatabaseField(columnName = "title")
    public String title = "";

    @DatabaseField(columnName = "time")
    public long publish_time;

    @DatabaseField(columnName = "newsUrl")
    public String url = "";

    @DatabaseField(columnName = "newsFrom")
    public String source_name = "";
    @DatabaseField(columnName = "imgUrls")
    public String imgUrls = "";

    /**
     * Has no DatabaseField, so ORMLite does not store the thumbnails.
     */
    public List<ThumbnailsBean> thumbnails = new ArrayList<>();

    @DatabaseField(columnName = "channelId")
    public String channel;

    /**
     * A non-static inner class, so each instance needs an enclosing NewsBean.
     */
    public class ThumbnailsBean {
        public String url;
        public int width;
        public int height;
        public String type;
    }
}
