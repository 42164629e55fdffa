package app.contract;

import com.orange.base.mvp.IBaseModel;

/**
 * Icon ints are R.drawable ids and stay 0 until set.
 */
public interface ZodiacData extends IBaseModel {

    String getFemaleZodiac();

    void setMaleIcon(int icon);

    String getMaleZodiac();

    void setFemaleIcon(int icon);

    void setFemaleZodiac(String zodiac);

    int getFemaleIcon();

    int getMaleIcon();

    void setMaleZodiac(String zodiac);
}
