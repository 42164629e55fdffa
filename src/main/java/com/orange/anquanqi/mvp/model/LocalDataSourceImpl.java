/*
 * Empty LocalDataSource implementation with only a no-argument constructor and no state.
 */
package com.orange.anquanqi.mvp.model;

import com.orange.anquanqi.mvp.contract.LocalDataSource;

public class LocalDataSourceImpl implements LocalDataSource {


    public LocalDataSourceImpl() {
    }
}
