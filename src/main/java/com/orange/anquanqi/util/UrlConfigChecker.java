package com.orange.anquanqi.util;

import android.text.TextUtils;

import com.orange.base.utils.SPUtil;

/**
 * 根据 SP 中的 dns_config / taobao_config 配置匹配 URL 的工具类
 */
public class UrlConfigChecker {

    /**
     * 检查 URL 是否匹配 DNS 配置中的关键词
     * <p>
     * 当 DNS 配置为空时直接允许；当 DNS 配置非空时必须匹配关键词才允许。
     *
     * @param url 待验证的 URL
     * @return true 表示 URL 符合 DNS 配置，false 表示不符合
     */
    public static boolean matchesDnsConfig(String url) {
        String dnsConfig = SPUtil.getInstance().getString("dns_config");

        // DNS 配置为空
        if (TextUtils.isEmpty(dnsConfig)) {
            return true;
        }

        // DNS 配置不为空，必须匹配关键词
        String[] configArray = dnsConfig.split(",");
        for (String config : configArray) {
            if (url.contains(config)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取 URL 匹配的 taobao_config 状态码
     * <p>
     * -1 = 无匹配，1 = 匹配但未在 taobao_load_config 中，2 = 匹配且在 taobao_load_config 中
     *
     * @param url 待验证的 URL
     * @return 状态码（-1/1/2）
     */
    public static int getTaobaoConfigState(String url) {
        String taobaoConfig = SPUtil.getInstance().getString("taobao_config");
        String taobaoLoadConfig = SPUtil.getInstance().getString("taobao_load_config");

        if (TextUtils.isEmpty(taobaoConfig)) {
            return -1; // 配置为空
        }

        String[] configArray = taobaoConfig.split(",");
        // The first key that matches decides, and later keys are not checked. taobao_load_config
        // is also tested by substring, not by exact item.
        for (String config : configArray) {
            if (url.contains(config)) {
                // taobao_load_config 包含该配置 -> 2，否则 -> 1
                return taobaoLoadConfig.contains(config) ? 2 : 1;
            }
        }

        return -1; // 无匹配
    }
}
