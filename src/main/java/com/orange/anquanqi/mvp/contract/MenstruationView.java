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
     * 显示所有经期数据
     */
    void showMenstruations(List<MenstruationBean> list);

    /**
     * 显示经期数据更改状态
     */
    void showMenstruationsUpdated(List<MenstruationBean> list);

    /**
     * 显示编辑后刷新的经期数据
     */
    void showRefreshedMenstruations(List<MenstruationBean> list);

    /**
     * 显示经期数据
     */
    void showRecords(List<MenstruationBean> list);

    /**
     * 显示经期数据页码
     */
    void showMenstruationPage(List<MenstruationBean> list, int year, int month);
}
