package app.contract;

import com.orange.base.mvp.IBaseView;
import com.orange.base.view.PathAnimTextView;

public interface BloodTypeView extends IBaseView {

    void showMaleBloodType(String maleBloodType);

    void showMatchResult(String femaleBloodType, String maleBloodType);

    void showFemaleBloodType(String femaleBloodType);

    /**
     * Presenters animate the match title here and poll its finished flag.
     */
    PathAnimTextView getPaintView();

    void setButtonEnable(boolean enabled);
}
