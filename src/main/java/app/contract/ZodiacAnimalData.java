/*
 * Holds the female and male zodiac-animal strings chosen for a match; each getter returns what was
 * last set.
 */
package app.contract;

import com.orange.base.mvp.IBaseModel;

public interface ZodiacAnimalData extends IBaseModel {

    void setFemaleZodiacAnimal(String femaleAnimal);

    String getFemaleZodiacAnimal();

    String getMaleZodiacAnimal();

    void setMaleZodiacAnimal(String zodiacAnimal);

}
