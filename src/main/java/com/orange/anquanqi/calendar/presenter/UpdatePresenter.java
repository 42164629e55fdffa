/*
 * Checks a remote version description and asks the view to offer it when its version code is
 * higher than the local one. downloadApk fetches the named package through a separate Retrofit
 * client whose interceptor reports progress to the view. writeApkFile stores the package under
 * CommonData.ALBUM_PATH and keeps it only if isSignedAsThisApp matches its package name and
 * signatures with the running app. installApk then hands it to the system installer. The download
 * is both subscribed and observed on an IO scheduler, so the view's download callbacks run off the
 * main thread.
 */
package com.orange.anquanqi.calendar.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.orange.anquanqi.bean.VersionBean;
import com.orange.anquanqi.mvp.contract.DiaryListPresenterContract;
import com.orange.anquanqi.mvp.contract.VersionView;
import com.orange.anquanqi.network.ApiManager;
import com.orange.anquanqi.network.ApiService;
import com.orange.base.domain.DomainManager;
import com.orange.base.mvp.BasePresenter;
import com.orange.base.net.support.ProgressInterceptor;
import com.orange.base.net.support.ProgressListener;
import com.orange.base.utils.CommonData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdatePresenter extends BasePresenter<VersionView> implements DiaryListPresenterContract<VersionView> {
    private VersionView view;
    private Activity activity;

    public UpdatePresenter(VersionView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Only a strictly higher version_code reaches the view. Errors and null results are silently
     * dropped.
     */
    public void checkVersion() {
        DomainManager.getInstance().putDomain("version", "http://conf.appserver.example/app/android/");
        addSubscription(ApiManager.getInstance().getVersion()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<VersionBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(VersionBean bean) {
                                if (bean != null) {
                                    if (bean.version_code > CommonData.LOCAL_VERSION_CODE) {
                                        view.showVersion(bean);
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Forwards the interceptor's progress values to the view. writeApkFile sends 100 itself once
     * the signature check passes.
     */
    private ProgressListener progressListener = new ProgressListener() {

        @Override
        public void onProgress(int progress) {
            view.showUpdateStatus(progress);
        }
    };

    /**
     * 下载文件
     */
    public void downloadApk(final String fileName) {
        // A dedicated client: 10 s connect timeout, 20 s read and write timeouts, retry on
        // connection failure, and the progress interceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(new ProgressInterceptor(progressListener));

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://book.appserver.example/apk/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        // Uses the service's downloadFont call to fetch the file named fileName.
        addSubscription(apiService.downloadFont(fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onDownloadFailed();
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (body != null) {
                            writeApkFile(body, CommonData.ALBUM_PATH, fileName);
                        }
                    }
                }));
    }

    /**
     * 将下载到的内容写到SD卡文件中
     */
    private void writeApkFile(ResponseBody body, String path, String fileName) {
        // Copies the body in 4096-byte chunks until read returns -1. Both streams are closed
        // before the signature check reads the file.
        byte[] buf = new byte[4096];
        int len;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            File file = new File(path, fileName);
            // An existing file is not an error. FileOutputStream truncates it before the new bytes
            // are written.
            file.createNewFile();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            fos.close();
            is.close();
            // A package that fails the check is deleted and reported as a failed download. Any
            // exception during writing is also reported as a failure.
            if (isSignedAsThisApp(file)) {
                view.showUpdateStatus(100);
                installApk(file);
            } else {
                file.delete();
                view.onDownloadFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.onDownloadFailed();
        }
    }

    /**
     * Returns true only when the archive parses, has at least one signature, carries this app's
     * package name, and its signature array equals the installed one element by element in order.
     */
    private boolean isSignedAsThisApp(File file) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !activity.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (file != null) {
            try {
                // On N and above the file is shared as a content URI from the FileProvider
                // authority named after the package plus ".fileprovider", with read permission
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断是否是AndroidN以及更高的版本
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // file 转换为 content uri
                    Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                    // On O and above without install permission, this opens the unknown-sources
                    // settings and returns. The install then has to be started again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasRight = activity.getPackageManager().canRequestPackageInstalls();
                        if (!hasRight) {
                            Intent i = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(i);
                            return;
                        }
                    }
                } else {
                    // Below N a plain file URI is used with FLAG_ACTIVITY_NEW_TASK.
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Starts the installer only if some activity resolves the intent. Any Throwable is
                // printed and ignored.
                List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
                if (resolveInfos.size() > 0) {
                    activity.startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
