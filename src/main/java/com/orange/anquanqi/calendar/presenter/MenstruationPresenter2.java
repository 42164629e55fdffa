/*
 * Collects the user's last period start date, period length and cycle length. saveMenstruation
 * validates them and stores one MenstruationCycle and one MenstruationBean. showDatePicker reports
 * the picked day to the view, and showPicker offers a wheel of values for the length or the
 * interval. The picker callbacks pass the user's choices to the view, which is expected to pass
 * them back into saveMenstruation.
 */
package com.orange.anquanqi.calendar.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.mvp.contract.DatePresenterContract;
import com.orange.anquanqi.mvp.contract.StatusView;
import com.orange.anquanqi.util.DateFormatUtil;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.mvp.BasePresenter;
import com.orange.base.utils.SPUtil;
import com.orange.base.view.datepicker.UIDatePicker;
import com.orange.base.view.datepicker.UIPickerView;

public class MenstruationPresenter2 extends BasePresenter<StatusView> implements DatePresenterContract<StatusView> {
    private StatusView view;
    private Context context;
    private String beginDate;
    private UIDatePicker datePicker;
    private UIPickerView pickerView;
    /**
     * Index into the array last given to showPicker, not the value itself.
     */
    int selectedValue = -1;

    public MenstruationPresenter2(StatusView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * 保存
     */
    public void saveMenstruation(String beginDate, String number, String cycle, String date) {
        // Each check shows a message and returns without saving. Length must be 3 to 14 days and
        // the interval 15 to 46 days, both inclusive.
        if (TextUtils.isEmpty(beginDate)) {
            view.showMessage("请先选择上次次月经开始时间");
            return;
        }

        if (TextUtils.isEmpty(number)) {
            view.showMessage("请选择月经持续天数");
            return;
        } else {
            int temp = Integer.parseInt(number);
            if (temp > 14 || temp < 3) {
                view.showMessage("请选择月经持续天数");
                return;
            }
        }

        if (TextUtils.isEmpty(cycle)) {
            view.showMessage("请选择两次经期间隔天数");
            return;
        } else {
            int temp = Integer.parseInt(cycle);
            if (temp >= 47 || temp <= 14) {
                view.showMessage("请选择两次经期间隔天数");
                return;
            }
        }

        // The "menstruation" flag is set before either record is created.
        SPUtil.getInstance().putBoolean("menstruation", true);

        MenstruationCycle menstruationCycle = new MenstruationCycle();
        menstruationCycle.number = Integer.parseInt(number);
        menstruationCycle.cycle = Integer.parseInt(cycle);
        menstruationCycle.date = beginDate;
        menstruationCycle.dateTime = DateFormatUtil.parseDateToMillis(menstruationCycle.date, "yyyy-MM-dd");
        ModelDbUtils.create(menstruationCycle);

        MenstruationBean menstruationBean = new MenstruationBean();
        menstruationBean.beginDate = beginDate;
        menstruationBean.beginTime = DateFormatUtil.parseDateToMillis(beginDate, "yyyy-MM-dd");
        // The end is the start plus (length - 1) days, so a 5-day period starting on day D ends on
        // D + 4, counting both ends.
        menstruationBean.endTime = DateFormatUtil.parseDateToMillis(beginDate, "yyyy-MM-dd") + (Integer.parseInt(number) - 1) * 86400000L;
        menstruationBean.endDate = DateFormatUtil.formatTimestampString(String.valueOf(menstruationBean.endTime), "yyyy-MM-dd");
        menstruationBean.cycle = Integer.parseInt(cycle);
        menstruationBean.durationDay = Integer.parseInt(number);
        // date is the first day of the begin date's own month, as togglePeriod stores it.
        menstruationBean.date = DateFormatUtil.parseDateToMillis(DateFormatUtil.formatTimestampString(menstruationBean.beginTime + "", "yyyy-MM") + "-1", "yyyy-MM-dd");
        ModelDbUtils.create(menstruationBean);
        view.onSaved();
    }

    /**
     * 显示日期选择
     */
    public void showDatePicker() {
        // Built once and reused. Each pick goes straight to the view.
        if (datePicker == null) {
            datePicker = new UIDatePicker(context);
            datePicker.setOnPickerSelectListener((itemView, itemIndex) -> {
                int year = Integer.parseInt(datePicker.getYear());
                // The picker's month is 1-based, and showDate receives it zero-based.
                int month = Integer.parseInt(datePicker.getMonth()) - 1;
                int date = Integer.parseInt(datePicker.getDay());
                if (view != null) {
                    view.showDate(year, month, date);
                }
            });
        }
        datePicker.show();
    }

    /**
     * 显示选择
     */
    public void showPicker(final int type, final String[] array) {
        if (pickerView == null) {
            pickerView = new UIPickerView(context);
        }
        pickerView.setWheelValue(array);
        // Type 0 is the period length and type 1 the interval. The preset index is copied into
        // selectedValue so a value exists before the user scrolls. Any other type leaves the wheel
        // position and selectedValue as they were.
        if (type == 0) {
            pickerView.setCurrentItem(3);
            pickerView.setTitle("您一般姨妈来多少天");
            selectedValue = 3;
        } else if (type == 1) {
            pickerView.setCurrentItem(15);
            pickerView.setTitle("您一般两次姨妈间隔多少天");
            selectedValue = 15;
        }
        pickerView.setOnPickerSelectListener((itemView, itemIndex) -> {
            // The chosen string is array[selectedValue]. The picker is then dismissed and dropped,
            // so the next call builds a fresh one.
            selectedValue = pickerView.getCurrentItem();
            if (view != null) {
                view.showPickedValue(type, array[selectedValue]);
            }
            pickerView.dismiss();
            pickerView = null;
        });
        pickerView.show();
    }
}
