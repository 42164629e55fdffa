/*
 * Runs the zodiac-match screen as the view half of a presenter pair. initData creates the shared
 * click listener and the presenter, then sizes the picture to the screen width. setListeners
 * routes four taps through that single debounced listener: two open the animal pickers, one starts
 * the match, and one closes the screen. The presenter answers through showFemaleAnimal,
 * showMaleAnimal and setButtonEnable. It also calls showMatchResult, which re-enables the button,
 * hides the path animation and opens ConstellPairActivity with both animals. setListeners passes
 * clickListener, which only initData creates, so initData has to run first or the views get a null
 * listener.
 */
package com.quavatra.yuanfen.ui.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.ZodiacAnimalPresenter;
import app.contract.ZodiacAnimalView;
import app.presenter.ZodiacAnimalPresenterImpl;

import butterknife.BindView;

import com.quavatra.yuanfen.R;
import com.quavatra.yuanfen.ui.activity.ConstellPairActivity;
import com.orange.base.BaseUIView;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.view.PathAnimTextView;

/**
 * 生肖配对
 */
public class ZodiacView extends BaseUIView implements ZodiacAnimalView {

    @BindView(R.id.imgZodiac)
    ImageView imgZodiac;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvFemale)
    TextView tvFemale;
    @BindView(R.id.tvMale)
    TextView tvMale;
    @BindView(R.id.btnStart)
    Button btnStart;
    @BindView(R.id.paintZodiac)
    PathAnimTextView paintZodiac;

    /**
     * Created in initData and used for every picker, match and animation request.
     */
    private ZodiacAnimalPresenter zodiacPresenter;
    /**
     * One instance serves all four clickable views. It tells them apart by comparing object
     * identity with the bound fields.
     */
    private ZodiacClickListener clickListener;

    public ZodiacView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_zodiac;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        clickListener = new ZodiacClickListener();
        // The presenter is given this view, so it can call back the show and enable methods below.
        zodiacPresenter = new ZodiacAnimalPresenterImpl(this);

        int screenWidth = CommonData.screenWidth;

        ViewGroup.LayoutParams lp = imgZodiac.getLayoutParams();
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imgZodiac.setLayoutParams(lp);
        imgZodiac.setMaxWidth(screenWidth);
        // The height cap keeps a 54:49 width-to-height ratio. For example, a width of 1080 gives
        // 1080 × 49 / 54 = 980 pixels.
        imgZodiac.setMaxHeight((int) (screenWidth * 49d / 54d));
    }

    @Override
    public void setChannelId(String channelId) {

    }

    private class ZodiacClickListener extends DebouncedClickListener {

        @Override
        public void onDebouncedClick(View v) {
            // The tapped view is matched by reference against the bound fields, so a view not
            // listed here is ignored.
            if (v == tvFemale) {
                zodiacPresenter.showFemaleAnimalPicker(context);
            } else if (v == tvMale) {
                zodiacPresenter.showMaleAnimalPicker(context);
            } else if (v == btnStart) {
                zodiacPresenter.startMatch();
            } else if (v == imgBack) {
                finishActivity();
            }
        }
    }

    @Override
    public PathAnimTextView getPaintView() {
        return paintZodiac;
    }

    @Override
    public void setButtonEnable(final boolean enabled) {
        btnStart.setEnabled(enabled);
    }

    @Override
    public void showFemaleAnimal(String animal) {
        tvFemale.setText(animal);
    }

    @Override
    public void showMaleAnimal(String animal) {
        tvMale.setText(animal);
    }

    @Override
    public void setListeners() {
        tvFemale.setOnClickListener(clickListener);
        tvMale.setOnClickListener(clickListener);
        btnStart.setOnClickListener(clickListener);
        imgBack.setOnClickListener(clickListener);
    }

    @Override
    public void showMatchResult(final String femaleAnimal, final String maleAnimal) {
        // The view changes and the activity start are passed to AppUtils.runOnUI instead of being
        // done inline in the caller.
        AppUtils.runOnUI(() -> {
            setButtonEnable(true);
            paintZodiac.setVisibility(View.GONE);
            // ConstellPairActivity serves both games; its table also holds the animal pairs.
            Intent intent = new Intent(context, ConstellPairActivity.class);
            // These keys must match the misspelled names that ConstellPairActivity reads. That
            // screen looks the animals up in its own result table.
            intent.putExtra("grilConstell", femaleAnimal);
            intent.putExtra("boyConstell", maleAnimal);
            startActivityWithAnim(intent);
        });
    }
}
