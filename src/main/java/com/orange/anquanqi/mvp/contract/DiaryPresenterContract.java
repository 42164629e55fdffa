/*
 * Presenter contract parameterised by view type T, adding no members of its own.
 */
package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBasePresenter;

public interface DiaryPresenterContract<T> extends IBasePresenter<T> {

}
