/*
 * Builds a lesson page from a JSON asset named by the "TEACH_TAG" extra. loadLesson reads
 * teach/teach_<tag>.txt as an array of strings and walks it in order. Each string either sets the
 * toolbar title or appends an image or a text view to layoutTeach, so the page follows the array
 * order.
 */
package com.orange.anquanqi.ui.activity;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.AppUtils;
import com.orange.rl.R;

import org.json.JSONArray;

public class TeachDetailActivity extends BaseActivity {

    @BindView(R.id.common_toolbar)
    Toolbar toolbar;
    @BindView(R.id.layoutTeach)
    LinearLayout layoutTeach;

    private void loadLesson(String tag) {
        try {
            // A tag of "3" reads teach/teach_3.txt; a null tag yields the name teach_null.txt.
            String path = "teach/teach_" + tag + ".txt";
            String json = AppUtils.readAssets(context, path);
            JSONArray array = new JSONArray(json);
            for (int i = 0; i< array.length(); i++) {
                 String node = array.getString(i);
                // Each kind of node skips its prefix plus one separator character: 6 for "TITLE",
                // 4 for "IMG" and 5 for "TEXT". An IMG name loads teach/<name>.jpg from assets,
                // and strings with no known prefix are skipped.
                if (node.startsWith("TITLE")) {
                    toolbar.setTitle(node.substring(6));
                } else if (node.startsWith("IMG")) {
                    ImageView imageView = new ImageView(context);
                    layoutTeach.addView(imageView);
                    Glide.with(context).load("file:///android_asset/teach/" + node.substring(4) + ".jpg").into(imageView);
                } else if (node.startsWith("TEXT")) {
                    TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.textview_ad_text, null, false);
                    // The check covers the whole string, so any TEXT entry containing "Step" is
                    // shown bold.
                    if (node.contains("Step")) {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 加粗
                    }
                    textView.setText(node.substring(5));
                    layoutTeach.addView(textView);
                }
            }

        } catch (Exception exc) {
            // A missing asset or malformed JSON stops the walk here and leaves the views added so
            // far on screen.
            exc.printStackTrace();
        }
    }
    @Override
    public void setListeners() {
        toolbar.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initParams() {
        toolbar.setLogo(R.drawable.back);
        loadLesson(getIntent().getStringExtra("TEACH_TAG"));
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teach_detail;
    }

}
