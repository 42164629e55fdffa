/*
 * Reports either the result path or the failure of a DownLoadUtils request.
 */
package com.orange.base.k;

import com.orange.base.utils.DownLoadUtils;

public interface DownloadListener
{
    void onSuccess(DownLoadUtils http, Object path);

    void onError(DownLoadUtils http, Exception e);
}
