package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBaseView;

/**
 * 周期统计视图接口
 * 
 */
public interface CycleStatsView extends IBaseView {

    /**
     * 显示统计结果
     * 
     * @param score 分数
     * @param avgPain 平均疼痛
     * @param cycle 周期
     * @param days 天数
     */
    void onStatisticsReady(int score, double avgPain, int cycle, int days);
}
