/*
 * Keeps each side's star-sign label and drawable icon id in four fields, which the presenter sets
 * independently. Labels read null and icons read 0 until they are set. The presenter's match check
 * therefore depends on initDefaultZodiac or a picker selection having run first.
 */
package app.model;

import app.contract.ZodiacData;

public class ZodiacDataImpl implements ZodiacData {
    private String femaleZodiac;
    private String maleZodiac;
    private int femaleIcon;
    private int maleIcon;

    @Override
    public void setFemaleIcon(int icon) {
        this.femaleIcon = icon;
    }

    @Override
    public void setFemaleZodiac(String femaleZodiac) {
        this.femaleZodiac = femaleZodiac;
    }

    @Override
    public int getFemaleIcon() {
        return this.femaleIcon;
    }

    @Override
    public void setMaleZodiac(String maleZodiac) {
        this.maleZodiac = maleZodiac;
    }

    @Override
    public String getFemaleZodiac() {
        return this.femaleZodiac;
    }

    @Override
    public void setMaleIcon(int icon) {
        this.maleIcon = icon;
    }


    @Override
    public String getMaleZodiac() {
        return this.maleZodiac;
    }

    @Override
    public int getMaleIcon() {
        return this.maleIcon;
    }
}
