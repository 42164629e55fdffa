package com.orange.anquanqi.mvp.contract;

import com.orange.anquanqi.bean.VersionBean;
import com.orange.base.mvp.IBaseView;

/**
 * 版本更新视图接口
 * 
 */
public interface VersionView extends IBaseView {
    /**
     * 显示更新状态
     */
    void showUpdateStatus(int progress);

    /**
     * 显示最新的更新信息
     */
    void showVersion(VersionBean versionBean);

    /**
     * 下载失败，或安装包不是本应用的
     */
    void onDownloadFailed();
}
