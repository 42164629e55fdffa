/*
 * Shows a static page of period knowledge under a toolbar titled 经期知识 with a back logo.
 */
package com.orange.anquanqi.ui.activity;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.orange.base.BaseActivity;
import com.orange.rl.R;

public class IntroductActivity extends BaseActivity {
    @BindView(R.id.common_toolbar)
    Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduct;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initParams() {
        toolbar.setTitle("经期知识");
        toolbar.setLogo(R.drawable.back);
    }

    @Override
    public void setListeners() {
        // A click anywhere on the toolbar closes the page, not only a click on the logo.
        toolbar.setOnClickListener(v -> {
            finish();
        });
    }
}
