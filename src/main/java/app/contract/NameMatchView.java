/*
 * Shows two names with an integer difference as the result, and toggles the match button.
 */
package app.contract;

import com.orange.base.mvp.IBaseView;

public interface NameMatchView extends IBaseView {

    void showMatchResult(String firstName, String secondName, int strokeDifference);

    void setButtonEnable(boolean enabled);
}
