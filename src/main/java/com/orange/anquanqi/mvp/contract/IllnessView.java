/*
 * Receives a day's illness names, or null when there are none, and a save confirmation.
 */
package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBaseView;

public interface IllnessView extends IBaseView {

    void showIllnesses(String[] illnesses);

    void onSaved();
}
