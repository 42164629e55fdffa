/*
 * Bottom-sliding picker dialog built around one primary wheel; further wheels are addressed as
 * children of the wheels container by index. initView, run by both constructors, creates the
 * dialog, inflates the layout and wires the cancel and confirm buttons. The setWheelValue
 * overloads fill wheels with string or numeric adapters and raise wheelCount when a higher index
 * is filled. show() pins the dialog to the bottom at full width and makes this view its content.
 * The multi-wheel getters return null while only one wheel is counted.
 */
package com.orange.base.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orange.base.R;

import java.util.ArrayList;

//方法说明：自底部向上弹出的选择器

public class UIPickerView extends LinearLayout {
       
    public Button leftButton;
    public Button rightButton;

    private Context context;

    private Dialog dialog;

    //标题view

    private TextView titleView;

    /**
     * Primary wheel, looked up lazily by bindWheelValues or setAdapter; some methods treat null as
     * no wheel yet.
     */
    private WheelView wheel;

    private RelativeLayout wheelLayout;
    //多个滚动选择器
    private LinearLayout wheelsLayout;
    
    /**
     * Creates the dialog and inflates the layout into this view; show() makes it the dialog content.
     * The right button dismisses first, then passes this view and tag to the listener if one is set.
     */
    public void initView()
    {
dialog = new Dialog(context,  R.style.FullHeightDialog);
dialog.setCanceledOnTouchOutside(true);
LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
inflater.inflate(R.layout.view_uipicker, this);

leftButton = findViewById(R.id.emptyleftButton);
rightButton = findViewById(R.id.emptyrightButton);
wheelsLayout = findViewById(R.id.wheelViewLinearLayout);
rightButton.setText("确认");
leftButton.setText("取消");
leftButton.setOnClickListener(new OnClickListener() {

@Override
public void onClick(View v) {
dialog.dismiss();
}

});
rightButton.setOnClickListener(new OnClickListener() {

@Override
public void onClick(View v) {
dialog.dismiss();
if(listener != null)
{
    listener.onSelect(UIPickerView.this, tag);
}
}

});


titleView = findViewById(R.id.emptypickerTitleView);
    }
    
    /**
     * Holds only the primary wheel's strings; values given for other indexes are not stored.
     */
    private String [] values;
    /**
     * Passed back with this view on confirm; it stays 0 until setTag is called.
     */
    private int tag;
    private OnPickerSelectListener listener;
    
    //绑定数据源

    private void bindWheelValues()
    {
// Finds the primary wheel once and sets its id to 0, then applies stored values if there are any.
// With null values the wheel's adapter is left unchanged.
if(wheel == null)
{
    wheel = findViewById(R.id.emptyPicker);
    wheel.setId(0);
}
if(values!= null)
{

    wheel.setAdapter(new ArrayWheelAdapter<String>(values));
    
}
    }

    //获取所选index
    public int getCurrentItem()
    {
// Gives -1 when the primary wheel hasn't been looked up yet.
int index = -1;

if(wheel != null)
{
    index = wheel.getCurrentItem();
}

return index;
     }


    
    //获取所有所选index
    public int[] getCurrentItems()
    {
// Index 0 comes from the primary wheel and index i from child i of the wheels container, so the
// child order there must match the indexes given to setWheelValue. With wheelCount 1 this returns
// null, not a one-element array.
if(wheelCount > 1) {
    int[] indexs = new int[wheelCount];
    
    indexs[0] = wheel.getCurrentItem();
    for(int i=1;i<wheelCount;i++) {
        indexs[i] = ((WheelView)wheelsLayout.getChildAt(i)).getCurrentItem();
    }

    return indexs;
} else {
    return null;
}
     }


    public String getSelectWheelValue()
    {
String value = null;
// Any exception, such as no wheel or adapter yet, yields null.
try
{
    value = wheel.getAdapter().getItem(wheel.getCurrentItem());
}
catch(Exception ex)
{
    value = null;
}
return value;
     }
    
    //获取多个选择器的值
    public ArrayList<Object> getSelectWheelValues()
    {
// Items are read in the same wheel order as getCurrentItems and need wheelCount above 1.
if(wheelCount > 1)
{
    ArrayList<Object> values = new ArrayList<Object>();
    values.add(wheel.getAdapter().getItem(wheel.getCurrentItem()));
    for(int i=1;i<wheelCount;i++)
    {
        values.add(((WheelView)wheelsLayout.getChildAt(i)).getAdapter().getItem(((WheelView)wheelsLayout.getChildAt(i)).getCurrentItem()));
    }
    return values;
}
return null;
     }
    
