/*
 * Describes an app build offered for download: its URL, description, version code and name,
 * package, file name and file size.
 */
package com.orange.anquanqi.bean;

import com.orange.base.bean.BaseBean;

public class VersionBean extends BaseBean {
    public String loadUrl = "";
    public String description = "";

    public int version_code;
    public String version_name;


    public String appname = "";
    public String pkg = "";
    public String filename = "";
    public long filesize;
}
