package com.orange.anquanqi.mvp.contract;

import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.base.mvp.IBaseView;

import java.util.List;

/**
 * 经期记录视图接口
 * 
 */
public interface MenstruationView extends IBaseView {

    /**
     * 显示提示消息
     */
    void showMessage(String msg, String type);

    /**
     * 显示上一个月的经期数据
     */
    void showPreviousMonth(List<MenstruationBean> list);

    /**
     * 显示下一个月的经期数据
     */
    void showNextMonth(List<MenstruationBean> list);

    /**
     * 显示编辑后重新计算的当前月份经期数据
     */
    void showRefreshedMonth(List<MenstruationBean> list);

    /**
     * 显示当月的经期数据
     */
    void showCurrentMonth(List<MenstruationBean> list);

    /**
     * 显示经期数据页码
     */
    void showMenstruationPage(List<MenstruationBean> list, int year, int month);
}
