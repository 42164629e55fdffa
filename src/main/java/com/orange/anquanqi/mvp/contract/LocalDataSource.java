/*
 * Model interface extending IBaseModel without declaring any members of its own.
 */
package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBaseModel;

public interface LocalDataSource extends IBaseModel {
}
