/*
 * Each download runs on ThreadPool: the body is streamed into a .part file beside the target and
 * renamed only when complete, so the target name never holds a partial file. Any failure,
 * including a non-2xx status, deletes the .part file and goes to onError.
 */
package com.orange.base.utils;

import com.orange.base.k.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a diary picture in the background to ALBUM_PATH/diary/pic/&lt;url hashCode&gt;, the
 * name the diary renderer looks for, then tells the listener set at that time.
 */
public class DownLoadUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private volatile DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void download(final String url) {
        ThreadPool.execute(() -> {
            File dir = new File(CommonData.ALBUM_PATH + "diary/pic/");
            // The name is the url's hashCode, so two urls with the same hash share one file.
            File target = new File(dir, String.valueOf(url.hashCode()));
            File part = new File(dir, url.hashCode() + ".part");
            Exception error = null;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    // Thrown into the catch below so a bad status is reported like any other
                    // error.
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                // Made only after the status check, so a failed request creates no folder; its
                // result is not checked, and a missing folder fails when the .part file is opened.
                dir.mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
                if (!part.renameTo(target)) {
                    throw new IOException("cannot save " + target);
                }
            } catch (Exception e) {
                part.delete();
                error = e;
            }
            // Read once into a local so the volatile field cannot change between the null check
            // and the call.
            DownloadListener l = listener;
            if (l != null && error == null) {
                l.onSuccess(this, target.getAbsolutePath());
            } else if (l != null) {
                l.onError(this, error);
            }
        });
    }
}
