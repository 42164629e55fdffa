/*
 * Holds the female and male blood-type strings that a blood-type match reads and writes.
 */
package app.contract;

import com.orange.base.mvp.IBaseModel;

public interface BloodTypeData extends IBaseModel {

    void setFemaleBloodType(String femaleBloodType);

    void setMaleBloodType(String maleBloodType);

    String getFemaleBloodType();

    String getMaleBloodType();

}
