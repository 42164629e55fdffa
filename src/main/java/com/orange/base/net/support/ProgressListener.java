package com.orange.base.net.support;

public interface ProgressListener {
    /**
     * @param progress percent read, 0 to 100
     */
    void onProgress(int progress);
}
