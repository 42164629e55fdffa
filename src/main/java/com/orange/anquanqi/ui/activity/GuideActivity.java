/*
 * Acts as the launch screen: it prepares shared app settings, may show a privacy prompt, and then
 * hands off to the first real screen. onCreate sets the layout and a transparent status bar, then
 * initData runs. initData stores screen metrics and manifest channel data in static CommonData
 * fields, fills in missing default settings, and starts a background version check. It then either
 * shows the privacy view (when no "agreement" value is stored) or calls goNext directly. goNext
 * creates storage folders if write permission is held, then opens TabActivity or
 * SetMenstruationDateActivity and finishes. The navigated flag makes that hand-off happen at most
 * once.
 */
package com.orange.anquanqi.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.orange.anquanqi.TabActivity;
import com.orange.anquanqi.bean.CheckVersionBean;
import com.orange.anquanqi.network.ApiManager;
import com.orange.base.mvp.BasePresenter;
import com.orange.base.mvp.BaseView;
import com.orange.base.net.CollectPoint;
import com.orange.base.permission.PermissionChecker;
import com.orange.base.utils.AppStatusManager;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.FileUtils;
import com.orange.base.utils.SPUtil;
import com.orange.base.view.PrivacyView;
import com.orange.rl.R;
import com.umeng.analytics.MobclickAgent;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GuideActivity extends AppCompatActivity {
    private Context context;

    /**
     * Set on the first pass through goNext, so later calls (for example onAgree firing again)
     * neither start another activity nor call finish twice.
     */
    private boolean navigated = false;
    //检查版本更新
    private GuideActivity.VersionChecker versionChecker = new GuideActivity.VersionChecker();

    /**
     * Copies two manifest meta-data strings into static CommonData fields. If the package lookup
     * throws NameNotFoundException, the trace is printed and the fields keep their previous
     * values.
     */
    private void readUmengMeta() {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            CommonData.channelId = appInfo.metaData.getString("UMENG_CHANNEL");
            CommonData.UM_APPKEY = appInfo.metaData.getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Extends BasePresenter only to use its addSubscription; no view is attached here. Completion
     * and errors are ignored, so a failed request has no visible effect.
     */
    private final class VersionChecker extends BasePresenter<BaseView> {
        public void checkVersion(){
            // Registers the endpoint under the key "check" with CollectPoint before the request is
            // built.
            CollectPoint.getInstance().addUrl("check", "http://conf.sample-vendor.example/app/android/");
            // The request runs on the io scheduler and the result is delivered on the main thread.
            addSubscription(
                    ApiManager.getInstance().checkVersion(CommonData.LOCAL_VERSION)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<CheckVersionBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(CheckVersionBean bean) {
                                    // The version is only tested for being non-empty. The value
                                    // persisted under "check_info" is the bean's channel field,
                                    // not the version.
                                    if (bean != null && !TextUtils.isEmpty(bean.version)) {
                                        SPUtil.getInstance().putString("check_info", bean.channel);
                                    }
                                }
                            })
            );
        }
    }

    /**
     * Runs either directly from initData or from the privacy view's onAgree.
     */
    private void goNext() {
        // 检查读写存储权限
        PermissionChecker permissionChecker = new PermissionChecker(context);
        boolean isLacksPermission = permissionChecker.isDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // When write-storage permission is denied, folder creation is skipped and nothing here
        // asks for the permission.
        if (!isLacksPermission) {
            // 创建必要文件，夹
            FileUtils.getInstance().createRootFile(context);
        }

        if (!navigated) {
            navigated = true;
            // Defaults to false, so a first run with no stored flag goes to
            // SetMenstruationDateActivity instead of the tabs.
            boolean menstruation = SPUtil.getInstance().getBoolean("menstruation",false);
            Intent intent = new Intent();
            if(menstruation){
                intent.setClass(GuideActivity.this, TabActivity.class);
            }else{
                intent.setClass(GuideActivity.this, SetMenstruationDateActivity.class);
            }
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from the next screen does
            // not return here.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消设置透明状态栏和导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //让内容布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // initViews and initListeners are empty in this class, so all the work happens in
        // initData.
        initViews();
        initData();
        initListeners();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is returned as unhandled without reaching super.onKeyDown, so the activity's
        // default back handling does not run. Every other key goes through super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void initData() {
        // The app status is set to 2 before anything else in startup.
        AppStatusManager.getInstance().setAppStatus(2);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // The values are in pixels plus the density ratio, e.g. a 1080x1920 screen at density 3.0
        // stores 1080, 1920 and 3.0.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        CommonData.screenWidth = dm.widthPixels;
        CommonData.screenHeight = dm.heightPixels;
        CommonData.screenDesiny = dm.density;
        readUmengMeta();

        String dnsConfig = SPUtil.getInstance().getString("dns_config");
        String taobaoConfig = SPUtil.getInstance().getString("taobao_config");
        String taobaoLoadConfig = SPUtil.getInstance().getString("taobao_load_config");

        // TextUtils.isEmpty treats both null and "" as missing, so a value already saved is never
        // overwritten. Each default is a comma-separated host list.
        if(TextUtils.isEmpty(dnsConfig)){
            SPUtil.getInstance().putString("dns_config","5xing.shop,shop.example,alicdn.com,tj.quan,tj.ffquan,dataoke.com,sample-vendor.example,engine.tuirabbit.com,ffquan");
        }

        if(TextUtils.isEmpty(taobaoConfig)){
            SPUtil.getInstance().putString("taobao_config","uland.taobao.com,click.taobao.com,detail.m.tmall.com");
        }

        if(TextUtils.isEmpty(taobaoLoadConfig)){
            SPUtil.getInstance().putString("taobao_load_config","uland.taobao.com");
        }

        // The version check starts before the agreement branch, so it runs even if the user later
        // refuses the privacy prompt.
        String agreement = SPUtil.getInstance().getString("agreement");
        versionChecker.checkVersion();
        if(TextUtils.isEmpty(agreement)){
            PrivacyView privacyView = new PrivacyView(context);
            privacyView.setCallback(new PrivacyView.PrivacyListener() {
                @Override
                public void onRefuse() {
                    GuideActivity.this.finish();
                }

                @Override
                public void onAgree() {
                    GuideActivity.this.goNext();
                }
            });
            // The privacy view replaces the whole content view after 1000 ms, so the guide layout
            // shows for about a second first. Refusing finishes the activity and agreeing
            // continues to goNext.
            AppUtils.runOnUIDelayed(()->setContentView(privacyView),1000L);
        }else{
            goNext();
        }

    }

    /**
     * Empty hook called from onCreate after setContentView.
     */
    public void initViews() {

    }

    public void initListeners() {

    }



    /**
     * Used by onCreate; the privacy branch later swaps this layout out.
     */
    public int getLayoutId() {
        return R.layout.activity_guide;
    }
}
