/*
 * Binds diary entries into recycler rows. Each row gets a weather icon looked up by resource name,
 * date fields taken from the entry's timestamp, a chosen typeface, an optional address, and click
 * and long-click callbacks. Images embedded in the rich-text content are loaded asynchronously.
 * The adapter passes itself to that loader as the DownloadListener, so each finished download
 * redraws the whole list and convert runs again.
 */
package com.orange.anquanqi.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.ui.adapter.recycler.CommonAdapter;
import lib.ui.adapter.recycler.OnItemClickListener;
import lib.ui.adapter.recycler.OnItemLongClickListener;
import lib.ui.adapter.recycler.ViewHolder;

import com.bumptech.glide.Glide;
import com.orange.anquanqi.bean.DiaryBean;
import com.orange.anquanqi.util.FontManager;
import com.orange.anquanqi.util.ImagePickerUtil;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.k.DownloadListener;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.DownLoadUtils;
import com.orange.rl.R;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class DiaryAdapter extends CommonAdapter<DiaryBean> implements DownloadListener {
    private Context context;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    /**
     * The same list object given to the base adapter, so clearDiaries empties what the base
     * displays. The caller still has to notify the adapter afterwards.
     */
    private List<DiaryBean> diaries;
    private Resources resources;
    private String packageName;
    /**
     * A single Calendar is reused for every row. Each bind sets it and reads it straight away,
     * before the next row is bound.
     */
    private Calendar calendar = Calendar.getInstance();

    public DiaryAdapter(Context context, List diaries, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
        super(context, diaries, R.layout.adapter_diary);
        this.context = context;
        this.diaries = diaries;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.resources = context.getResources();
        this.packageName = this.context.getPackageName();
    }

    public void clearDiaries() {
        if (diaries != null) {
            diaries.clear();
        }
    }

    @Override
    protected void convert(ViewHolder holder, int position, DiaryBean bean) {
        // The drawable is found by the name "weather_" plus the entry's weather value.
        // getIdentifier returns 0 when no drawable has that name.
        holder.setImageResource(R.id.weather_icon, resources.getIdentifier("weather_" + bean.weather, "drawable", packageName));
        calendar.setTimeInMillis(bean.time);
        holder.setText(R.id.day, "" + calendar.get(Calendar.DAY_OF_MONTH));
        holder.setText(R.id.week, getWeekName(calendar.get(Calendar.DAY_OF_WEEK)));
        // Calendar.MONTH counts from zero, so 1 is added: June comes back as 5 and is shown as
        // year/6.
        holder.setText(R.id.month, calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1));

        // A font of 0 means the system default. Other values are shifted down by one to index
        // FontManager, so font 3 uses getTypeface(2).
        if (bean.font == 0) {
            holder.setTypeface(R.id.diary_content, Typeface.DEFAULT);
        } else {
            holder.setTypeface(R.id.diary_content, FontManager.getTypeface(bean.font - 1));
        }
        // 加载富文本中的图片
        ImagePickerUtil.loadHtmlImagesAsync((TextView) holder.getView(R.id.diary_content), bean.content, false, this, result -> AppUtils.runOnUI(() -> {
            // The callback can arrive off the main thread, so it is posted through runOnUI. A null
            // result hides the picture; otherwise the returned file path is loaded with Glide.
            if (result == null) {
                holder.setVisibility(R.id.diary_pic, View.GONE);
            } else {
                holder.setVisibility(R.id.diary_pic, View.VISIBLE);
                File imgFile = new File(result);
                Glide.with(context)
                        .load(imgFile)
                        .into((ImageView) holder.getView(R.id.diary_pic));
            }
        }));

        if (TextUtils.isEmpty(bean.address)) {
            holder.setVisibility(R.id.address, View.GONE);
        } else {
            holder.setVisibility(R.id.address, View.VISIBLE);
            holder.setText(R.id.address, bean.address);
        }
        // Debounced so quick repeated taps open the entry only once. The position and bean are
        // those captured when this row was bound.
        holder.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                clickListener.onItemClick(holder.getConvertView(), position, bean);
            }
        });

        holder.setOnLongClickListener(v -> {
            longClickListener.onItemLongClick(holder.getConvertView(), position, bean);
            // Returning true consumes the long press, so no ordinary click fires after it.
            return true;
        });
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, from 1 (Sunday) to 7 (Saturday), to Chinese weekday labels. Any
     * other value gets a fallback label.
     */
    private String getWeekName(int week) {
        if (week == 1) {
            return "周日";
        } else if (week == 2) {
            return "周一";
        } else if (week == 3) {
            return "周二";
        } else if (week == 4) {
            return "周三";
        } else if (week == 5) {
            return "周四";
        } else if (week == 6) {
            return "周五";
        } else if (week == 7) {
            return "周六";
        } else {
            return "周末";
        }
    }

    @Override
    public void onSuccess(DownLoadUtils downLoad, Object data) {
        AppUtils.runOnUI(() -> notifyDataSetChanged());
    }

    @Override
    public void onError(DownLoadUtils downLoad, Exception exception) {
    }
}
