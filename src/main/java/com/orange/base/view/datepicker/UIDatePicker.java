/*
 * Year, month and day wheel picker that slides up as a bottom dialog. initView inflates the layout
 * into this view and registers this as each wheel's change listener. It fills years 1949 to 2100
 * and months 1 to 12, moves both to today, then lets updateDays size the day wheel for that month.
 * Scrolling the year or month reruns updateDays, and scrolling the day sets dayChanged so later
 * range changes keep the chosen day. onChanged writes the hyphenated date into the title and left
 * date view, or only into the right one once it was touched, so leftSelected is shared by onTouch,
 * setTimeTitleView and onChanged.
 */
package com.orange.base.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orange.base.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UIDatePicker extends LinearLayout implements WheelView.OnWheelChangedListener, View.OnTouchListener {
  
  /**
   * From this year on isLeapYear applies the Gregorian rule; earlier years use the
   * every-fourth-year rule.
   */
  private static int GREGORIAN_CUTOVER_YEAR = 1582;
  /** Dates in the calendar */
  private Calendar calendar;
  /**
   * Captured once in initView and used for the default year, month and day.
   */
  private Date today;
  /** Formats single fields of today's date */
  private SimpleDateFormat dateFormat;
  /** Year, month, day number picker */
  private WheelView yearWheel, monthWheel, dayWheel;
  /** Date display */
  private TextView leftTimeView, rightTimeView;
  /** Title display */
  private TextView titleView;
  /** Container of the wheels */
  private RelativeLayout wheelLayout;
  /** Layout holding the wheels */
  private LinearLayout wheelLinearLayout;
  /** Dialog */
  protected Dialog dialog;
  /** Window of the dialog */
  protected Window window;

  /**
   * Set only through setOnPickerSelectListener, which ignores null. The right button reports only
   * while this is non-null.
   */
  private OnPickerSelectListener listener;
  /**
   * Created on the first measure pass and reused afterwards, with only its height updated.
   */
  private LinearLayout.LayoutParams wheelLayoutParams;

  /** Attributes of the dialog window */
  protected WindowManager.LayoutParams windowParams;
  /** Left button */
  private Button leftButton;
  /** Right button */
  private Button rightButton;
  /** Whether the day wheel has been changed */
  private boolean dayChanged = false;
  /** Whether the left date is being edited */
  private boolean leftSelected = true;
  private Context context;
  
  /**
   * Rebuilds the day wheel for a month of day days, adding one for a leap-year February (28 with
   * isLeapYear true becomes 29). The old index is clamped to the new last index, so day 31 (index
   * 30) moving to a 30-day month lands on index 29. Until the user scrolls the day wheel, the
   * selection is reset to today's day of month instead.
   */
  private void setDayRange(int day, boolean isLeapYear) {
    if (isLeapYear && day == 28)
        day++;
    //获取原来的天数 

    int currentDay = dayWheel.getCurrentItem()<=(day-1)?dayWheel.getCurrentItem():(day-1);
    dayWheel.setAdapter(new NumericWheelAdapter(1, day, "%02d"));
    // dateFormat is a shared field that initView also reassigns for year and month, so it is set
    // to the day pattern right before use.
    dateFormat = new SimpleDateFormat("dd", Locale.getDefault());

    if (dayChanged) {
      // The item at the clamped index is parsed back to a day number and reduced by one to get its
      // index, so a 1-based adapter keeps the clamped position.
      dayWheel.setCurrentItem(Integer.parseInt(dayWheel.getAdapter().getItem(currentDay))-1);
    } else {
      dayWheel.setCurrentItem(Integer.parseInt(dateFormat.format(today)) - 1);

    }

  }

  /** Gets the selected day */
  public String getDay() {
    return dayWheel.getAdapter().getItem(dayWheel.getCurrentItem());
  }

  /** Get the button object */
  public Button getLeftButton() {
    return leftButton;
  }

  /** Gets the left date text */
  public String getLeftTime() {
    if (leftTimeView != null) {
      return (String) leftTimeView.getText();
    } else {
      return null;
    }
  }

  /** Get the month */
  public String getMonth() {
    return monthWheel.getAdapter().getItem(monthWheel.getCurrentItem());
  }

  /** Get the button object */
  public Button getRightButton() {
    return rightButton;
  }

  /** Gets the right date text */
  public String getRightTime() {
    if (rightTimeView != null) {
      return (String) rightTimeView.getText();
    } else {
      return null;
    }
  }

  /** Gets the date choose */
  public String getSelectDate() {
    // Joins the three displayed items with hyphens. Month and day come from %02d adapters, so
    // March 5 shows as 03 and 05.
    String date = yearWheel.getAdapter().getItem(
        yearWheel.getCurrentItem()) + "-" + monthWheel.getAdapter().getItem(
        monthWheel.getCurrentItem()) + "-" + dayWheel.getAdapter().getItem(dayWheel.getCurrentItem());
    return date;
  }

  /** Gets the title view */
  public TextView getTitle() {
    return titleView;
  }

  /** Gets the left and right date texts */
  public String getTitleTime() {
    if (leftTimeView != null && rightTimeView != null) {
      // Returns null unless both date views exist; otherwise it gives the two texts joined by a
      // hyphen.
      return leftTimeView.getText()+"-"+rightTimeView.getText();
    } else {
      return null;
    }

  }

  /** Get the year */
  public String getYear() {
    return yearWheel.getAdapter().getItem(yearWheel.getCurrentItem());
  }

  public void setTag(int tag) {
    
  }

  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Runs after the default measure so the wheel row's measured height is known. The wheel
    // container then gets that height plus 10 pixels.
    wheelLinearLayout = this.findViewById(R.id.uidatepicker_wheelLinearLayout);
    wheelLayout = this
        .findViewById(R.id.uidatepicker_wheelRelativeLayout);

    if (wheelLayoutParams == null) {
      wheelLayoutParams = new LinearLayout.LayoutParams(
          LayoutParams.MATCH_PARENT, wheelLinearLayout.getMeasuredHeight() + 10);
    }
    wheelLayoutParams.height = wheelLinearLayout.getMeasuredHeight() + 10;
    wheelLayout.setLayoutParams(wheelLayoutParams);

  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Acts only on finger lift. The touched date view becomes the one edited, its text is split on
    // / into year, month and day, and the wheels move there. Text without / (such as the
    // hyphenated form from getSelectDate) returns false so the touch isn't consumed; all other
    // paths return true.
    switch (event.getAction()) {
    case MotionEvent.ACTION_UP:
      TextView timeView = (TextView) v;
      String timeText = null;
      if(timeView == leftTimeView) {
        timeText = getLeftTime();
        leftSelected = true;
      }
      if(timeView == rightTimeView) {
        timeText = getRightTime();
        leftSelected = false;
      }
      if(timeText == null || !timeText.contains("/")) {
        return false;
      }
      String[] times = timeText.split("/");
      // For 2023/07/15, setWheelDate moves the wheels to year index 74, month index 6 and day
      // index 14.
      setWheelDate(Integer.parseInt(times[0]), Integer.parseInt(times[1]), Integer.parseInt(times[2]));
      break;
    default:
      break;
    }
    return true;
  }

  /** Set the left button */
  public void setLeftButton(String text, int colorStyle, OnClickListener listener) {
    styleButton(leftButton, text, colorStyle, listener);
  }

  /** Sets the left and right dates */
  public void setLeftRightTime(int y1, int m1, int d1, int y2, int m2, int d2) {
    // Only the left date drives the wheels. Both views get y/MM/dd text, with month and day
    // zero-padded by hand (2023, 7, 5 becomes 2023/07/05), which is the form onTouch parses.
    setWheelDate(y1, m1, d1);
    leftTimeView.setText(y1+"/"+(m1<10?"0"+m1:m1)+"/"+(d1<10?"0"+d1:d1));
    rightTimeView.setText(y2+"/"+(m2<10?"0"+m2:m2)+"/"+(d2<10?"0"+d2:d2));
  }

  /** Sets the selection listener */
  public void setOnPickerSelectListener(
      OnPickerSelectListener listener) {
    if (listener != null) {
      this.listener = listener;
    }
  }

  public void setRightButton(String text, int colorStyle, OnClickListener listener) {
    styleButton(rightButton, text, colorStyle, listener);
  }

  public void setTimeTitleView(boolean timeTitle) {
    // Switches to the two-date mode: both date views start listening for touches and start with
    // the current wheel date, and the left one is edited first.
    if (timeTitle) {
      ((Button) titleView).setText("—");
      leftSelected = true;
      leftTimeView.setOnTouchListener(this);
      rightTimeView.setOnTouchListener(this);
      
      leftTimeView.setText(this.getSelectDate());
      rightTimeView.setText(this.getSelectDate());
      
      leftTimeView.setTextSize(8);
      rightTimeView.setTextSize(8);
    }

  }

  /** Set the title */
  public void setTitle(String title) {
    titleView.setText(title);
  }

  /** Sets the wheels to the given date */
  public void setWheelDate(int y, int m, int d) {
    // Converts calendar values to wheel indexes. Years count from 1949 and months and days from 1,
    // so 2024/02/29 becomes indexes 75, 1 and 28.
    yearWheel.setCurrentItem(y-1949);
    monthWheel.setCurrentItem(m-1);
    dayWheel.setCurrentItem(d-1);
  }

  /** Create view */
  private void initView() {
    // The dialog is only created here; show() displays it and sets this view as its content.
    dialog = new Dialog(context, R.style.FullHeightDialog);
    dialog.setCanceledOnTouchOutside(true);
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_uidatepicker, this);

    yearWheel = findViewById(R.id.pickeryear);
    yearWheel.addChangedListener(this);
    monthWheel = findViewById(R.id.pickermonth);
    monthWheel.addChangedListener(this);
    dayWheel = findViewById(R.id.pickerday);
    dayWheel.addChangedListener(this);

    leftButton = findViewById(R.id.leftButtonForDatePicker);
    rightButton = findViewById(R.id.rightButtonForDatePicker);
    leftTimeView = findViewById(R.id.leftButtonForDatePickerTitle);
    rightTimeView = findViewById(R.id.rightButtonForDatePickerTitle);
    // Dismisses and reports only when a listener is set, passing the title view and -1. With no
    // listener the click does nothing.
    rightButton.setText("确定");
    rightButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (listener != null) {
          UIDatePicker.this.dialog.dismiss();
          listener.onSelect(titleView, -1); // 将选择的值传递回选择器
        }

      }

    });

    leftButton.setText("取消");
    leftButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (dialog != null)
          dialog.dismiss();
      }

    });
    titleView = findViewById(R.id.datePickerTitleView);

    // Calendar.getInstance holds the current time in the default zone, and every default below is
    // read from today.
    calendar = Calendar.getInstance();
    today = calendar.getTime();
    NumericWheelAdapter yearAdapter = new NumericWheelAdapter(1949, 2100);
    dateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
    yearWheel.setAdapter(yearAdapter);
    yearWheel.setLabel("年");
    // The year index is today's year minus the adapter's first year, so 2024 gives 75.
    yearWheel.setCurrentItem(Integer.parseInt(dateFormat.format(today))
        - 1949);

    monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
    monthWheel.setLabel("月");
    monthWheel.setCyclic(true);
    dateFormat = new SimpleDateFormat("MM", Locale.getDefault());
    monthWheel.setCurrentItem(Integer.parseInt(dateFormat.format(today)) - 1);
    dayWheel.setLabel("日");
    dayWheel.setCyclic(true);
    // Reads back the values just selected so the day range fits today's month before any scroll.
    int year = Integer.parseInt(yearWheel.getAdapter().getItem(yearWheel.getCurrentItem()));
    int month = Integer.parseInt(monthWheel.getAdapter().getItem(monthWheel.getCurrentItem()));
    updateDays(year, month);

    // Year and month scrolls both recompute the day range from the wheels' current values.
    yearWheel.addScrollListener(new WheelView.OnWheelScrollListener() {

      @Override
      public void onScrolled(WheelView wheel, int oldValue, int newValue) {
        UIDatePicker.this.updateDays(Integer.parseInt(yearWheel.getAdapter().getItem(yearWheel.getCurrentItem())),
            Integer.parseInt(monthWheel.getAdapter().getItem(monthWheel.getCurrentItem())));
      }
      
    });
    monthWheel.addScrollListener(new WheelView.OnWheelScrollListener(){

      @Override
      public void onScrolled(WheelView wheel, int oldValue, int newValue) {
        UIDatePicker.this.updateDays(Integer.parseInt(yearWheel.getAdapter().getItem(yearWheel.getCurrentItem())),
            Integer.parseInt(monthWheel.getAdapter().getItem(monthWheel.getCurrentItem())));
          
      }
      
    });
    dayWheel.addScrollListener(new WheelView.OnWheelScrollListener(){

      @Override
      public void onScrolled(WheelView wheel, int oldValue, int newValue) {
          // Marks the day as chosen by the user, so setDayRange keeps it on later year or month
          // changes.
          dayChanged = true;
      }
      
    });

    // dialog was assigned at the top of this method, so the title starts with today's date as
    // year-month-day.
    if (dialog != null) {
      titleView.setText(getSelectDate());
    }
  }

  private void updateDays(int year, int month) {
    // Maps months to lengths: 31 for 1, 3, 5, 7, 8, 10 and 12; 30 for 4, 6, 9 and 11; and 28 for
    // 2, which setDayRange raises to 29 in a leap year. Any other month value leaves the day wheel
    // untouched.
    switch (month) {

    case 1:

    case 3:

    case 5:

    case 7:

    case 8:

    case 10:

    case 12:

      setDayRange(31, isLeapYear(year));

      break;

    case 2:

      setDayRange(28, isLeapYear(year));

      break;

    case 4:

    case 6:

    case 9:

    case 11:

      setDayRange(30, isLeapYear(year));

      break;

    }

  }

  public UIDatePicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.initView();
  }

  public UIDatePicker(Context context) {
    super(context);
    this.context = context;
    this.initView();
  }

  /** Shows the picker dialog at the bottom of the screen */
  public void show() {
    // Shows first, then reads the live window attributes to pin the dialog to the bottom at full
    // width with the popup animation. Finally it sets this view as content.
    dialog.show();
    window = dialog.getWindow();
    windowParams = window.getAttributes();
    windowParams.gravity = Gravity.BOTTOM;
    windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    dialog.onWindowAttributesChanged(windowParams);
    window.setWindowAnimations(R.style.PopupAnimation);

    dialog.setContentView(this);
  }

  /**
   * Replaces the button's text and click handler, so a listener given here takes the place of the
   * one initView installed.
   */
  private void styleButton(Button button, String text, int colorStyle, OnClickListener listener) {
    button.setText(text);
    button.setGravity(Gravity.CENTER);
    button.setOnClickListener(listener);
  }
  
  /** Check the leap year */
  private boolean isLeapYear(int year) {  

    // For example, 1900 gives false (divisible by 100 but not 400), 2000 gives true, and 1500
    // gives true under the Julian rule.
    return year >= GREGORIAN_CUTOVER_YEAR ? 
        (((year % 4) == 0) && ((year % 100)!=0 || (year % 400)==0))// Gregorian calendar 
        : (year % 4) == 0; // Julian calendar 
  } 

  @Override
  public void onChanged(WheelView wheel) {
    // In left mode both the title and the left date view show the new hyphenated date. After the
    // right date view was touched, only it changes.
    if(leftSelected) {
      titleView.setText(this.getSelectDate());
      leftTimeView.setText(this.getSelectDate());
    } else {
      rightTimeView.setText(this.getSelectDate());
    }
    
  }

  @Override
  public void onChanging(WheelView wheel) {
  }
}
