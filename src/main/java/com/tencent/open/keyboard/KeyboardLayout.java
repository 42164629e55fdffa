/*
 * Detects the soft keyboard by comparing the height this layout is measured to with the screen
 * height minus the status bar, and reports the result to a listener. The check runs on every
 * onMeasure pass, so the listener can be called repeatedly with the same state. The context must
 * be an Activity, since it is cast to one to read the window frame and display.
 */
package com.tencent.open.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.RelativeLayout;

/*
 * 自定义的viewgroup布局，需要将activity中所有的东西需要放在这个viewgrop里面，这样用于计算软键盘弹起的高度 
 * */
public class KeyboardLayout extends RelativeLayout {

	private Rect visibleFrame = null;
	private KeyboardListener listener = null;
	
	public interface KeyboardListener {
		public abstract void onKeyboardShown(int keybordHeight);
		public abstract void onKeyboardHidden();
	}
	
	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (visibleFrame == null) {
			visibleFrame = new Rect();
		}
	}

	public KeyboardLayout(Context context) {
		super(context);
		if (visibleFrame == null) {
			visibleFrame = new Rect();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
		Activity activity = (Activity) getContext();
		activity.getWindow().getDecorView()
			.getWindowVisibleDisplayFrame(visibleFrame);
		int statusBar = visibleFrame.top;

		Display display = activity.getWindowManager().getDefaultDisplay();
		
		int screenHeight = display.getHeight();
		
		// Example: screen 1920, status bar 60 and measured height 1000 give 860, so the keyboard
		// counts as shown; a measured height of 1850 gives 10, hidden.
		int keyboardHeight = screenHeight - statusBar - measureHeight;
		// A zero measured height is skipped.
		if (listener != null && measureHeight != 0) {
			// A gap of more than 100 px below the layout means the soft keyboard is up
			if (keyboardHeight > 100) { 
				// The value reported is the visible frame height minus vertical padding, not the
				// gap computed above.
				listener.onKeyboardShown(Math.abs(visibleFrame.height()) - getPaddingBottom() - getPaddingTop());
			} else {
				listener.onKeyboardHidden();
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
