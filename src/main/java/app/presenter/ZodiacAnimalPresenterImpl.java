/*
 * Runs the zodiac-animal match. A shared picker lists twelve animals, and a selection stores the
 * chosen one, prefixed with 生肖, for one side in a ZodiacAnimalDataImpl and echoes it to the view.
 * startMatch requires both sides, shows them as the animated title and disables the button. It
 * then leaves a ThreadPool worker polling the paint view's finished flag each second before
 * calling showMatchResult.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.contract.ZodiacAnimalData;
import app.contract.ZodiacAnimalPresenter;
import app.contract.ZodiacAnimalView;
import app.model.ZodiacAnimalDataImpl;

import com.orange.base.mvp.BasePresenter;
import com.orange.base.utils.ThreadPool;
import com.orange.base.utils.ToastUtils;
import com.orange.base.view.PathAnimTextView;
import com.orange.base.view.datepicker.UIPickerView;

public class ZodiacAnimalPresenterImpl extends BasePresenter<ZodiacAnimalView> implements ZodiacAnimalPresenter<ZodiacAnimalView> {

    private ZodiacAnimalView view;
    private UIPickerView picker;
    private ZodiacAnimalData data;

    public ZodiacAnimalPresenterImpl(ZodiacAnimalView view) {
        this.view = view;
        this.data = new ZodiacAnimalDataImpl();
    }

    @Override
    public void startMatch() {
        String femaleAnimal = data.getFemaleZodiacAnimal();
        String maleAnimal = data.getMaleZodiacAnimal();
        // A null or empty value means that side was never picked; female is checked first, so at
        // most one toast appears.
        if (TextUtils.isEmpty(femaleAnimal)) {
            ToastUtils.showToast("请选择女生生肖");
            return;
        }
        if (TextUtils.isEmpty(maleAnimal)) {
            ToastUtils.showToast("请选择男生生肖");
            return;
        }

        PathAnimTextView paintView = view.getPaintView();
        paintView.setVisibility(View.VISIBLE);
        paintView.updateText(femaleAnimal + " VS " + maleAnimal);
        view.setButtonEnable(false);
        // poll until the path animation has finished, then show the result
        ThreadPool.execute(() -> {
            // Stops without a result if the paint view is detached before the flag is set; an
            // interrupted sleep is printed and polling continues.
            while (paintView.isAttachedToWindow()) {
                try {
                    Thread.sleep(1000L);
                    if (paintView.finished) {
                        view.showMatchResult(femaleAnimal, maleAnimal);
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void showFemaleAnimalPicker(Context context) {
        this.showZodiacAnimalPicker(context, 1);
    }

    @Override
    public void showMaleAnimalPicker(Context context) {
        this.showZodiacAnimalPicker(context, 0);
    }


    // gender: 0 = male, otherwise female
    private void showZodiacAnimalPicker(Context context, int gender) {
        String[] animals = new String[]{"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        // Created with the first caller's context and reused, so later contexts go unused; each
        // call resets the items, title, start position and a listener bound to this gender.
        if (this.picker == null) {
            this.picker = new UIPickerView(context);
        }

        this.picker.setWheelValue(animals);
        this.picker.setTitle("选择生肖");
        this.picker.setCurrentItem(0);
        this.picker.setOnPickerSelectListener((pickerView, position) -> {
            // For example, picking 鼠 stores 生肖鼠, so startMatch displays strings like 生肖鼠 VS 生肖牛.
            String animal = "生肖" + this.picker.getSelectWheelValue();
            if (gender == 0) {
                this.data.setMaleZodiacAnimal(animal);
                this.view.showMaleAnimal(this.data.getMaleZodiacAnimal());
            } else {
                this.data.setFemaleZodiacAnimal(animal);
                this.view.showFemaleAnimal(this.data.getFemaleZodiacAnimal());
            }

        });
        this.picker.show();
    }
}
