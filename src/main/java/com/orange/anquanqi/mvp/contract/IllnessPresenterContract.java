/*
 * Presenter contract MenstruationPresenter implements for IllnessView; it declares no members.
 */
package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBasePresenter;

public interface IllnessPresenterContract<T> extends IBasePresenter<T> {

}
