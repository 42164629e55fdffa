/*
 * Receives the two names accepted for a name match.
 */
package app.contract;

import com.orange.base.mvp.IBaseModel;

public interface NameMatchModel extends IBaseModel {

    void setFirstName(String firstName);

    void setSecondName(String secondName);

}
