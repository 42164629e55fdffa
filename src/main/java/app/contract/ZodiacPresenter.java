/*
 * Sets default star signs, opens a sign picker for either side, and starts the match.
 */
package app.contract;

import android.content.Context;

import com.orange.base.mvp.IBasePresenter;

public interface ZodiacPresenter<T> extends IBasePresenter<T> {

    void initDefaultZodiac();

    void showFemaleZodiacPicker(Context context);

    void showMaleZodiacPicker(Context context);

    void startMatch();

}
