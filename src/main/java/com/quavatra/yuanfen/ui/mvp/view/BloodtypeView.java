/*
 * Drives the blood-type pairing screen. It binds the layout's views and creates a
 * BloodTypePresenterImpl around itself. It sends every click through one shared
 * BloodtypeClickListener, which dispatches by view identity. Picker and start clicks go to the
 * presenter, which reports back through showFemaleBloodType, showMaleBloodType, setButtonEnable
 * and showMatchResult; the last of these hides the paint view and opens BloodPairActivity with
 * both types. The six info rows open bundled HTML pages in WebH5Activity, and initData has to run
 * before setListeners because the shared listener is created there.
 */
package com.quavatra.yuanfen.ui.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.BloodTypePresenter;
import app.contract.BloodTypeView;
import app.presenter.BloodTypePresenterImpl;

import butterknife.BindView;

import com.quavatra.yuanfen.R;
import com.quavatra.yuanfen.ui.activity.BloodPairActivity;
import com.orange.base.BaseUIView;
import com.orange.base.activity.WebH5Activity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.view.PathAnimTextView;

public class BloodtypeView extends BaseUIView implements BloodTypeView {

    @BindView(R.id.imgBloodType)
    ImageView imgBloodType;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvFemaleBlood)
    TextView tvFemaleBlood;
    @BindView(R.id.tvMaleBlood)
    TextView tvMaleBlood;
    @BindView(R.id.btnBloodStart)
    Button btnBloodStart;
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
    @BindView(R.id.paintBlood)
    PathAnimTextView paintBlood;

    /**
     * Built in initData with this view as its callback target; the picker and start branches of
     * the click handler call into it.
     */
    private BloodTypePresenter bloodPresenter;

    /**
     * Shared by all ten clickable views; it stays null until initData runs.
     */
    private BloodtypeClickListener clickListener;


    public BloodtypeView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_bloodtype;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        clickListener = new BloodtypeClickListener();
        bloodPresenter = new BloodTypePresenterImpl(this);

        int screenWidth = CommonData.screenWidth;

        // Stretches the header image to full screen width and caps its height at 49/54 of that
        // width. On a 1080-pixel screen the cap is (int)(1080 * 49 / 54) = 980; the doubles keep
        // the fraction until the cast truncates.
        ViewGroup.LayoutParams lp = imgBloodType.getLayoutParams();
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imgBloodType.setLayoutParams(lp);
        imgBloodType.setMaxWidth(screenWidth);
        imgBloodType.setMaxHeight((int) (screenWidth * 49d / 54d));

        // Each info row carries its 1-based position as a string tag, which the click handler
        // parses for both the HTML file name and the titles index. Tags must stay within 1..6 to
        // fit the six-entry titles array.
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

    private final class BloodtypeClickListener extends DebouncedClickListener {

        @Override
        public void onDebouncedClick(View v) {
            // Views are matched by reference, so only these exact bound instances trigger a
            // branch; a click from any other view falls through and does nothing.
            if (v == tvFemaleBlood) {
                bloodPresenter.showFemaleBloodTypePicker(context);

            } else if (v == tvMaleBlood) {
                bloodPresenter.showMaleBloodTypePicker(context);

            } else if (v == btnBloodStart) {
                bloodPresenter.startMatch();

            } else if (v == tvInfo1 || v == tvInfo2 || v == tvInfo3
                    || v == tvInfo4 || v == tvInfo5 || v == tvInfo6) {
                String[] titles = {"四种血型的起源", "四大血型的魅力所在", "颜值最高的血型男", "最完美血型",
                        "大智若愚的血型排行榜", "各种血型的发展历史"};
                // Example: tapping tvInfo3 gives tag "3", loads info3.html from the blood asset
                // folder and uses titles[2], the third title.
                String tag = v.getTag().toString();
                int index = Integer.parseInt(tag);
                Intent intent = new Intent(context, WebH5Activity.class);
                intent.putExtra("url", "file:///android_asset/html/blood/info" + tag + ".html");
                intent.putExtra("title", titles[index - 1]);
                startActivityWithAnim(intent);

            } else if (v == imgBack) {
                finishActivity();
            }
        }
    }

    @Override
    public PathAnimTextView getPaintView() {
        return paintBlood;
    }

    @Override
    public void setButtonEnable(final boolean enabled) {
        btnBloodStart.setEnabled(enabled);
    }

    @Override
    public void showMaleBloodType(String bloodType) {
        tvMaleBlood.setText(bloodType);
    }

    @Override
    public void setListeners() {
        // Relies on the clickListener built in initData; if this ran first, every view would be
        // given a null listener.
        tvFemaleBlood.setOnClickListener(clickListener);
        tvMaleBlood.setOnClickListener(clickListener);
        btnBloodStart.setOnClickListener(clickListener);
        tvInfo1.setOnClickListener(clickListener);
        tvInfo2.setOnClickListener(clickListener);
        tvInfo3.setOnClickListener(clickListener);
        tvInfo4.setOnClickListener(clickListener);
        tvInfo5.setOnClickListener(clickListener);
        tvInfo6.setOnClickListener(clickListener);
        imgBack.setOnClickListener(clickListener);
    }

    @Override
    public void showMatchResult(final String femaleBloodType, final String maleBloodType) {
        // Re-enabling the button, hiding the paint view and launching the result screen run
        // together in one block handed to AppUtils.runOnUI.
        AppUtils.runOnUI(() -> {
            setButtonEnable(true);
            paintBlood.setVisibility(View.GONE);
            Intent intent = new Intent(context, BloodPairActivity.class);
            // Extras are looked up by exact key string, so any reader of this intent must use
            // these spellings as they stand.
            intent.putExtra("grilBlood", femaleBloodType);
            intent.putExtra("boyBlood", maleBloodType);
            startActivityWithAnim(intent);
        });
    }

    @Override
    public void showFemaleBloodType(String bloodType) {
        tvFemaleBlood.setText(bloodType);
    }
}
