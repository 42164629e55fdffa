/*
 * Opens an animal picker for either side and starts the match between the picks.
 */
package app.contract;

import android.content.Context;

import com.orange.base.mvp.IBasePresenter;

public interface ZodiacAnimalPresenter<T> extends IBasePresenter<T>{
    void startMatch();

    void showFemaleAnimalPicker(Context context);

    void showMaleAnimalPicker(Context context);
}
