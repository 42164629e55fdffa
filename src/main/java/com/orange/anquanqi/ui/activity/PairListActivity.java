/*
 * Shows a menu of small calculation entries. Four entries open PairActivity with a type tag from
 * "3" to "6" that selects which view it shows. Four others open WebH5Activity with a title and a
 * page address, and the toolbar closes the screen. One listener handles all nine views and picks
 * the action by the identity of the clicked view.
 */
package com.orange.anquanqi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.orange.base.BaseActivity;
import com.orange.base.activity.WebH5Activity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.rl.R;

/**
 * 小测算
 *
 */
public class PairListActivity extends BaseActivity {

    @BindView(R.id.common_toolbar)
    Toolbar toolbar;

    @BindView(R.id.layoutName)
    LinearLayout layoutName;

    @BindView(R.id.layoutZodiac)
    LinearLayout layoutZodiac;

    @BindView(R.id.layoutConste)
    LinearLayout layoutConste;

    @BindView(R.id.layoutBlood)
    LinearLayout layoutBlood;

    @BindView(R.id.babyNaming)
    LinearLayout babyNaming;

    @BindView(R.id.nameCalculation)
    LinearLayout nameCalculation;

    @BindView(R.id.marriageAnalysis)
    LinearLayout marriageAnalysis;

    @BindView(R.id.horoscopes)
    LinearLayout horoscopes;

    /**
     * Shared by the toolbar and all eight entries, which it tells apart by reference, not by id.
     */
    private PairClickListener clickListener = new PairClickListener();

    @Override
    public int getLayoutId() {
        return R.layout.activity_pair_list;
    }

    @Override
    public void initToolbar() {
        toolbar.setLogo(R.drawable.back);
        // These tags are the pair_type values PairActivity switches on. They must be set before a
        // click reads them, and only these four views get one.
        layoutName.setTag("3");
        layoutZodiac.setTag("4");
        layoutConste.setTag("5");
        layoutBlood.setTag("6");
    }

    @Override
    public void initParams() {
        toolbar.setTitle("小测算");
    }

    @Override
    public void setListeners() {
        toolbar.setOnClickListener(clickListener);
        layoutName.setOnClickListener(clickListener);
        layoutZodiac.setOnClickListener(clickListener);
        layoutConste.setOnClickListener(clickListener);
        layoutBlood.setOnClickListener(clickListener);
        // The four web entries carry no tags; their titles and addresses are fixed in the
        // listener.
        nameCalculation.setOnClickListener(clickListener);
        babyNaming.setOnClickListener(clickListener);
        marriageAnalysis.setOnClickListener(clickListener);
        horoscopes.setOnClickListener(clickListener);
    }

    private final class PairClickListener extends DebouncedClickListener {

        @Override
        public void onDebouncedClick(View v) {
            if (v == toolbar) {
                finish();
            } else if (v == layoutName || v == layoutZodiac
                    || v == layoutConste || v == layoutBlood) {
                // The tag is passed through unchanged, so a new type needs both a tag here and a
                // matching branch in PairActivity.initToolbar.
                Intent intent = new Intent(context,
                        PairActivity.class);
                intent.putExtra("pair_type", v.getTag().toString());
                startActivity(intent);
            } else if (v == nameCalculation) {
                // Each web entry sends a display title and a fixed page address under the "title"
                // and "url" keys.
                Intent intent = new Intent(context, WebH5Activity.class);
                intent.putExtra("title", "姓名测算");
                intent.putExtra("url",
                        "http://www.testsite.example/jzys/xingming.html");
                startActivity(intent);
            } else if (v == babyNaming) {
                Intent intent = new Intent(context, WebH5Activity.class);
                intent.putExtra("title", "宝宝起名");
                intent.putExtra("url",
                        "http://www.testsite.example/jzys/qiming.html");
                startActivity(intent);
            } else if (v == marriageAnalysis) {
                Intent intent = new Intent(context, WebH5Activity.class);
                intent.putExtra("title", "姻缘分析");
                intent.putExtra("url",
                        "http://www.testsite.example/jzys/yinyuan.html");
                startActivity(intent);
            } else if (v == horoscopes) {
                Intent intent = new Intent(context, WebH5Activity.class);
                intent.putExtra("title", "八字合婚");
                intent.putExtra("url",
                        "http://www.testsite.example/jzys/hehun.html");
                startActivity(intent);
            }
        }

    }
}
