/*
 * Opens a blood-type picker for either side and starts the match between the two picks.
 */
package app.contract;

import android.content.Context;

import com.orange.base.mvp.IBasePresenter;

public interface BloodTypePresenter<T> extends IBasePresenter<T> {

    void showFemaleBloodTypePicker(Context context);

    void startMatch();

    void showMaleBloodTypePicker(Context context);

}
