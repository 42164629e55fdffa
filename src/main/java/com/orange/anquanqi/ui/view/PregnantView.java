/*
 * Builds a tappable menu of pregnancy and childcare topics from the children of layoutPregnant.
 * initData fills parallel arrays indexed by child position, and setListeners reads them, so
 * initData has to run first. Each TextView is tagged with a string resource id and a title and
 * given an icon. The first child toggles the visibility of the second child, a nested list of age
 * entries, and flips its arrow. Other entries go through a debounced listener that opens
 * ReduceDetailActivity with the tagged id and title.
 */
package com.orange.anquanqi.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orange.anquanqi.ui.activity.ReduceDetailActivity;
import com.orange.base.BaseUIView;
import com.orange.base.k.DebouncedClickListener;
import com.orange.rl.R;

/**
 * 备孕孕期查询资讯类
 */
public class PregnantView extends BaseUIView {

    /**
     * Indexed by the child's position in layoutPregnant; 0 marks an entry that opens no page
     * (positions 0 and 1). With 8 entries, more than 8 children would overrun it.
     */
    private int[] stringResIds = null;
    /**
     * Indexed by j / 2 for the even children of the nested layout, so it covers up to 8 children.
     */
    private int[] childStringResIds = null;
    private String[] tagTitles = null;      //备孕-页面标题
    private String[] ageLabels = null;    //备孕-宝宝月龄
    /**
     * Slot 1 is null because position 1 is the nested layout, which gets no icon.
     */
    private Drawable[] iconDrawables = null;
    private Drawable arrowDownIcon;
    private Drawable arrowUpIcon;

    @BindView(R.id.layoutPregnant)
    LinearLayout layoutPregnant;

    /**
     * Tracks only the toggle; the nested list's starting visibility comes from the layout file.
     */
    private boolean expanded = false;

    private ReduceClickListener clickListener;

    public PregnantView(Context context) {
        super(context);
    }

    @Override
    public void setChannelId(String id) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pregnant;
    }

    @Override
    public void setListeners() {
        for (int i = 0; i < layoutPregnant.getChildCount(); i++) {
            if (layoutPregnant.getChildAt(i) instanceof TextView) {
                // The id is stored boxed and read back by ReduceClickListener through toString and
                // parseInt.
                layoutPregnant.getChildAt(i).setTag(R.id.reduce_first_tag, stringResIds[i]);
                layoutPregnant.getChildAt(i).setTag(R.id.reduce_second_tag, tagTitles[i]);
                Drawable icon = iconDrawables[i];
                TextView v = (TextView) layoutPregnant.getChildAt(i);
                if (i == 0) {
                    v.setCompoundDrawables(icon, null, arrowDownIcon, null);
                    layoutPregnant.getChildAt(i).setOnClickListener(view -> {
                        if (!expanded) {
                            expanded = true;
                            // Child 1 is assumed to be the collapsible nested list.
                            layoutPregnant.getChildAt(1).setVisibility(VISIBLE);
                            v.setCompoundDrawables(icon, null, arrowUpIcon, null);
                        } else {
                            expanded = false;
                            layoutPregnant.getChildAt(1).setVisibility(GONE);
                            v.setCompoundDrawables(icon, null, arrowDownIcon, null);
                        }
                    });
                } else {
                    v.setOnClickListener(clickListener);
                    v.setCompoundDrawables(icon, null, null, null);
                }
            } else if (layoutPregnant.getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) layoutPregnant.getChildAt(i);
                for (int j = 0; j < layout.getChildCount(); j++) {
                    // Only even positions get a tag and a listener; odd children are left
                    // untouched.
                    if (j % 2 == 0) {
                        layout.getChildAt(j).setTag(R.id.reduce_first_tag, childStringResIds[j / 2]);
                        layout.getChildAt(j).setTag(R.id.reduce_second_tag, ageLabels[j / 2]);
                        layout.getChildAt(j).setOnClickListener(clickListener);
                    }
                }
            }
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        clickListener = new ReduceClickListener();
        stringResIds = new int[]{0, 0,
                R.string.bb5,
                R.string.bb6,
                R.string.bb7,
                R.string.bb8,
                R.string.bb9,
                R.string.bb10};

        childStringResIds = new int[]{
                R.string.bb1,
                R.string.bb2,
                R.string.bb3,
                R.string.bb4
        };

        tagTitles = new String[]{
                "备孕食谱", "",
                "最佳生育年龄",
                "早孕反应",
                "孕前禁忌",
                "孕前检查",
                "产后恢复须知",
                "月子须知"
        };

        ageLabels = new String[]{
                "宝宝6个月-1岁",
                "宝宝1岁-2岁",
                "宝宝2岁-3岁",
                "儿童饮食禁忌"
        };

        arrowDownIcon = getResources().getDrawable(R.drawable.icon_arrow_down);
        // setCompoundDrawables draws with the bounds already set, so each icon is given half its
        // minimum size, for example 48×48 becomes 24×24.
        arrowDownIcon.setBounds(0, 0, arrowDownIcon.getMinimumWidth() / 2, arrowDownIcon.getMinimumHeight() / 2);

        arrowUpIcon = getResources().getDrawable(R.drawable.icon_arrow_up);
        arrowUpIcon.setBounds(0, 0, arrowUpIcon.getMinimumWidth() / 2, arrowUpIcon.getMinimumHeight() / 2);

        iconDrawables = new Drawable[]{
                getResources().getDrawable(R.drawable.beiyun_1),
                null,
                getResources().getDrawable(R.drawable.beiyun_2),
                getResources().getDrawable(R.drawable.beiyun_3),
                getResources().getDrawable(R.drawable.beiyun_4),
                getResources().getDrawable(R.drawable.beiyun_5),
                getResources().getDrawable(R.drawable.beiyun_6),
                getResources().getDrawable(R.drawable.beiyun_7)
        };

        for (int i = 0; i < iconDrawables.length; i++) {
            // Without this skip, the null slot would throw.
            if (i != 1)//跳过没有图标的第二项
                iconDrawables[i].setBounds(0, 0, iconDrawables[i].getMinimumWidth() / 2, iconDrawables[i].getMinimumHeight() / 2);
        }
    }

    private class ReduceClickListener extends DebouncedClickListener {

        @Override
        public void onDebouncedClick(View v) {
            // Entries with tag 0 parse fine but do nothing below.
            int tag = Integer.parseInt(v.getTag(R.id.reduce_first_tag).toString());
            String title = v.getTag(R.id.reduce_second_tag).toString();

            if (tag != 0) {
                Intent intent = new Intent(context, ReduceDetailActivity.class);
                intent.putExtra("tag", tag);
                intent.putExtra("title", title);
                context.startActivity(intent);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu return false, so these keys are reported as not consumed here and are
        // passed on; other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            case KeyEvent.KEYCODE_MENU:
                return false;
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }
}
