/*
 * Drives the blood-type match screen. Each picker selection stores the wheel value for one side in
 * a BloodTypeDataImpl and echoes it to the view, and startMatch reads both values back. When both
 * are set, startMatch shows them as the animated title and disables the button. It then hands off
 * to a ThreadPool worker that waits for the animation's finished flag before asking the view to
 * show the result. One picker instance is shared by both sides.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.contract.BloodTypeData;
import app.contract.BloodTypePresenter;
import app.contract.BloodTypeView;
import app.model.BloodTypeDataImpl;

import com.orange.base.mvp.BasePresenter;
import com.orange.base.utils.ThreadPool;
import com.orange.base.utils.ToastUtils;
import com.orange.base.view.PathAnimTextView;
import com.orange.base.view.datepicker.UIPickerView;

public class BloodTypePresenterImpl extends BasePresenter<BloodTypeView> implements BloodTypePresenter<BloodTypeView> {
    private BloodTypeData data;
    private BloodTypeView view;
    private UIPickerView picker;

    public BloodTypePresenterImpl(BloodTypeView view) {
        this.view = view;
        this.data = new BloodTypeDataImpl();
    }

    @Override
    public void showFemaleBloodTypePicker(Context context) {
        showBloodTypePicker(context, 1);
    }

    @Override
    public void startMatch() {
        String femaleBloodType = data.getFemaleBloodType();
        String maleBloodType = data.getMaleBloodType();

        // TextUtils.isEmpty treats null as empty, so a side that was never picked stops here; the
        // female side is checked first, so only one toast appears.
        if (TextUtils.isEmpty(femaleBloodType)) {
            ToastUtils.showToast("请选择女生血型");
            return;
        }
        if (TextUtils.isEmpty(maleBloodType)) {
            ToastUtils.showToast("请选择男生血型");
            return;
        }

        PathAnimTextView paintView = view.getPaintView();
        paintView.setVisibility(View.VISIBLE);
        paintView.updateText(femaleBloodType + " VS " + maleBloodType);
        view.setButtonEnable(false);

        // poll until the path animation has finished, then show the result
        ThreadPool.execute(() -> {
            // Checks once a second, sleeping before each check. If the view is detached, the loop
            // ends without showing a result. An interrupt is only printed, and polling then
            // resumes.
            while (paintView.isAttachedToWindow()) {
                try {
                    Thread.sleep(1000);
                    if (paintView.finished) {
                        view.showMatchResult(femaleBloodType, maleBloodType);
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showMaleBloodTypePicker(Context context) {
        showBloodTypePicker(context, 0);
    }

    // gender: 0 = male, otherwise female
    private final void showBloodTypePicker(Context context, int gender) {
        String[] items = {"A型", "B型", "AB型", "O型"};
        // The picker is built once with the first caller's context and then reused; each call
        // re-applies the items, title, start position and a listener bound to this call's gender.
        if (picker == null) {
            picker = new UIPickerView(context);
        }
        picker.setWheelValue(items);
        picker.setTitle("选择血型");
        picker.setCurrentItem(0);
        picker.setOnPickerSelectListener((pickerView, position) -> {
            String value = picker.getSelectWheelValue();
            if (gender == 0) {
                data.setMaleBloodType(value);
                view.showMaleBloodType(data.getMaleBloodType());
            } else {
                data.setFemaleBloodType(value);
                view.showFemaleBloodType(data.getFemaleBloodType());
            }
        });
        picker.show();
    }
}
