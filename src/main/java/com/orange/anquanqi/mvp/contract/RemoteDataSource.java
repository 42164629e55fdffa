/*
 * Model interface extending IBaseModel; it adds no members of its own.
 */
package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBaseModel;

public interface RemoteDataSource extends IBaseModel {
}
