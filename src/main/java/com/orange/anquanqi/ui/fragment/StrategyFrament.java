/*
 * Builds a guide page from a JSON array in the app's assets. initData sets a default title and
 * back logo, then loadStrategy reads strategy/strategy_1.txt and walks the array in order, turning
 * each tagged string into a toolbar title, an asset image or a text view appended to
 * layoutStrategy.
 */
package com.orange.anquanqi.ui.fragment;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.orange.base.BaseFragment;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.AppUtils;
import com.orange.rl.R;

import org.json.JSONArray;

public class StrategyFrament extends BaseFragment {
    @BindView(R.id.common_toolbar)
    Toolbar toolbar;
    @BindView(R.id.layoutStrategy)
    LinearLayout layoutStrategy;

    // Each entry of the asset's JSON array is prefixed with TITLE, IMG or TEXT
    private void loadStrategy(String name) {
        try {
            // A missing asset, malformed JSON or an entry shorter than its tag is caught and
            // printed, and views appended before the failure stay in the layout.
            String data = AppUtils.readAssets(context, "strategy/strategy_" + name + ".txt");

            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                String str = array.getString(i);
                if (str.startsWith("TITLE")) {
                    toolbar.setTitle(str.substring(6));
                } else if (str.startsWith("IMG")) {
                    ImageView imgView = new ImageView(context);
                    layoutStrategy.addView(imgView);
                    Glide.with(context).load("file:///android_asset/strategy/" + str.substring(4) + ".png").into(imgView);
                } else if (str.startsWith("TEXT")) {
                    TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.textview_ad_text, null, false);
                    // An entry containing "font" anywhere is rendered as HTML; all others are
                    // shown as plain text.
                    if (str.contains("font")) textView.setText(Html.fromHtml(str.substring(5)));
                    else textView.setText(str.substring(5));
                    layoutStrategy.addView(textView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {
        toolbar.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initData() {
        toolbar.setTitle("省钱攻略");
        toolbar.setLogo(R.drawable.back);

        // A TITLE entry in the asset overrides the default title set above.
        loadStrategy("1");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_strategy;
    }
}
