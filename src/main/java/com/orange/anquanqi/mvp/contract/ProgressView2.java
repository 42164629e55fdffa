/*
 * FontDownloadPresenter sends this view download progress values and, on failure, showError.
 */
package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBaseView;

public interface ProgressView2 extends IBaseView {

    void updateProgress(int progress);

    void hideProgress();

    /** The download failed. */
    void showError();
}
