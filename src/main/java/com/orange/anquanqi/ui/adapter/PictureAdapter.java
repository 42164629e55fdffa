/*
 * Binds image items into recycler rows, each with a caption in a bundled font and a picture sized
 * to the screen width. The typeface and one LayoutParams object are prepared once in the
 * constructor and reused for every row.
 */
package com.orange.anquanqi.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import lib.ui.adapter.recycler.CommonAdapter;
import lib.ui.adapter.recycler.OnItemClickListener;
import lib.ui.adapter.recycler.ViewHolder;

import com.orange.anquanqi.bean.ImageBean;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.DisplayUtil;
import com.orange.rl.R;

import java.io.File;
import java.util.List;

public class PictureAdapter extends CommonAdapter<ImageBean> {
    private OnItemClickListener clickListener;
    private Typeface typeface;
    private RelativeLayout.LayoutParams imageLayoutParams;

    public PictureAdapter(Context context, List<ImageBean> list, OnItemClickListener clickListener) {
        super(context, list, R.layout.adapter_picture_item);
        this.clickListener = clickListener;
        // A single LayoutParams shared by every row's picture. Its width is the screen width minus
        // 20dp and its height is 0.618 of that.
        imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.width = CommonData.screenWidth - DisplayUtil.dip2px(20);
        imageLayoutParams.height = (int) (imageLayoutParams.width * 0.618);

        // The font file is read once, if it exists at the font path; otherwise the default
        // typeface is used.
        File typefaceFile = new File(CommonData.FONT_PATH + "/方正兰亭黑_GBK.TTF");
        if (typefaceFile.exists()) {
            typeface = Typeface.createFromFile(typefaceFile);
        } else {
            typeface = Typeface.DEFAULT;
        }
    }

    public void clearItems() {
        // Empties the base adapter's data list. The caller must notify the adapter afterwards.
        data.clear();
    }

    @Override
    protected void convert(ViewHolder holder, int position, ImageBean item) {
        holder.setText(R.id.tvText, item.text);
        holder.setTypeface(R.id.tvText, typeface);
        holder.getView(R.id.imgPicture).setLayoutParams(imageLayoutParams);
        // The rule is added to the shared LayoutParams after it has been assigned, so it takes
        // effect on the next layout of every row. Repeated calls only set the same rule again.
        imageLayoutParams.addRule(RelativeLayout.BELOW, R.id.tvText);
        // A fixed image-processing query is appended to each URL, so a URL that already carries a
        // query string would end up with a second "?".
        holder.setImageUrl(R.id.imgPicture, item.url + "?imageView2/2/h/442");

        holder.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                clickListener.onItemClick(holder.getConvertView(), position, item);
            }
        });
    }
}
