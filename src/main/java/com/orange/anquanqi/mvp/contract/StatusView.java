package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBaseView;

/**
 * Adds title, category, date and loading callbacks on top of IBaseView.
 */
public interface StatusView extends IBaseView {

    void showTitle(String title);

    void showCategory(int diaryId, String category);

    void showDate(int year, int month, int day);

    void hideLoading();
}
