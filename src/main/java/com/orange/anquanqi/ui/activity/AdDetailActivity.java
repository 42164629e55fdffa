/*
 * Builds an ad screen from the assets file named by the AD_TAG extra: a JSON array of strings,
 * each turned in order into the toolbar title, an image, a text block or a store button appended
 * to layoutAd. initParams starts the load, a toolbar tap closes the screen, and initToolbar shows
 * the back logo.
 */
package com.orange.anquanqi.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.ToastUtils;
import com.orange.rl.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

public class AdDetailActivity extends BaseActivity {

    @BindView(R.id.common_toolbar)
    Toolbar toolbar;
    @BindView(R.id.layoutAd)
    LinearLayout layoutAd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ad_detail;
    }

    @Override
    public void initParams() {
        // Without the extra the tag is null, and string concatenation then looks for
        // ad/ad_null.txt.
        String adTag = getIntent().getStringExtra("AD_TAG");
        loadAd(adTag);
    }

    // Each entry of the asset file starts with its kind: TITLE, IMG, TEXT or BUTTON
    private void loadAd(String tag) {
        try {
            String ads = AppUtils.readAssets(context, "ad/ad_" + tag + ".txt");
            JSONArray adArray = new JSONArray(ads);
            for (int i = 0; i < adArray.length(); ++i) {
                final String item = adArray.getString(i);
                // Each offset skips the kind and one following character: TITLE 6, IMG 4, TEXT 5,
                // BUTTON 7. A later TITLE entry overwrites an earlier one.
                if (item.startsWith("TITLE")) toolbar.setTitle(item.substring(6));
                else if (item.startsWith("IMG")) {
                    // No parent is passed, so the XML root's layout_ attributes are dropped and
                    // the container's default params apply on addView.
                    ImageView img = (ImageView) LayoutInflater.from(context).inflate(R.layout.image_ad, null, false);
                    layoutAd.addView(img);
                    Glide.with(context).load("file:///android_asset/ad/" + item.substring(4) + ".png").into(img);
                } else if (item.startsWith("TEXT")) {
                    TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.textview_ad_text, null, false);
                    if (item.contains("Step"))
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // Only entries containing font are parsed as HTML, and only those that also
                    // contain img get the image getter.
                    if (item.contains("font")) {
                        if (item.contains("img")) {
                            final Resources resources = context.getResources();
                            Html.ImageGetter imageGetter = source -> {
                                // An img source is taken as a drawable name. An unknown name gives
                                // id 0, getDrawable throws, and the outer catch ends the loop.
                                Drawable drawable = resources.getDrawable(resources
                                        .getIdentifier(source, "drawable", CommonData.PACKAGENAME));
                                // A drawable with empty bounds draws nothing inside the text.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                return drawable;
                            };
                            textView.setText(Html.fromHtml(item.substring(5), imageGetter, null));
                        } else
                            textView.setText(Html.fromHtml(item.substring(5)));
                    } else {
                        textView.setText(item.substring(5));
                    }
                    layoutAd.addView(textView);
                } else if (item.startsWith("BUTTON")) {
                    Button button = (Button) LayoutInflater.from(context).inflate(R.layout.button_ad, null, false);
                    // For "BUTTON Open PACKAGE com.example.app", PACKAGE is at 12, so the label is
                    // substring(7, 11) = "Open". Without PACKAGE the end index is negative and the
                    // call throws.
                    button.setText(item.substring(7, item.indexOf("PACKAGE") - 1));
                    layoutAd.addView(button);
                    button.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The id starts at 12 + 7 + 1 = 20 in that example, giving
                                // com.example.app.
                                intent.setData(Uri.parse("market://details?id=" + item.substring(item.indexOf("PACKAGE") + "PACKAGE".length() + 1)));
                                // With no app for the market URI, startActivity throws, so the
                                // toast shows and the analytics event after it is skipped.
                                startActivity(intent);
                                MobclickAgent.onEvent(context,"nsjz_open");
                            } catch (Exception e) {
                                ToastUtils.showToast("您的手机上没有安装Android应用市场");
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Entries before a failure stay on screen, and the rest are not processed.
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        toolbar.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initToolbar() {
        toolbar.setLogo(R.drawable.back);
    }
}
