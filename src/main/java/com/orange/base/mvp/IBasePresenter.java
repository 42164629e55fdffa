/*
 * Empty marker interface for presenters; no member uses T.
 */
package com.orange.base.mvp;

public interface IBasePresenter<T> {
}
