/*
 * Drives the star-sign pairing screen. It binds the views, creates a ZodiacPresenterImpl around
 * itself, asks it for default signs and routes all twelve clickable views through one shared
 * ConstellationClickListener. The presenter reports back through showFemaleZodiac and
 * showMaleZodiac (image plus name), setButtonEnable and showMatchResult; the last hides the paint
 * view and opens ConstellPairActivity. The six info rows open bundled HTML pages in WebH5Activity,
 * and initData has to run before setListeners because the shared listener is created there.
 */
package com.quavatra.yuanfen.ui.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.ZodiacPresenter;
import app.contract.ZodiacView2;
import app.presenter.ZodiacPresenterImpl;

import butterknife.BindView;

import com.quavatra.yuanfen.R;
import com.quavatra.yuanfen.ui.activity.ConstellPairActivity;
import com.orange.base.BaseUIView;
import com.orange.base.activity.WebH5Activity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.view.PathAnimTextView;

public class ConstellationView extends BaseUIView implements ZodiacView2 {

    @BindView(R.id.imgConstellation)
    ImageView imgConstellation;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgFemale)
    ImageView imgFemale;
    @BindView(R.id.imgMale)
    ImageView imgMale;
    @BindView(R.id.tvFemale)
    TextView tvFemale;
    @BindView(R.id.tvMale)
    TextView tvMale;
    @BindView(R.id.btnStart)
    Button btnStart;
    @BindView(R.id.tvInfo1)
    TextView tvInfo1;
    @BindView(R.id.tvInfo2)
    TextView tvInfo2;
    @BindView(R.id.tvInfo3)
    TextView tvInfo3;
    @BindView(R.id.tvInfo4)
    TextView tvInfo4;
    @BindView(R.id.tvInfo5)
    TextView tvInfo5;
    @BindView(R.id.tvInfo6)
    TextView tvInfo6;
    @BindView(R.id.paintConstell)
    PathAnimTextView paintConstell;

    /**
     * Created in initData with this view as its callback target; the pickers, the start button and
     * the default signs all go through it.
     */
    private ZodiacPresenter constellationPresenter;
    /**
     * Shared by all twelve clickable views; it stays null until initData runs.
     */
    private ConstellationClickListener clickListener;

    public ConstellationView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_constellation;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        clickListener = new ConstellationClickListener();
        constellationPresenter = new ZodiacPresenterImpl(this);

        int screenWidth = CommonData.screenWidth;

        // The header image fills the screen width, with its height capped at 49/54 of that width.
        // At 720 pixels wide the cap is (int)(720 * 49 / 54) = 653.
        ViewGroup.LayoutParams lp = imgConstellation.getLayoutParams();
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imgConstellation.setLayoutParams(lp);
        imgConstellation.setMaxWidth(screenWidth);
        imgConstellation.setMaxHeight((int) (screenWidth * 49d / 54d));

        // Must follow the assignment of constellationPresenter above; calling it earlier would
        // dereference null.
        constellationPresenter.initDefaultZodiac();

        // The tags hold each row's 1-based position, which the click handler parses for both the
        // file name and the titles index, so they must stay within 1..6.
        tvInfo1.setTag("1");
        tvInfo2.setTag("2");
        tvInfo3.setTag("3");
        tvInfo4.setTag("4");
        tvInfo5.setTag("5");
        tvInfo6.setTag("6");
    }

    @Override
    public void setChannelId(String channelId) {

    }

    private class ConstellationClickListener extends DebouncedClickListener {

        @Override
        public void onDebouncedClick(View v) {
            // A side's picture and its label open the same picker, so either one can be tapped.
            if (v == tvFemale || v == imgFemale) {
                constellationPresenter.showFemaleZodiacPicker(context);

            } else if (v == tvMale || v == imgMale) {
                constellationPresenter.showMaleZodiacPicker(context);

            } else if (v == btnStart) {
                constellationPresenter.startMatch();

            } else if (v == tvInfo1 || v == tvInfo2 || v == tvInfo3
                    || v == tvInfo4 || v == tvInfo5 || v == tvInfo6) {
                String[] titles = {"解析十二星座520告白成功指数", "恋爱中接受不了女强男弱的星座男",
                        "一和恋人争吵 就爱删对方微信表示不满的星座", "十二星座分手后复合几率排行榜",
                        "把日子过得跟谍战片一般的星座夫妻", "最喜欢给男票做求生欲测试的星座女"};
                // Example: tvInfo5 has tag "5", so the page is info5.html under the constell asset
                // folder and the title is titles[4], the fifth entry.
                String tag = v.getTag().toString();
                int index = Integer.parseInt(tag);
                Intent intent = new Intent(context, WebH5Activity.class);
                intent.putExtra("url", "file:///android_asset/html/constell/info" + tag + ".html");
                intent.putExtra("title", titles[index - 1]);
                startActivityWithAnim(intent);

            } else if (v == imgBack) {
                finishActivity();
            }
        }
    }

    @Override
    public PathAnimTextView getPaintView() {
        return paintConstell;
    }

    @Override
    public void setButtonEnable(final boolean enabled) {
        btnStart.setEnabled(enabled);
    }

    @Override
    public void showMaleZodiac(String name, int imgId) {
        // Sets the image and the label together so both show the same sign; imgId must be a
        // drawable resource id.
        imgMale.setImageResource(imgId);
        tvMale.setText(name);
    }

    @Override
    public void showFemaleZodiac(String name, int imgId) {
        imgFemale.setImageResource(imgId);
        tvFemale.setText(name);
    }

    @Override
    public void setListeners() {
        // Uses the listener built in initData; before that it is null, and passing null would
        // leave these views without a click handler.
        imgFemale.setOnClickListener(clickListener);
        tvFemale.setOnClickListener(clickListener);
        imgMale.setOnClickListener(clickListener);
        tvMale.setOnClickListener(clickListener);
        btnStart.setOnClickListener(clickListener);
        tvInfo1.setOnClickListener(clickListener);
        tvInfo2.setOnClickListener(clickListener);
        tvInfo3.setOnClickListener(clickListener);
        tvInfo4.setOnClickListener(clickListener);
        tvInfo5.setOnClickListener(clickListener);
        tvInfo6.setOnClickListener(clickListener);
        imgBack.setOnClickListener(clickListener);
    }

    @Override
    public void showMatchResult(final String girlConstell, final String boyConstell) {
        // Restoring the start button, hiding the paint view and starting the result screen run
        // together in one block given to AppUtils.runOnUI.
        AppUtils.runOnUI(() -> {
            setButtonEnable(true);
            paintConstell.setVisibility(View.GONE);
            Intent intent = new Intent(context, ConstellPairActivity.class);
            // Extras are looked up by exact key string, so any reader of this intent must use
            // these spellings as they stand.
            intent.putExtra("grilConstell", girlConstell);
            intent.putExtra("boyConstell", boyConstell);
            startActivityWithAnim(intent);
        });
    }
}
