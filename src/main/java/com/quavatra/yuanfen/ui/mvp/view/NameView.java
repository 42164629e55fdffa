/*
 * Drives the name pairing screen. It binds two name inputs, a start button, a back button and a
 * paint view, and creates a NameMatchPresenterImpl around itself in initData. The start button
 * passes both inputs and the paint view straight to the presenter's matchNames. The presenter
 * reports back through setButtonEnable and showMatchResult, which hides the paint view and opens
 * NamePairActivity with both names and the stroke difference.
 */
package com.quavatra.yuanfen.ui.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.contract.NameMatchPresenter;
import app.contract.NameMatchView;
import app.presenter.NameMatchPresenterImpl;

import butterknife.BindView;

import com.quavatra.yuanfen.R;
import com.quavatra.yuanfen.ui.activity.NamePairActivity;
import com.orange.base.BaseUIView;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.view.PathAnimTextView;

/**
 * 姓名配对
 */
public class NameView extends BaseUIView implements NameMatchView {

    @BindView(R.id.imgName)
    ImageView imgName;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.etName1)
    EditText etName1;
    @BindView(R.id.etName2)
    EditText etName2;
    @BindView(R.id.btnNameStart)
    Button btnStart;
    @BindView(R.id.patv3)
    PathAnimTextView paint;

    private NameMatchPresenter namePresenter;

    public NameView(Context context) {
        super(context);
    }

    @Override
    public void setListeners() {
        // Reads namePresenter at click time, so clicks must not arrive before initData assigns it.
        // The presenter receives the input views themselves, not their text.
        btnStart.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                namePresenter.matchNames(etName1, etName2, paint);
            }
        });
        imgBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        namePresenter = new NameMatchPresenterImpl(this);
        int screenWidth = CommonData.screenWidth;

        // Full screen width, with the height capped at 49/54 of that width; a 540-pixel-wide
        // screen gives a 490-pixel cap.
        ViewGroup.LayoutParams lp = imgName.getLayoutParams();
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imgName.setLayoutParams(lp);
        imgName.setMaxWidth(screenWidth);
        imgName.setMaxHeight((int) (screenWidth * 49d / 54d));
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_name;
    }

    @Override
    public void setChannelId(String channelId) {
    }

    @Override
    public void setButtonEnable(final boolean enabled) {
        btnStart.setEnabled(enabled);
    }

    @Override
    public void showMatchResult(final String girlName, final String boyName, final int strokesDiff) {
        // Re-enabling the button, hiding the paint view and starting the result screen run
        // together in the block given to AppUtils.runOnUI.
        AppUtils.runOnUI(() -> {
            setButtonEnable(true);
            paint.setVisibility(View.GONE);
            Intent intent = new Intent(context, NamePairActivity.class);
            // The stroke difference travels as a string, so 3 becomes "3". Readers must look up
            // these extras with the exact key spellings used here.
            intent.putExtra("strokesDiff", String.valueOf(strokesDiff));
            intent.putExtra("boyName", boyName);
            intent.putExtra("grilName", girlName);
            startActivityWithAnim(intent);
        });
    }
}
