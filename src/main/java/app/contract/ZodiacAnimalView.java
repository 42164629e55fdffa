package app.contract;

import com.orange.base.mvp.IBaseView;
import com.orange.base.view.PathAnimTextView;

/**
 * Presenters wait for getPaintView's finished flag before calling showMatchResult.
 */
public interface ZodiacAnimalView extends IBaseView {
    void showMatchResult(String femaleAnimal, String maleAnimal);

    void showFemaleAnimal(String animal);

    void showMaleAnimal(String animal);

    PathAnimTextView getPaintView();

    void setButtonEnable(boolean enabled);
}
