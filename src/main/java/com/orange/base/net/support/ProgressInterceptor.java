/*
 * Wraps every response body so that reading it reports progress: intercept swaps in a
 * ProgressBody, whose source counts the bytes each read returns and compares them with the content
 * length. The listener hears a percent only when it changes, and each call is posted to the main
 * thread through AppUtils.runOnUI, so it runs there even though reads happen on the network
 * thread. Nothing is reported until someone actually reads the body.
 */
package com.orange.base.net.support;

import com.orange.base.utils.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports on the main thread how much of each response body has been read, in percent.
 */
public class ProgressInterceptor implements Interceptor {
    private final ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The original body is replaced, so callers read through the wrapper; contentType and
        // contentLength pass straight through.
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so repeated source() calls share one byte counter and one
            // buffer.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long read;
                    // Starts at -1 so the first read reports even 0 percent.
                    private int lastPercent = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        // An unknown length (-1) or an empty body gives a total of 0 or less, and
                        // then no progress is reported at all.
                        long total = body.contentLength();
                        if (count != -1) {
                            read += count;
                        }
                        if (total > 0) {
                            // Example: 500 of 2000 bytes read gives 500*100/2000 = 25; the final
                            // read returns -1, leaves read unchanged and repeats the last percent,
                            // which is skipped.
                            final int percent = (int) (read * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                AppUtils.runOnUI(() -> listener.onProgress(percent));
                            }
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
