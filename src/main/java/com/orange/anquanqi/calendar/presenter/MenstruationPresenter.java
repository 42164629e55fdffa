/*
 * Loads and saves the comma-separated illness list kept on one day's MenstruationMt row.
 * loadMenstruation looks the row up by date, or starts a new one, and shows its entries.
 * saveIllness writes the edited list back under the same date key, so a load must come first.
 */
package com.orange.anquanqi.calendar.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.orange.anquanqi.bean.MenstruationMt;
import com.orange.anquanqi.mvp.contract.IllnessPresenterContract;
import com.orange.anquanqi.mvp.contract.IllnessView;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;

/**
 * 疾病记录控制器
 */
public class MenstruationPresenter extends BasePresenter<IllnessView> implements IllnessPresenterContract<IllnessView> {

    private IllnessView view;

    private MenstruationMt menstruation;

    private HashMap<String, Object> queryParams = new HashMap<String, Object>();

    public MenstruationPresenter(IllnessView view) {
        this.view = view;
    }

    public void loadMenstruation(Context context, long timestamp) {
        queryParams.put("date", timestamp);
        List<MenstruationMt> list = ModelDbUtils.queryWhere(queryParams, MenstruationMt.class);
        // When several rows share the date, the first is kept and the others are deleted.
        if (list != null && list.size() > 0) {
            menstruation = list.get(0);
            for (int i = 1; i < list.size(); i++) {
                ModelDbUtils.delete(list.get(i));
            }
        } else {
            menstruation = new MenstruationMt();
            menstruation.date = timestamp;
        }
        // Stays null when the stored list is empty or null, and the view receives that null.
        String[] illness = null;
        if (!TextUtils.isEmpty(menstruation.ill)) {
            illness = menstruation.ill.split(",");
        }
        if (view != null) {
            view.showIllnesses(illness);
        }
    }

    public void saveIllness(StringBuffer illness) {
        if (illness.length() == 0) {
            menstruation.ill = "";
        } else {
            // The buffer is expected to end with one trailing separator, which is cut off after
            // trimming, e.g. "cold,fever," becomes "cold,fever".
            String s = illness.toString().trim();
            menstruation.ill = s.substring(0, s.length() - 1);
        }
        // Updates the row matching the stored date or creates it when none exists; it is uploaded again.
        menstruation.hasUpLoaded = false;
        ModelDbUtils.createOrUpdate(menstruation, queryParams);
        if (view != null) {
            view.onSaved();
        }
    }

}
