/*
 * Validates the names in both fields and plays the match animation on the given view.
 */
package app.contract;

import android.widget.EditText;

import com.orange.base.mvp.IBasePresenter;
import com.orange.base.view.PathAnimTextView;

public interface NameMatchPresenter<T> extends IBasePresenter<T> {

    void matchNames(EditText etMineName, EditText etTaName, PathAnimTextView paintView);

}
