/*
 * Shows four lesson entries and opens TeachDetailActivity for the one tapped. initParams gives
 * each entry a string tag from "2" to "5". The shared listener closes the screen when the toolbar
 * is tapped. For an entry it logs an analytics event and passes the tag on as "TEACH_TAG", which
 * picks the lesson asset.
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
import com.umeng.analytics.MobclickAgent;

public class TeachListActivity extends BaseActivity {

    @BindView(R.id.common_toolbar)
    Toolbar toolbar;
    @BindView(R.id.layoutTeach2)
    LinearLayout layoutTeach2;
    @BindView(R.id.layoutTeach3)
    LinearLayout layoutTeach3;
    @BindView(R.id.layoutTeach4)
    LinearLayout layoutTeach4;
    @BindView(R.id.layoutTeach5)
    LinearLayout layoutTeach5;

    private TeachListClickListener clickListener = new TeachListActivity.TeachListClickListener();

    @Override
    public void setListeners() {
        toolbar.setOnClickListener(clickListener);
        layoutTeach2.setOnClickListener(clickListener);
        layoutTeach3.setOnClickListener(clickListener);
        layoutTeach4.setOnClickListener(clickListener);
        layoutTeach5.setOnClickListener(clickListener);
    }

    @Override
    public void initParams() {
        toolbar.setTitle("教程");
        toolbar.setLogo(R.drawable.back);

        // These tags feed both the event name and the asset name: tapping layoutTeach4 logs
        // "teach_4" and opens teach/teach_4.txt.
        layoutTeach2.setTag("2");
        layoutTeach3.setTag("3");
        layoutTeach4.setTag("4");
        layoutTeach5.setTag("5");
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teach_list;
    }

    private final class TeachListClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View view) {

            if (view == toolbar) {
                finish();
            } else if (view == layoutTeach2 || view == layoutTeach3
                    || view == layoutTeach4 || view == layoutTeach5) {
                String tag = view.getTag().toString();
                MobclickAgent.onEvent(context, "teach_" + tag);
                Intent intent = new Intent(context, TeachDetailActivity.class);
                intent.putExtra("TEACH_TAG", tag);
                startActivity(intent);
            }
        }
    }

}
