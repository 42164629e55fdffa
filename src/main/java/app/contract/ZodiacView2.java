package app.contract;

import com.orange.base.mvp.IBaseView;
import com.orange.base.view.PathAnimTextView;

/**
 * Each zodiac string arrives with its matching R.drawable icon for display.
 */
public interface ZodiacView2 extends IBaseView {
    void showMaleZodiac(String maleZodiac,int icon);

    void showMatchResult(String femaleZodiac, String maleZodiac);

    void showFemaleZodiac(String femaleZodiac,int icon);

    PathAnimTextView getPaintView();

    void setButtonEnable(boolean enabled);
}
