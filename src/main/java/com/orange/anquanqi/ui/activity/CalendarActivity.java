/*
 * Hosts a CalendarFrament in layoutContainer and hands it the activity's intent extras as its
 * arguments. The toolbar and listener hooks do nothing.
 */
package com.orange.anquanqi.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.orange.anquanqi.ui.fragment.CalendarFrament;
import com.orange.base.BaseActivity;
import com.orange.rl.R;

public class CalendarActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initParams() {
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        CalendarFrament calendarFrament=new CalendarFrament();
        transaction.replace(R.id.layoutContainer, calendarFrament);
        // Arguments are set before commit, while the fragment is not yet added. With no extras the
        // arguments are null.
        calendarFrament.setArguments(getIntent().getExtras());
        transaction.commit();
    }
}
