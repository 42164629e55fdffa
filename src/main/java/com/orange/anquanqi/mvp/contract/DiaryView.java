/*
 * View callbacks for showing a diary entry, its text, an updated entry and a date.
 */
package com.orange.anquanqi.mvp.contract;

import com.orange.anquanqi.bean.DiaryBean;
import com.orange.base.mvp.IBaseView;

import java.util.Date;

public interface DiaryView extends IBaseView {

    void showDiary(DiaryBean diary);

    void showDiaryText(String text);

    void showDiaryUpdated(DiaryBean diary);

    void showDiaryDate(Date date);
}
