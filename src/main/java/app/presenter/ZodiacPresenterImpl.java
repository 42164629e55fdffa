/*
 * Runs the star-sign match, where each side keeps both a label and a drawable icon.
 * initDefaultZodiac seeds both sides with the first sign and icon. A shared picker then replaces
 * one side's pair on selection and echoes it to the view. startMatch shows the two labels as the
 * animated title, disables the button, and has a ThreadPool worker poll the paint view's finished
 * flag each second before calling showMatchResult.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.contract.ZodiacData;
import app.contract.ZodiacPresenter;
import app.contract.ZodiacView2;
import app.model.ZodiacDataImpl;

import com.orange.base.mvp.BasePresenter;
import com.orange.base.utils.ThreadPool;
import com.orange.base.utils.ToastUtils;
import com.orange.base.view.PathAnimTextView;
import com.orange.base.view.datepicker.UIPickerView;
import com.orange.rl.R;

public class ZodiacPresenterImpl extends BasePresenter<ZodiacView2> implements ZodiacPresenter<ZodiacView2> {
    private ZodiacData data;
    private ZodiacView2 view;
    private UIPickerView picker;

    public ZodiacPresenterImpl(ZodiacView2 view) {
        this.view = view;
        this.data = new ZodiacDataImpl();
    }

    @Override
    public void initDefaultZodiac() {
        // Both defaults equal the picker's first entry after the suffix rewrite, so calling this
        // before startMatch lets the empty checks there pass.
        data.setFemaleZodiac("白羊女");
        data.setFemaleIcon(R.drawable.icon_xz_baiyang);
        view.showFemaleZodiac(data.getFemaleZodiac(), data.getFemaleIcon());

        data.setMaleZodiac("白羊男");
        data.setMaleIcon(R.drawable.icon_xz_baiyang);
        view.showMaleZodiac(data.getMaleZodiac(), data.getMaleIcon());
    }

    @Override
    public void showMaleZodiacPicker(Context context) {
        // Passes 1 here and 0 from showFemaleZodiacPicker, matching showZodiacPicker's rule that 0
        // is female; swapping them would write the pick to the other side.
        showZodiacPicker(context, 1);
    }

    @Override
    public void startMatch() {
        String femaleZodiac = data.getFemaleZodiac();
        String maleZodiac = data.getMaleZodiac();

        // Without initDefaultZodiac or a selection the labels are null, which TextUtils.isEmpty
        // catches; female is checked first.
        if (TextUtils.isEmpty(femaleZodiac)) {
            ToastUtils.showToast("请选择女生星座");
            return;
        }
        if (TextUtils.isEmpty(maleZodiac)) {
            ToastUtils.showToast("请选择男生星座");
            return;
        }

        PathAnimTextView paintView = view.getPaintView();
        paintView.setVisibility(View.VISIBLE);
        paintView.updateText(femaleZodiac + " VS " + maleZodiac);
        view.setButtonEnable(false);

        // poll until the path animation has finished, then show the result
        ThreadPool.execute(() -> {
            // Ends without a result if the view is detached first; interruptions are printed and
            // polling goes on.
            while (paintView.isAttachedToWindow()) {
                try {
                    Thread.sleep(1000);
                    if (paintView.finished) {
                        view.showMatchResult(femaleZodiac, maleZodiac);
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showFemaleZodiacPicker(Context context) {
        showZodiacPicker(context, 0);
    }

    // gender: 0 = female, otherwise male
    private final void showZodiacPicker(Context context, int gender) {
        String[] items = {
                "白羊座",
                "金牛座",
                "双子座",
                "巨蟹座",
                "狮子座",
                "处女座",
                "天秤座",
                "天蝎座",
                "射手座",
                "摩羯座",
                "水瓶座",
                "双鱼座"
        };

        // Parallel to items: index i of each array names the same sign, because the listener looks
        // up the icon by the picker's current index. Both arrays hold twelve entries and must be
        // reordered together.
        int[] icons = {
                R.drawable.icon_xz_baiyang,
                R.drawable.icon_xz_jinniu,
                R.drawable.icon_xz_shuangzi,
                R.drawable.icon_xz_juxie,
                R.drawable.icon_xz_shizi,
                R.drawable.icon_xz_chunv,
                R.drawable.icon_xz_tiancheng,
                R.drawable.icon_xz_tianxie,
                R.drawable.icon_xz_sheshou,
                R.drawable.icon_xz_mojie,
                R.drawable.icon_xz_shuiping,
                R.drawable.icon_xz_shuangyu
        };

        // Built once with the first caller's context; each call resets the items, title, start
        // position and a listener bound to this gender.
        if (picker == null) {
            picker = new UIPickerView(context);
        }
        picker.setWheelValue(items);
        picker.setTitle("选择星座");
        picker.setCurrentItem(0);
        picker.setOnPickerSelectListener((pickerView, position) -> {
            String value = picker.getSelectWheelValue();
            int selectedItem = picker.getCurrentItem();
            if (gender == 0) {
                // Keeps the first two characters and adds a gender suffix, so 白羊座 becomes 白羊女 or
                // 白羊男, the same form initDefaultZodiac uses; every item has at least two
                // characters.
                value = value.substring(0, 2) + "女";
                data.setFemaleZodiac(value);
                data.setFemaleIcon(icons[selectedItem]);
                view.showFemaleZodiac(data.getFemaleZodiac(), data.getFemaleIcon());
            } else {
                value = value.substring(0, 2) + "男";
                data.setMaleZodiac(value);
                data.setMaleIcon(icons[selectedItem]);
                view.showMaleZodiac(data.getMaleZodiac(), data.getMaleIcon());
            }
        });
        picker.show();
    }
}
