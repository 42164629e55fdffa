package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBaseView;

/**
 * Diary operation results arrive as a result code plus JSON text.
 */
public interface DiaryOperationView extends IBaseView {

    void showDiaryResult(int resultOK, String msg, String mapJson);

    void showDiaryDeleted(int resultOK, String mapJson);

    void showToast(String msg);
}
