/*
 * Builds an hour-and-minute picker that starts at the current clock time and shows itself in a
 * bottom-aligned, full-width dialog. Construction inflates the layout, registers this view on both
 * wheels, sets the default cancel and confirm buttons, and seeds the wheels from the current date.
 * Each wheel change rewrites the top title and left title, or only the right title, depending on
 * the side flag that onTouch sets. Confirming dismisses the dialog and passes the title view to
 * the listener.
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

/**
 * 代表选择时间的View
 */
public class UITimePicker extends LinearLayout implements WheelView.OnWheelListener,
		View.OnTouchListener {

	private LinearLayout wheelLinearLayout;
	private RelativeLayout wheelRelativeLayout;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private Button leftButton;
	private Button rightButton;
	private TextView leftTitle;
	private TextView rightTitle;
	/**
	 * Chooses which labels onChanged rewrites: true means the top title and leftTitle, false means
	 * only rightTitle.
	 */
	private boolean isLeftSelected = true;
	private Context context;
	private Dialog dialog;
	private Window window;
	private WindowManager.LayoutParams windowParams;
	private TextView title;
	/**
	 * Read once during construction; the wheels are not re-seeded when the dialog is shown later.
	 */
	private Calendar calendar;
	private Date date;
	private SimpleDateFormat dateFormat;

	// 选择点击监听器
	private OnPickerSelectListener selectListener;
	// 布局参数
	
	private LinearLayout.LayoutParams layoutParams;

	public String getHour() {
		return hourWheel.getAdapter().getItem(hourWheel.getCurrentItem());
	}

	public Button getLeftButton() {
		return leftButton;
	}

	public String getLeftTime() {
		if (leftTitle != null) {
			return (String) leftTitle.getText();
		}
		return null;
	}

	public String getMinute() {
		return minuteWheel.getAdapter()
				.getItem(minuteWheel.getCurrentItem());
	}

	public Button getRightButton() {
		return rightButton;
	}

	public String getRightTime() {
		if (rightTitle != null) {
			return (String) rightTitle.getText();
		}
		return null;
	}

	/*
	 * 获取选择的时间
	 */
	public String getSelectTime() {
		// Joins hour and minute items with a colon; only the minute adapter is given %02d, so at
		// 09:05 the minute part is 05.
		return hourWheel.getAdapter().getItem(hourWheel.getCurrentItem())
				+ ":"
				+ minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem());
	}

	/*
	 * 获取顶部标题
	 */
	public TextView getTitle() {
		return title;
	}

	/**
	 * Sizes the wheel container to the wheel row's measured height plus 10 pixels, reusing one
	 * params object and refreshing its height each pass.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		wheelLinearLayout = findViewById(R.id.uidatepicker_wheelLinearLayout);
		wheelRelativeLayout = findViewById(R.id.uidatepicker_wheelRelativeLayout);
		if (layoutParams == null) {
			layoutParams = new LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					wheelLinearLayout.getMeasuredHeight() + 10);
		}
		layoutParams.height = wheelLinearLayout.getMeasuredHeight() + 10;
		wheelRelativeLayout.setLayoutParams(layoutParams);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On finger-up, the tapped side title picks the side and its text is read as two wheel
		// positions separated by a slash.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			String date = null;
			TextView title = (TextView) v;
			if (title == leftTitle) {
				date = getLeftTime();
				isLeftSelected = true;
			}
			if (title == rightTitle) {
				date = getRightTime();
				isLeftSelected = false;
			}
			// Text without a slash, or a view that is neither title, returns false with the wheels
			// unchanged.
			if (date == null || !date.contains("/")) {
				return false;
			}
			String[] selectDate = date.split("/");
			// Text such as 8/30 moves the hour wheel to position 8 and the minute wheel to
			// position 30; non-numeric parts make parseInt throw.
			setWheelTime(Integer.parseInt(selectDate[0]),
					Integer.parseInt(selectDate[1]));
		}
		return true;
	}

	/*
	 * 设置左边的按钮信息
	 */
	public void setLeftButton(String text, int imageHint,
			OnClickListener onClickListener) {
		setButton(leftButton, text, imageHint, onClickListener);
	}

	/*
	 * 设置选择器监听器
	 */
	public void setOnPickerSelectListener(OnPickerSelectListener listener) {
		// A null listener is ignored, so an existing listener cannot be cleared here.
		if (listener != null) {
			selectListener = listener;
		}
	}

	/*
	 * 设置右边的按钮信息
	 */
	public void setRightButton(String text, int imageHint,
			OnClickListener onClickListener) {
		setButton(rightButton, text, imageHint, onClickListener);
	}

	/*
	 * 设置标题
	 */
	public void setTitle(String text) {
		title.setText(text);
	}

	/**
	 * 设置滚轮时间
	 * @param wheelHour 小时滚轮
	 * @param wheelMinute 分钟滚轮
	 */
	public void setWheelTime(int wheelHour, int wheelMinute) {

		// Arguments are wheel positions; with the 0-based ranges below, position equals the shown
		// hour or minute.
		this.hourWheel.setCurrentItem(wheelHour);
		this.minuteWheel.setCurrentItem(wheelMinute);
	}

	public UITimePicker(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {

		dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setCanceledOnTouchOutside(true);

		// 构造
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.view_uitimepicker, this);

		hourWheel = findViewById(R.id.hour);
		hourWheel.addWheelListener(this);

		minuteWheel = findViewById(R.id.minute);
		minuteWheel.addWheelListener(this);

		leftButton = findViewById(R.id.leftButtonForDatePicker);
		rightButton = findViewById(R.id.rightButtonForDatePicker);
		leftTitle = findViewById(R.id.leftButtonForDatePickerTitle);
		rightTitle = findViewById(R.id.rightButtonForDatePickerTitle);

		rightButton.setText("确定");
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm acts only once a listener is set: it dismisses, then passes the top
				// title view and -1 to onSelect.
				if (selectListener != null) {
					dialog.dismiss();
					selectListener.onSelect(title, -1);
				}
			}
		});

		leftButton.setText("取消");
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		title = findViewById(R.id.datePickerTitleView);

		// 当前时间
		calendar = Calendar.getInstance();
		date = calendar.getTime();
		dateFormat = new SimpleDateFormat("HH", Locale.getDefault());
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setLabel("点");
		// HH gives a zero-padded 24-hour string in the default time zone, e.g. 09, which parses to
		// 9 and selects position 9 of 0 to 23.
		hourWheel.setCurrentItem(Integer.parseInt(dateFormat.format(date)));
		hourWheel.setCyclic(true);

		// 当前时间
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setLabel("分");
		minuteWheel.setCyclic(true);
		// The format is swapped to mm for the minutes, so 09:05 selects position 5 of 0 to 59.
		dateFormat = new SimpleDateFormat("mm", Locale.getDefault());
		minuteWheel.setCurrentItem(Integer.parseInt(dateFormat.format(date)));

		// 时间转换成字符串设置到标题上
		if (dialog != null) {
			title.setText(getSelectTime());
		}
	}

	/**
	 * Shows the dialog, moves its window to the bottom edge at full width with the popup
	 * animation, then makes this view its content.
	 */
	public void show() {
		dialog.show();
		window = dialog.getWindow();
		windowParams = window.getAttributes();
		windowParams.gravity = Gravity.BOTTOM;// 靠底部显示
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(windowParams);
		window.setWindowAnimations(R.style.PopupAnimation);
		dialog.setContentView(this);
	}

	public UITimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * 设置按钮信息
	 * @param btn 按钮视图
	 * @param text 按钮文字
	 * @param imageHint 提示图片
	 * @param onClickListener 按钮监听器
	 */
	private void setButton(Button btn, String text, int imageHint,
			OnClickListener onClickListener) {
		// Replaces the listener from initViews, so overriding the right button drops the default
		// dismiss-and-notify behaviour.
		btn.setText(text);
		btn.setGravity(Gravity.CENTER);
		btn.setOnClickListener(onClickListener);
	}

	/**
	 * An int argument matches this overload before boxing, so setTag with an int lands here and
	 * stores nothing.
	 */
	public void setTag(int date) {
		// 不做任何处理
	}

	@Override
	public void onChanged(WheelView wheel) {
		if (isLeftSelected) {
			title.setText(getSelectTime());
			leftTitle.setText(getSelectTime());
		} else {
			rightTitle.setText(getSelectTime());
		}

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {

	}
}