    public String [] getWheelValue()
    {
return values;
     }
    
    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
super.onMeasure(widthMeasureSpec, heightMeasureSpec);

// Same sizing rule as the date picker: the wheel container gets the measured wheel row height plus
// 10 pixels.
wheelLayout = findViewById(R.id.wheelRelativeLayout);

if(layoutParams == null)
{
    layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, wheelsLayout.getMeasuredHeight() + 10);
}
layoutParams.height = wheelsLayout.getMeasuredHeight() + 10;
wheelLayout.setLayoutParams(layoutParams);
    }
    
    private LayoutParams layoutParams;
    
    /**
     * Fills the primary wheel with start to end without changing values or wheelCount.
     */
    public void setAdapter(int start, int end)
    {
if(wheel == null)
{
    wheel = findViewById(R.id.emptyPicker);
}

wheel.setAdapter(new NumericWheelAdapter(start, end));
     }

    
    public void setCurrentItem(int index)
    {
if(wheel != null)
{
    wheel.setCurrentItem(index);
}
     }

    
    //设置多个滚动列表的index
    public void setCurrentItems(int index, int value)
    {
// Does nothing until the primary wheel is found, even for other indexes. Negative indexes are
// ignored.
if(wheel != null) {
    if(index == 0) {
        wheel.setCurrentItem(value);
    }
    if(index > 0) {
        ((WheelView)wheelsLayout.getChildAt(index)).setCurrentItem(value);
    }
}
     }

    
    /**
     * Replaces initView's handler, so the dialog no longer dismisses on this button unless the new
     * listener calls dismiss().
     */
    public void setLeftButton(String text, OnClickListener listener)
    {
leftButton.setText(text);
leftButton.setOnClickListener(listener);
     }

    
    /**
     * initView always creates the dialog, so after construction this check passes.
     */
    public void setOnDismissListener(android.content.DialogInterface.OnDismissListener onDismissListener)
    {
if(dialog != null)
    dialog.setOnDismissListener(onDismissListener);
     }
    
    public void setOnPickerSelectListener(OnPickerSelectListener listener)
    {
if(listener != null)
    this.listener = listener;
     }
    
    public void setRightButton(String text, OnClickListener listener)
    {

rightButton.setText(text);
rightButton.setOnClickListener(listener);
     }

    public void setTag(int tag) {
this.tag = tag;
    }

    public void setTitle(String title) {
titleView.setText(title);
    }

    /**
     * Example: (0, 59, 2) puts 0 to 59 on child 2 and raises wheelCount from 1 to 3, so the
     * multi-wheel getters then read indexes 0 to 2.
     */
    public void setWheelValue(int start, int end, int wheelIndex)
    {
this.bindWheelValues();
if(wheelIndex == 0) {
    wheel.setAdapter(new NumericWheelAdapter(start, end));
}
if(wheelIndex > 0) {
    ((WheelView)wheelsLayout.getChildAt(wheelIndex)).setAdapter(new NumericWheelAdapter(start, end));
    wheelCount = Math.max(wheelCount, wheelIndex + 1);
}
    }
    
    public void setWheelValue(String values[])
    {
           this.values = values;
           this.bindWheelValues();
     }
    
    public void setWheelValue(String values[], int wheelIndex) {
        // Only index 0 stores the values as the primary wheel's; another index just makes sure the
        // primary wheel has been looked up.
        if(wheelIndex == 0) {
            setWheelValue(values);
        } else {
            this.bindWheelValues();
        }
        // With null values nothing changes beyond the lookup or binding done above.
        if(values != null) {
            if(wheelIndex == 0) {
                wheel.setAdapter(new ArrayWheelAdapter<String>(values));
            }
            if(wheelIndex > 0) {
                ((WheelView)wheelsLayout.getChildAt(wheelIndex)).setAdapter(new ArrayWheelAdapter<String>(values));
                wheelCount = Math.max(wheelCount, wheelIndex + 1);
            }
        }
    }
    
    public void dismiss() {
if(dialog != null)
    dialog.dismiss();
    }
    
    /**
     * Number of wheels the multi-wheel getters read. It starts at 1 for the primary wheel and only
     * grows.
     */
    private int wheelCount = 1;

    private Window window;

    private android.view.WindowManager.LayoutParams windowParams;

    
    public void show()
    {
// Window attributes are set before showing, then this view becomes the content.
window = dialog.getWindow();
windowParams = window.getAttributes();
windowParams.gravity = Gravity.BOTTOM;
windowParams.width = LayoutParams.MATCH_PARENT;
dialog.onWindowAttributesChanged(windowParams);
window.setWindowAnimations(R.style.PopupAnimation);
dialog.setContentView(this);
dialog.show();
     }

    
    public UIPickerView(Context context, AttributeSet attrs)
    {
super(context, attrs);

this.context = context;
// Both constructors build the dialog and the view tree at once, so the buttons and title exist
// before any setter runs.
initView();
    }

    
    public UIPickerView(Context context)
    {
super(context);

this.context = context;
initView();
    }
}
