/*
 * Collects the start date of the last period, the period length in days and the cycle length, then
 * hands them to MenstruationPresenter2 to save. The presenter opens the date and number pickers
 * and calls back through the StatusView methods here. showDate and showPickedValue fill the text
 * views, showMessage shows a toast, and onSaved moves on to TabActivity. Back is blocked, so
 * saving is the way forward.
 */
package com.orange.anquanqi.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.orange.anquanqi.TabActivity;
import com.orange.anquanqi.calendar.presenter.MenstruationPresenter2;
import com.orange.anquanqi.mvp.contract.StatusView;
import com.orange.anquanqi.util.DateFormatUtil;
import com.orange.base.BaseActivity;
import com.orange.base.k.DebouncedClickListener;
import com.orange.base.utils.AppUtils;
import com.orange.base.utils.DateUtils;
import com.orange.base.utils.ToastUtils;
import com.orange.rl.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置例假日期，周期，经期
 */
public class SetMenstruationDateActivity extends BaseActivity implements StatusView {

    @BindView(R.id.tvLast)  TextView tvLast;
    @BindView(R.id.tvNumber) TextView tvNumber;
    @BindView(R.id.tvCycle) TextView tvCycle;
    @BindView(R.id.tvSubmit) TextView tvSubmit;
    @BindView(R.id.tvGosee) TextView tvGosee;

    /**
     * Created in initParams; setListeners hands it to the five views, so setListeners must run
     * after initParams or the views get a null listener.
     */
    private SetMenstruationDateActivity.MenstruationDateClickListener clickListener;
    private MenstruationPresenter2 presenter;
    /**
     * Built by showDate and passed with every save; it stays null until a date has been picked.
     */
    private String lastDateText;

    @Override
    public void setListeners() {
        tvLast.setOnClickListener(clickListener);
        tvNumber.setOnClickListener(clickListener);
        tvCycle.setOnClickListener(clickListener);
        tvSubmit.setOnClickListener(clickListener);
        tvGosee.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        // Removes the entry that AppUtils.addActivity added in initParams, so the registry does
        // not keep a finished activity.
        AppUtils.removeActivity(this);
        super.onDestroy();
    }

    // 屏蔽back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning without calling super skips the default back handling. This screen is
            // meant to be left through onSaved, which opens TabActivity and finishes.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initParams() {

        AppUtils.addActivity(this);

        // From Lollipop on, the translucent flags are replaced: the status bar is made transparent
        // and the layout is drawn behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        clickListener = new SetMenstruationDateActivity.MenstruationDateClickListener();
        presenter = new MenstruationPresenter2(this, this);

        // These defaults (today, 30 and 6) match the values the gosee button saves.
        tvLast.setText(DateUtils.longToDate(System.currentTimeMillis()));
        tvCycle.setText("30");
        tvNumber.setText("6");
    }


    @Override
    public void initToolbar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_menstruation;
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showSingleToast(message);
    }

    @Override
    public void onSaved() {
        Intent intent = new Intent(context, TabActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showDate(int year, int month, int day) {
        // The shown month is one above the value passed in. lastDateText keeps the month as passed
        // and fixes the day at 1, so year Y, month 4, day 17 shows "Y-5-17" and stores "Y-4-1".
        tvLast.setText(year + "-" + (month + 1) + "-" + day);
        lastDateText = year + "-" + month + "-1" ;
    }

    @Override
    public void showPickedValue(int type, String title) {
        // Type 0 is the period length and type 1 the cycle length, the same codes the click
        // listener passes to showPicker; other types are ignored.
        if (type == 0) {
            tvNumber.setText(title);
        } else if (type == 1) {
            tvCycle.setText(title);
        }
    }

    private final class MenstruationDateClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View view) {
            if (view == tvLast) {
                presenter.showDatePicker();
            } else if(view == tvCycle) {
                // Cycle choices run from 15 to 46, as the presenter accepts. Number choices run from 3 to 14.
                String[] arr = {"15", "16", "17", "18", "19", "20", "21",
                        "22", "23", "24", "25", "26", "27", "28", "29",
                        "30", "31", "32", "33", "34", "35", "36", "37",
                        "38", "39", "40", "41", "42", "43", "44", "45",
                        "46"};
                presenter.showPicker(1, arr);
            } else if (view == tvNumber) {
                String[] arr = {"3", "4", "5", "6", "7",
                        "8", "9", "10", "11", "12", "13", "14"};
                presenter.showPicker(0, arr);
            } else if (view == tvSubmit) {
                MobclickAgent.onEvent(context, "goto");
                // read data
                String lastDate = tvLast.getText().toString().trim();
                String countNumber = tvNumber.getText().toString().trim();
                String cycleNumber = tvCycle.getText().toString().trim();

                presenter.saveMenstruation(lastDate, countNumber, cycleNumber, lastDateText);
            } else if (view == tvGosee) {
                MobclickAgent.onEvent(context, "gosee");
                String startDate = DateFormatUtil.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd");
                // Ignores the fields on screen and saves today's date formatted as yyyy-MM-dd with
                // a length of 6 and a cycle of 30. The analytics event is sent before the save.
                presenter.saveMenstruation(startDate, "6", "30", lastDateText);
            }
        }
    }
}
