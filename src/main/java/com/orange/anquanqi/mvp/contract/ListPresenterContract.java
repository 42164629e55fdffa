/*
 * Presenter contract MenstruationStatsPresenter implements for CycleStatsView; it declares no
 * members.
 */
package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBasePresenter;

public interface ListPresenterContract<T> extends IBasePresenter<T> {

}
