/*
 * Carries settings from a version check, one String per key. Each field defaults to the empty
 * string rather than null, so a key absent from the response still reads as "".
 */
package com.orange.anquanqi.bean;

import com.orange.base.bean.BaseBean;

public class CheckVersionBean extends BaseBean {
    public String version = "";
    public String channel = "";
    public String gdt_channel = "";
    public String gdt_banner_channel = "";
    public String tou_channel = "";
    public String tou_banner_channel = "";
    public String tou_appid = "";
    public String tou_splash_id = "";
    public String tou_banner_id = "";
    public String self_splash = "";
    public String red_pocket = "";
    public String delay_time = "";
    public String customer_service = "";
    public String jump_level = "";
    public String AVOSCloud_SERVER_TYPE_API = "";
}
