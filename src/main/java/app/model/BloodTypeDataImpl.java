/*
 * Stores the two blood-type strings in plain fields, so each getter returns whatever its setter
 * last received, or null before any call; the presenter treats null as not yet chosen.
 */
package app.model;

import app.contract.BloodTypeData;

public class BloodTypeDataImpl implements BloodTypeData {
    private String femaleBloodType;
    private String maleBloodType;

    @Override
    public void setFemaleBloodType(String femaleBloodType) {
        this.femaleBloodType = femaleBloodType;
    }

    @Override
    public void setMaleBloodType(String maleBloodType) {
        this.maleBloodType = maleBloodType;
    }

    @Override
    public String getFemaleBloodType() {
        return this.femaleBloodType;
    }

    @Override
    public String getMaleBloodType() {
        return this.maleBloodType;
    }
}
