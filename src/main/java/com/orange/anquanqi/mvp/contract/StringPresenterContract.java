/*
 * Presenter contract FontDownloadPresenter implements with ProgressView2; it declares no members.
 */
package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBasePresenter;

public interface StringPresenterContract<T> extends IBasePresenter<T> {

}
