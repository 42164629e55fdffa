/*
 * Computes cycle statistics from the stored period records and the first MenstruationCycle row,
 * which holds the expected cycle and day count. For each record it sums the pain of every period
 * day that has a MenstruationMt row, then averages pain, cycle length and duration. Deviations
 * from the expected values become a score. When there are no records, the view gets score 0, pain
 * 0 and the expected values unchanged.
 */
package com.orange.anquanqi.calendar.presenter;

import android.content.Context;

import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.bean.MenstruationMt;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.mvp.contract.CycleStatsView;
import com.orange.anquanqi.mvp.contract.ListPresenterContract;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.mvp.BasePresenter;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 经期统计控制器
 */
public class MenstruationStatsPresenter extends BasePresenter<CycleStatsView> implements
        ListPresenterContract<CycleStatsView> {

    private CycleStatsView view;

    private HashMap<String, Object> queryParams = new HashMap<String, Object>();

    private MenstruationDao dataHelper;

    public MenstruationStatsPresenter(CycleStatsView view) {
        this.view = view;
    }

    /**
     * Returns the first row for that day, deleting any duplicates, or null when there is none. It
     * reuses the shared queryParams map.
     */
    private final MenstruationMt queryMenstruationMt(long date) {
        queryParams.put("date", date);
        List<MenstruationMt> list = ModelDbUtils.queryWhere(queryParams, MenstruationMt.class);
        MenstruationMt dbBean = null;
        if (list != null && list.size() > 0) {
            dbBean = list.get(0);
            for (int i = 1; i < list.size(); i++) {
                ModelDbUtils.delete(list.get(i));
            }
        }
        return dbBean;
    }

    public void loadStatistics(Context context) {
        dataHelper = new MenstruationDao(context);
        List<MenstruationBean> list;
        MenstruationCycle bean = null;
        try {
            // If the query throws, the exception is only printed and bean stays null.
            bean = (MenstruationCycle) ModelDbUtils.queryBuilder(MenstruationCycle.class).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        list = dataHelper.queryMenstruations(0, 0);
        int score = 0;
        double avgPain = 0;
        int cycleLen = bean.cycle;
        int countDay = bean.number;
        if (list != null && list.size() > 0) {
            int totalPain = 0;
            int totalCycle = 0;
            int totalDay = 0;
            for (MenstruationBean menstruation : list) {
                // Walks the period days from beginTime; day 2 is beginTime + 86,400,000 ms.
                for (int i = 0; i < menstruation.durationDay; i++) {
                    // 按天（毫秒）查询当天的记录
                    MenstruationMt day = queryMenstruationMt(menstruation.beginTime
                            + (86400L * 1000 * i));
                    if (day != null) {
                        totalPain += day.pain;
                    }
                }
                totalCycle += menstruation.cycle;
                totalDay += menstruation.durationDay;
            }
            // Pain is averaged over the period days it was summed over.
            avgPain = (double) totalPain / totalDay;
            float avgCycle = (float) totalCycle / list.size();
            // Relative deviation from the expected value. For example, an average cycle of 30
            // against 28 gives 2/28 ≈ 0.071, and an average of 6 days against 5 gives 0.2, so the
            // score is (int)(50 × 0.271) = 13.
            float scoreCycle =
                    Math.abs(avgCycle - cycleLen) / cycleLen;
            float avgDay = (float) totalDay / list.size();
            float scoreDay =
                    Math.abs(avgDay - countDay) / countDay;
            // 周期与天数的相对偏差之和换算成分数
            score = (int) (50 * (scoreCycle + scoreDay));
            // With records present, the reported cycle and days are the rounded averages rather
            // than the expected values.
            cycleLen = Math.round(avgCycle);
            countDay = Math.round(avgDay);
        }
        if (view != null) {
            view.onStatisticsReady(score, avgPain, cycleLen, countDay);
        }
    }

}
