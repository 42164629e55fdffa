/*
 * Reads the girl's and boy's names from the intent and shows them as a coloured "VS" header. It
 * then scans every row of the asset table and shows the score and text from a row whose first two
 * columns equal the two names. If no row matches or the asset cannot be read, the result views
 * keep their layout text. The back image closes the screen through a debounced click.
 */
package com.quavatra.yuanfen.ui.activity;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavatra.yuanfen.R;
import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.AppUtils;

import java.io.IOException;

/**
 * Shows the match result for two constellations ("白羊女", "金牛男") or two zodiac animals
 * ("生肖鼠", "生肖牛"), the girl's first; score and text come from the table assets/pair/results.txt.
 */
public class ConstellPairActivity extends BaseActivity {
    @BindView(R.id.tv_zodiac)
    TextView tvZodiac;
    @BindView(R.id.tv_pair_precent)
    TextView tvPairPrecent;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_des)
    TextView tvDes;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pair;
    }

    @Override
    public void initParams() {
        // The extra keys are spelled "grilConstell" and "boyConstell", and senders such as
        // ZodiacView must use exactly these strings. A missing extra gives null, and the header
        // then shows the text "null".
        String girl = getIntent().getStringExtra("grilConstell");
        String boy = getIntent().getStringExtra("boyConstell");
        tvZodiac.setText(Html.fromHtml("<font color='#FF7F7E'>" + girl + "</font><font color='#828282'> <small>VS</small> " +
                "</font><font color='#82B1FF'>" + boy + "</font>"));
        try {
            // One row per pair: girl, boy, score, text, tab-separated.
            for (String row : AppUtils.readAssets(this, "pair/results.txt").split("\n")) {
                String[] cols = row.split("\t");
                // The loop has no break, so if rows repeat a pair, the last one wins. The second
                // column is only read when the first one matches. A matching row must have at
                // least four tab-separated columns, or indexing throws.
                if (cols[0].equals(girl) && cols[1].equals(boy)) {
                    tvPairPrecent.setText(cols[2]);
                    tvInfo.setText(cols[3]);
                }
            }
        } catch (IOException e) {
            // A read failure is only printed, so the screen still opens with the score and text
            // left unset.
            e.printStackTrace();
        }
    }

    @Override
    public void initToolbar() {
        // The description line of the shared activity_pair layout is not used on this screen.
        tvDes.setVisibility(View.GONE);
    }

    @Override
    public void setListeners() {
        imgBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }
}
