/*
 * Hosts one small calculation view chosen by the "pair_type" extra, which PairListActivity sets to
 * a value from "3" to "6". initParams makes the status bar transparent and reads the extra.
 * initToolbar then adds the matching view to layoutPair, so it relies on initParams having run
 * first.
 */
package com.orange.anquanqi.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quavatra.yuanfen.ui.mvp.view.BloodtypeView;
import com.quavatra.yuanfen.ui.mvp.view.ConstellationView;
import com.quavatra.yuanfen.ui.mvp.view.NameView;
import com.quavatra.yuanfen.ui.mvp.view.ZodiacView;
import com.orange.base.BaseActivity;
import com.orange.rl.R;

/**
 * 小测算
 *
 */
public class PairActivity extends BaseActivity {

    @BindView(R.id.layoutPair)
    LinearLayout layoutPair;
    private String pairType = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_pair_base;
    }

    @Override
    public void initToolbar() {
        // Any other value, including null when the extra is absent, adds nothing, and the page
        // stays empty.
        if ("3".equals(pairType)) {
            layoutPair.addView(new NameView(this));
        } else if ("4".equals(pairType)) {
            layoutPair.addView(new ZodiacView(this));
        } else if ("5".equals(pairType)) {
            layoutPair.addView(new ConstellationView(this));
        } else if ("6".equals(pairType)) {
            layoutPair.addView(new BloodtypeView(this));
        }
    }

    @Override
    public void initParams() {
        // From API 21 on, the translucent flags are cleared and content is laid out under the
        // status bar, which is then drawn transparent; older versions keep the default bars.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        Intent intent = getIntent();
        pairType = intent.getStringExtra("pair_type");
    }

    @Override
    public void setListeners() {

    }

}
