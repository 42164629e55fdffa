/*
 * Collects drawable ids named emoji_1, emoji_2 and so on, and shows them as grid rows of eight
 * image views. Each view's id is set to its 1-based index across all emoji, and every view shares
 * one click listener, so the listener can tell emoji apart by view id.
 */
package com.orange.anquanqi.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import lib.ui.adapter.list.CommonAdapter;
import lib.ui.adapter.list.ViewHolder;

import com.orange.base.utils.SelectorHelp;
import com.orange.rl.R;

import java.util.ArrayList;

public class EmojiPanelAdapter extends CommonAdapter {
    private View.OnClickListener clickListener;
    private ArrayList<Integer> emojiIds;

    public EmojiPanelAdapter(Context context, ArrayList emojiIds, View.OnClickListener clickListener) {
        super(context, emojiIds, R.layout.adaper_emoji_panel);
        this.clickListener = clickListener;
        this.emojiIds = emojiIds;
        // The scan stops at the first missing name. If emoji_1 to emoji_5 exist but emoji_6 does
        // not, only five ids are collected even when emoji_7 exists. Ids are appended to the
        // caller's list, so any entries it already held come first.
        int index = 1;
        while (true) {
            String emojiName = "emoji_" + index;
            int emojiId = context.getResources().getIdentifier(emojiName, "drawable", context.getPackageName());
            if (emojiId == 0) {
                break;
            }
            this.emojiIds.add(emojiId);
            index++;
        }
        // Called only after the loop has filled the list, so the base adapter receives the
        // complete set.
        setData(this.emojiIds);
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, Object o) {
        // Row r shows the emoji at indices 8r through 8r+7; for example, row 2 shows 16 to 23.
        bindEmoji((ImageView) viewHolder.getView(R.id.img1), emojiIds, position * 8);
        bindEmoji((ImageView) viewHolder.getView(R.id.img2), emojiIds, position * 8 + 1);
        bindEmoji((ImageView) viewHolder.getView(R.id.img3), emojiIds, position * 8 + 2);
        bindEmoji((ImageView) viewHolder.getView(R.id.img4), emojiIds, position * 8 + 3);
        bindEmoji((ImageView) viewHolder.getView(R.id.img5), emojiIds, position * 8 + 4);
        bindEmoji((ImageView) viewHolder.getView(R.id.img6), emojiIds, position * 8 + 5);
        bindEmoji((ImageView) viewHolder.getView(R.id.img7), emojiIds, position * 8 + 6);
        bindEmoji((ImageView) viewHolder.getView(R.id.img8), emojiIds, position * 8 + 7);
    }

    @Override
    public int getCount() {
        if (emojiIds == null) return 0;
        // Rows of eight, rounded up: 20 emoji give 3 rows and 16 give 2.
        return (emojiIds.size() + 7) / 8;
    }

    /**
     * Slots past the end of the list are made INVISIBLE rather than GONE, so a short last row
     * keeps its eight-slot spacing. Those slots still get an id and the click listener.
     */
    private void bindEmoji(ImageView imageView, ArrayList<Integer> emojiIds, int position) {
        try {
            if (emojiIds.size() <= position) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(emojiIds.get(position));
            }
            // The id is the index plus one, so the first emoji's view gets id 1 and index 16 gets
            // 17.
            imageView.setId(position + 1);
            imageView.setOnClickListener(clickListener);
            // The background is a selector built from a transparent drawable and a translucent
            // grey one.
            imageView.setBackgroundDrawable(SelectorHelp.newSeletor(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(0x88E0E0E0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
