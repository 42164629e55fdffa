/*
 * Fills the font directory by downloading a zip archive of fonts and unpacking it there when the
 * directory holds too few entries. prepareFonts checks CommonData.FONT_PATH, deletes its plain
 * files and calls downloadFonts. downloadFonts builds a Retrofit client whose ProgressInterceptor
 * reports through progressListener to the ProgressView2. The response body is streamed into
 * unzipFonts, which writes only entries that isInsideDir places under the directory. The view gets
 * 0 at start, then interceptor progress, then 100 after unpacking, or showError if the download or
 * unpacking fails.
 */
package com.orange.anquanqi.calendar.presenter;

import com.orange.anquanqi.mvp.contract.ProgressView2;
import com.orange.anquanqi.mvp.contract.StringPresenterContract;
import com.orange.anquanqi.network.ApiService;
import com.orange.base.mvp.BasePresenter;
import com.orange.base.net.support.ProgressInterceptor;
import com.orange.base.net.support.ProgressListener;
import com.orange.base.utils.CommonData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

public class FontDownloadPresenter extends BasePresenter<ProgressView2> implements
        StringPresenterContract<ProgressView2> {

    private ProgressView2 view;

    /**
     * Handed to the ProgressInterceptor in downloadFonts, so each progress value it reports goes
     * straight to the view.
     */
    private ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(int progress) {
            view.updateProgress(progress);
        }
    };

    public FontDownloadPresenter(ProgressView2 view) {
        this.view = view;
    }

    private void downloadFonts() {
        // A new client is built on every call, with a 10 s connect timeout, 20 s read and write
        // timeouts, and retries on connection failure.
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl("http://fonts.example/font/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder()
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(20000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                        .retryOnConnectionFailure(true)
                        .addInterceptor(new ProgressInterceptor(progressListener)).build())
                .build();
        ApiService service = retrofit.create(ApiService.class);
        // Both subscribeOn and observeOn use the IO scheduler, so unpacking and all three view
        // callbacks below run on an IO thread.
        Observable<ResponseBody> observable = service.downloadFonts()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
        addSubscription(
                observable.subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        if (body != null) {
                            unzipFonts(body, CommonData.FONT_PATH);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so 100 is shown once unpacking returns; a failed
                        // unpacking goes to onError instead.
                        view.updateProgress(100);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError();
                    }
                })
        );
    }

    /**
     * A directory with fewer than seven entries counts as incomplete. For example, with 3 files,
     * all 3 are deleted and a fresh download starts. With seven or more entries, or when listFiles
     * returns null because the path is missing, nothing happens and the view gets no callback.
     */
    public void prepareFonts() {
        File file = new File(CommonData.FONT_PATH);
        File[] fontList = file.listFiles();
        if (fontList != null && fontList.length < 7) {
            for (File f : fontList) {
                // Only plain files are deleted; subdirectories and their contents stay.
                if (f.isFile()) {
                    f.delete();
                }
            }
            if (view != null) {
                view.updateProgress(0);
            }
            downloadFonts();
        }
    }

    /**
     * Reads entries one by one straight from the response stream, decoding entry names as GBK.
     * Each output path is dirName followed directly by the entry name.
     */
    private void unzipFonts(ResponseBody responseBody, String dirName) {
        int BUFFER = 4096;
        ZipEntry entry;
        try {
            int size;
            byte[] data = new byte[BUFFER];
            ZipInputStream zipInputStream = new ZipInputStream(responseBody.byteStream(),
                    Charset.forName("GBK"));
            File baseDir = new File(dirName);
            while ((entry = zipInputStream.getNextEntry()) != null) {
                String entryName = entry.getName();
                // Entries whose canonical path falls outside dirName are skipped without being
                // written.
                if (!isInsideDir(baseDir, new File(dirName + entryName))) {
                    zipInputStream.closeEntry();
                    continue;
                }
                if (!entry.isDirectory()) {
                    String fileName = dirName + entryName;
                    File file = new File(fileName);
                    file.createNewFile();
                    FileOutputStream foutput = new FileOutputStream(file);
                    // Copies the current entry in chunks of up to 4096 bytes; read returns -1 at
                    // the end of the entry, which ends the loop.
                    while ((size = zipInputStream.read(data)) > 0) {
                        foutput.write(data, 0, size);
                    }
                    foutput.close();
                } else {
                    // A directory entry's name ends in '/', so the last character is dropped, e.g.
                    // "sub/" becomes "sub", before the folder tree is created.
                    int n = entryName.length();
                    entryName = entryName.substring(0, n - 1);
                    File folder = new File(dirName + entryName);
                    folder.mkdirs();
                }
                zipInputStream.closeEntry();
            } // while
            zipInputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. With base /data/fonts,
     * "/data/fonts/../x" becomes /data/x and is rejected. "/data/fontsX/a" is also rejected
     * because the prefix checked is "/data/fonts/".
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath)
                || targetPath.startsWith(basePath.endsWith(File.separator)
                ? basePath : basePath + File.separator);
    }

}
