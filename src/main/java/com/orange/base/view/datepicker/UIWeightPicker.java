/*
 * Builds a two-wheel picker that forms a value as whole part, a dot and a two-digit decimal part,
 * and shows it in a bottom-aligned, full-width dialog. Construction inflates the shared layout,
 * registers this view on both wheels, and installs the default cancel and confirm buttons. Each
 * wheel change rewrites the top title and left title, or only the right title, according to a side
 * flag that onTouch sets. Confirming dismisses the dialog and passes the title view to the
 * listener.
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

/**
 * 体重选择器
 * 
 */
public class UIWeightPicker extends LinearLayout implements WheelView.OnWheelListener,
		View.OnTouchListener {


	private LinearLayout wheelLinearLayout;
	private RelativeLayout wheelRelativeLayout;
	private WheelView decimalWheel;
	private WheelView integerWheel;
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

	// 选择点击监听器
	private OnPickerSelectListener selectListener;
	// 布局参数
	private LinearLayout.LayoutParams layoutParams;

	public String getDecimal() {
		return decimalWheel.getAdapter().getItem(decimalWheel.getCurrentItem());
	}

	public String getInteger() {
		return integerWheel.getAdapter().getItem(integerWheel.getCurrentItem());
	}

	public Button getLeftButton() {
		return leftButton;
	}

	public String getLeftInteger() {
		if (leftTitle != null) {
			return (String) leftTitle.getText();
		}
		return null;
	}

	public Button getRightButton() {
		return rightButton;
	}

	public String getRightDecimal() {
		if (rightTitle != null) {
			return (String) rightTitle.getText();
		}
		return null;
	}

	/*
	 * 获取选择的体重
	 */
	public String getSelectWeight() {
		// Joins the two current wheel items with a dot; the decimal item is zero-padded, so items
		// 46 and 5 give 46.05.
		return integerWheel.getAdapter().getItem(integerWheel.getCurrentItem())
				+ "."
				+ decimalWheel.getAdapter().getItem(
						decimalWheel.getCurrentItem());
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
			String text = null;
			TextView title = (TextView) v;
			if (title == leftTitle) {
				text = getLeftInteger();
				isLeftSelected = true;
			}
			if (title == rightTitle) {
				text = getRightDecimal();
				isLeftSelected = false;
			}
			// Text without a slash, or a view that is neither title, returns false with the wheels
			// unchanged.
			if (text == null || !text.contains("/")) {
				return false;
			}
			String[] positions = text.split("/");
			// Text such as 11/50 moves the integer wheel to position 11 and the decimal wheel to
			// position 50; non-numeric parts make parseInt throw.
			setWheelWeight(Integer.parseInt(positions[0]),
					Integer.parseInt(positions[1]));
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
	 * 设置滚轮的体重信息
	 * 
	 * @param integer
	 *            整数
	 * @param decimal
	 *            小数
	 */
	public void setWheelWeight(int integer, int decimal) {
		// Both arguments are wheel positions, not weights; (11, 0) restores the default selection
		// made in initViews.
		integerWheel.setCurrentItem(integer);
		decimalWheel.setCurrentItem(decimal);
	}

	public UIWeightPicker(Context context) {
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

		// Reuses the time picker layout, so the integer and decimal wheels are found under the
		// hour and minute ids.
		layoutInflater.inflate(R.layout.view_uitimepicker, this);

		integerWheel = findViewById(R.id.hour);
		integerWheel.addWheelListener(this);

		decimalWheel = findViewById(R.id.minute);
		decimalWheel.addWheelListener(this);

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

		// Range 35 to 79 at position 11; with items counted up from 35 this selects 46.
		integerWheel.setAdapter(new NumericWheelAdapter(35, 79));
		integerWheel.setCurrentItem(11);
		integerWheel.setCyclic(true);

		// Range 0 to 99, padded to two digits, at position 0, so the starting reading is 46.00
		// under the same counting.
		decimalWheel.setAdapter(new NumericWheelAdapter(0, 99, "%02d"));
		decimalWheel.setCyclic(true);
		decimalWheel.setCurrentItem(0);

		// 将选择的体重设置到标题上
		if (dialog != null) {
			title.setText(getSelectWeight());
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

	public UIWeightPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * 设置按钮信息
	 * 
	 * @param button
	 * @param text
	 * @param imageHint
	 * @param onClickListener
	 */
	private void setButton(Button button, String text, int imageHint,
			OnClickListener onClickListener) {
		// Replaces the listener from initViews, so overriding the right button drops the default
		// dismiss-and-notify behaviour.
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(onClickListener);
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

		// Each call rebuilds the string from both wheels, so the top title and leftTitle show the
		// same value.
		if (isLeftSelected) {
			title.setText(getSelectWeight());
			leftTitle.setText(getSelectWeight());
		} else {
			rightTitle.setText(getSelectWeight());
		}
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
	}
}
