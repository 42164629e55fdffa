/*
 * Lists slimming exercise sections and opens ReduceDetailActivity for the one tapped. setListeners
 * stores a string resource id and a title on each child row, taking both from two parallel arrays
 * by the row's index. The shared click listener reads them back and passes them on as the "tag"
 * and "title" extras.
 */
package com.orange.anquanqi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.rl.R;

public class ReduceListActivity extends BaseActivity {

    @BindView(R.id.common_toolbar)
    Toolbar toolbar;

    /**
     * Entry i of this array and entry i of reduceNames belong to the i-th child row of
     * layoutReduces, so both arrays must keep the same order and length.
     */
    private int[] reduceTitleIds = {
            R.string.shoutuicao,
            R.string.shouyaocao,
            R.string.shouliancao,
            R.string.shouhudiebi,
            R.string.shouquanshen};

    private String[] reduceNames = {
            "瘦腿操",
            "瘦腰操",
            "瘦脸操",
            "瘦手臂",
            "瘦全身"};


    @BindView(R.id.layoutReduces)
    LinearLayout layoutReduces;
    private ReduceListActivity.ReduceListClickListener clickListener = new ReduceListActivity.ReduceListClickListener();

    @Override
    public void setListeners() {
        toolbar.setOnClickListener(clickListener);

        // Every child must be a LinearLayout, and there may be at most five of them, one per array
        // entry; otherwise the cast or the array index throws.
        for (int i=0; i<layoutReduces.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) layoutReduces.getChildAt(i);
            layout.setTag(R.id.reduce_first_tag, reduceTitleIds[i]);
            layout.setTag(R.id.reduce_second_tag, reduceNames[i]);
            layout.setOnClickListener(clickListener);
        }
    }

    @Override
    public void initParams() {
        toolbar.setTitle("瘦身指南");
    }

    @Override
    public void initToolbar() {
        toolbar.setLogo(R.drawable.back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conmetology_list;
    }

    private final class ReduceListClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View view) {

            if (view == toolbar) {
                finish();
            } else  {
                // The id was stored as a boxed Integer, and toString then parseInt turns it back
                // into an int; for example, the first row yields the id of R.string.shoutuicao.
                // Any view other than the toolbar that gets this listener must carry both tags.
                int firstTag = Integer.parseInt(view.getTag(R.id.reduce_first_tag).toString());
                String secondTag = view.getTag(R.id.reduce_second_tag).toString();

                Intent intent = new Intent(context, ReduceDetailActivity.class);
                intent.putExtra("tag", firstTag);
                intent.putExtra("title", secondTag);
                startActivity(intent);
            }
        }
    }

}
