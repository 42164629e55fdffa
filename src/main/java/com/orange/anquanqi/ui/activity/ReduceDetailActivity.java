/*
 * Shows one slimming guide, passed in by resource id, and turns its plain text into simple HTML
 * with an enlarged heading. ReduceListActivity starts it with a "tag" extra holding a string
 * resource id and a "title" extra for the toolbar.
 */
package com.orange.anquanqi.ui.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.rl.R;

public class ReduceDetailActivity extends BaseActivity {

    @BindView(R.id.common_toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvReduceDetail)
    TextView tvReduceDetail;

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
        // With no extra the id is 0, so getString throws and the catch below leaves the text view
        // empty.
        int tag = getIntent().getIntExtra("tag", 0);
        String title = getIntent().getStringExtra("title");
        toolbar.setTitle(title);
        try {
            String str = getResources().getString(tag);
            // Line breaks become <br> and each tab becomes four non-breaking spaces, since
            // fromHtml would otherwise collapse that whitespace.
            str = str.replaceAll("\n", "<br>");
            str = str.replaceAll("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
            String heading = "";
            // Text before the first "wtf" marker is the heading, and the three marker characters
            // are skipped. For "Arms wtf Lift..." the heading is "Arms " and the body is "
            // Lift...". Without a marker the heading is empty and the whole string is the body.
            if (str.contains("wtf")) {
                heading = str.substring(0, str.indexOf("wtf"));
            }
            String body = str.substring(str.contains("wtf") ? str.indexOf("wtf")+3 : 0, str.length());
            tvReduceDetail.setText(Html.fromHtml("<big>" + heading + "</big>" + body));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initToolbar() {
        toolbar.setLogo(R.drawable.back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conmetology_detail;
    }

}
