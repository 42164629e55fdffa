/*
 * Shows a menstrual pain and habits readout from two numbers passed in arguments. initData copies
 * score and avePain out of the argument bundle, and initParams maps them through fixed thresholds
 * to a pain label with its background, plus analysis and suggestion texts.
 */
package com.orange.anquanqi.ui.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.orange.base.BaseFragment;
import com.orange.rl.R;

public class SuggestFragment extends BaseFragment {

    @BindView(R.id.tvPainDes)
    TextView tvPainDes;
    @BindView(R.id.tvAnalyze)
    TextView tvAnalyze;
    @BindView(R.id.tvSuggestion)
    TextView tvSuggestion;

    private int score;
    private double avePain;

    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initParams() {
        // An avePain of 2.5 falls in the middle band, and values above 5.0 match no branch and
        // leave tvPainDes untouched.
        if (avePain <= 1.0) {
            tvPainDes.setText("轻微痛经");
            tvPainDes.setBackgroundResource(R.drawable.dym_jy1);
        } else if (avePain > 1.0 && avePain <= 3.0) {
            tvPainDes.setText("中度痛经");
            tvPainDes.setBackgroundResource(R.drawable.dym_jy2);
        } else if (avePain > 3.0 && avePain <= 5.0) {
            tvPainDes.setText("重度痛经");
            tvPainDes.setBackgroundResource(R.drawable.dym_jy3);
        }
        // The three score branches cover every int: 85 gives the middle text, and anything below
        // 70 gives the last.
        if (score >= 90) {
            tvAnalyze.setText("经期规律，饮食作息习惯良好，给你点个赞！");
            tvSuggestion.setText("无");
        } else if (score >= 70 && score < 90) {
            tvAnalyze.setText("经期不规律，饮食作息习惯一般，保持良好习惯的你最美丽！");
            tvSuggestion.setText("健康规律的饮食是你的最大帮手，不熬夜，睡前不吃高热量食物。");
        } else if (score < 70) {
            tvAnalyze.setText("经期严重不规律，没有固定的饮食作息时间，我们很为你的健康担忧！");
            tvSuggestion.setText("早睡早起，按时吃饭，少食多餐；忌辛冷食物，多吃瓜果蔬菜，蛋肉鱼类；少吃油炸膨化腌制食物，保持适量运动。");
        }

    }

    @Override
    public void initData() {
        // Missing keys read as 0, which lands in the lightest pain band and the lowest score band.
        score = getArguments().getInt("score");
        avePain = getArguments().getDouble("avePain");

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_suggest;
    }
}
