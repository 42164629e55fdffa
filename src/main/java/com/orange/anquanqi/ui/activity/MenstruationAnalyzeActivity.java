/*
 * Shows cycle statistics with three pages: analysis, suggestion and detail. initParams asks a
 * presenter to load the figures, and the answer arrives in onStatisticsReady. That method fills
 * three summary labels, builds the suggestion page with the score and pain in its arguments, and
 * only then installs the pager adapter. The three tab labels switch pages by index and keep
 * exactly one label selected.
 */
package com.orange.anquanqi.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.orange.anquanqi.calendar.presenter.MenstruationStatsPresenter;
import com.orange.anquanqi.mvp.contract.CycleStatsView;
import com.orange.anquanqi.ui.fragment.AnalyzeFrament;
import com.orange.anquanqi.ui.fragment.DetailFragment;
import com.orange.anquanqi.ui.fragment.SuggestFragment;
import com.orange.anquanqi.view.CustomViewPager;
import com.orange.base.BaseActivity;
import com.orange.rl.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 经期分析: the cycle statistics, with a histogram, a suggestion and the record list as pages.
 */
public class MenstruationAnalyzeActivity extends BaseActivity implements CycleStatsView {
    @BindView(R.id.ll_arc)
    LinearLayout llArc;
    @BindView(R.id.tv_analyze)
    TextView tvAnalyze;
    @BindView(R.id.tvPain)
    TextView tvPain;
    @BindView(R.id.tv_suggest)
    TextView tvSuggest;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_cycle)
    TextView tvCycle;
    @BindView(R.id.tv_date_number)
    TextView tvDateNumber;
    @BindView(R.id.view_pager)
    CustomViewPager pager;

    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_menstruation_analyze;
    }

    @Override
    public void initParams() {
        // The presenter is not kept; its only result path is the onStatisticsReady callback.
        new MenstruationStatsPresenter(this).loadStatistics(this);
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void setListeners() {
        // Tab position is page index, so this order must match the fragment adds in
        // onStatisticsReady: analyze, suggest, detail.
        final TextView[] tabs = {tvAnalyze, tvSuggest, tvDetail};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(v -> {
                pager.setCurrentItem(page);
                for (int j = 0; j < tabs.length; j++) {
                    tabs[j].setSelected(j == page);
                }
            });
        }
        // Starts with the first tab marked, matching page 0, which the pager shows once its
        // adapter is set.
        tvAnalyze.setSelected(true);
    }

    @Override
    public void onStatisticsReady(int score, double avgPain, int cycle, int days) {
        tvCycle.setText("周期\n" + cycle + "天");
        tvDateNumber.setText("经期\n" + days + "天");
        // One decimal place, e.g. avgPain 2 shows "痛经\n2.0".
        tvPain.setText(String.format(Locale.CHINA, "痛经\n%.1f", avgPain));

        SuggestFragment suggest = new SuggestFragment();
        Bundle args = new Bundle();
        // The presenter's score is a deviation (0 = regular); SuggestFragment reads 90 and up as regular.
        args.putInt("score", 100 - score);
        // Example: a presenter score of 4 is passed as 96, which SuggestFragment reads as regular.
        args.putDouble("avePain", avgPain);
        suggest.setArguments(args);
        fragments.add(new AnalyzeFrament());
        fragments.add(suggest);
        fragments.add(new DetailFragment());
        // The adapter is set only after the list is filled, so the pager first lays out with a
        // count of 3.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        pager.setNoScroll(true);
    }
}
