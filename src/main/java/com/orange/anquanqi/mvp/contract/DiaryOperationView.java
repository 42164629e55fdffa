package com.orange.anquanqi.mvp.contract;

import com.orange.base.mvp.IBaseView;

/**
 * Login results: the signed-in user's avatar and nickname, and a progress shown while logging in.
 */
public interface DiaryOperationView extends IBaseView {

    void showUserInfo(int resultOK, String avatarUrl, String nickname);

    void showLoading(int resultOK, String text);

    void showToast(String msg);
}
