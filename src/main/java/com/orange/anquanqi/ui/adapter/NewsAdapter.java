/*
 * Binds news items into recycler rows. Each row shows a title, a relative publish time with the
 * source name, and up to three equal-width thumbnails taken from a "$"-separated URL string. A
 * debounced click passes the item to the caller's listener.
 */
package com.orange.anquanqi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import lib.ui.adapter.recycler.CommonAdapter;
import lib.ui.adapter.recycler.OnItemClickListener;
import lib.ui.adapter.recycler.ViewHolder;

import com.orange.anquanqi.bean.NewsBean;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.DisplayUtil;
import com.orange.rl.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends CommonAdapter<NewsBean> {
    /**
     * SimpleDateFormat is not thread-safe. Here it is used only from formatTime, which is called
     * during binding.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private OnItemClickListener clickListener;

    public NewsAdapter(Context context, List<NewsBean> list, OnItemClickListener clickListener) {
        super(context, list, R.layout.adapter_news_item);
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(ViewHolder holder, int position, NewsBean item) {
        holder.setText(R.id.tvTitle, item.title);
        holder.setText(R.id.tvTime, formatTime(item.publish_time) + "\t\t" + item.source_name);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.imgNews1).getLayoutParams();
        // The three thumbnails split the screen width minus 52dp, and their height is 0.618 of
        // their width. For example, with a 1080 px screen and 52dp equal to 156 px, each is 308 px
        // wide and 190 px high.
        layoutParams.width = (CommonData.screenWidth - DisplayUtil.dip2px(52)) / 3;
        layoutParams.height = (int) (layoutParams.width * 0.618);
        layoutParams.leftMargin = DisplayUtil.dip2px(2);
        layoutParams.rightMargin = DisplayUtil.dip2px(2);
        // The same LayoutParams object is assigned to all three image views, so they share one
        // size and set of margins.
        holder.getView(R.id.imgNews1).setLayoutParams(layoutParams);
        holder.getView(R.id.imgNews2).setLayoutParams(layoutParams);
        holder.getView(R.id.imgNews3).setLayoutParams(layoutParams);

        String[] imgUrls = null;
        if (!TextUtils.isEmpty(item.imgUrls)) {
            // The last character is dropped and the rest is split on "$". For example, "a$b$c$"
            // gives a, b and c.
            imgUrls = item.imgUrls.substring(0, item.imgUrls.length() - 1).split("\\$");
        }
        // Missing thumbnails are made INVISIBLE rather than GONE, so the images that are shown
        // keep their positions.
        if (imgUrls != null && imgUrls.length > 0) {
            holder.setVisibility(R.id.imgNews1, View.VISIBLE);
            holder.setImageUrl(R.id.imgNews1, imgUrls[0]);
        } else {
            holder.setVisibility(R.id.imgNews1, View.INVISIBLE);
        }
        if (imgUrls != null && imgUrls.length > 1) {
            holder.setVisibility(R.id.imgNews2, View.VISIBLE);
            holder.setImageUrl(R.id.imgNews2, imgUrls[1]);
        } else {
            holder.setVisibility(R.id.imgNews2, View.INVISIBLE);
        }
        if (imgUrls != null && imgUrls.length > 2) {
            holder.setVisibility(R.id.imgNews3, View.VISIBLE);
            holder.setImageUrl(R.id.imgNews3, imgUrls[2]);
        } else {
            holder.setVisibility(R.id.imgNews3, View.INVISIBLE);
        }

        holder.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                clickListener.onItemClick(holder.getConvertView(), position, item);
            }
        });
    }

    /**
     * Gives "刚刚" for anything under 10 minutes, whole minutes under an hour, whole hours under a
     * day and whole days under seven days; after that it gives the date. For example, 25 minutes
     * gives "25分钟前" and 30 hours gives "1天前". A future time makes sub negative and also gives
     * "刚刚".
     */
    private String formatTime(long time) {
        long currentTime = System.currentTimeMillis();
        long sub = currentTime - time;
        if (sub < 3600000) {
            long min = sub / 60000;
            if (min < 10) return "刚刚";
            return min + "分钟前";
        }
        if (sub < 86400000) {
            long hour = sub / 3600000;
            return hour + "小时前";
        }
        // 86400000 * 7 is 604800000, which still fits in an int, so this product does not
        // overflow.
        if (sub < 86400000 * 7) {
            long day = sub / 86400000;
            return day + "天前";
        }
        return dateFormat.format(new Date(time));
    }
}
