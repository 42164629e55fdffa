/*
 * Implements NameMatchModel with empty setters, so the names passed in are not stored anywhere.
 */
package app.model;

import app.contract.NameMatchModel;

public class NameMatchModelImpl implements NameMatchModel {
    @Override
    public void setFirstName(String firstName) {
    }

    @Override
    public void setSecondName(String secondName) {
    }
}
