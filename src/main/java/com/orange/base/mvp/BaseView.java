/*
 * Empty interface for view contracts; it adds nothing to IBaseView.
 */
package com.orange.base.mvp;

public interface BaseView extends IBaseView {
}
