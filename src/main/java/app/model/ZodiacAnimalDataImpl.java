/*
 * Keeps the female and male zodiac-animal strings in two fields; the presenter stores values that
 * already carry a prefix, and both getters return null until a picker selection sets them.
 */
package app.model;

import app.contract.ZodiacAnimalData;

public class ZodiacAnimalDataImpl implements ZodiacAnimalData {
    private String femaleZodiacAnimal;
    private String maleZodiacAnimal;

    @Override
    public void setFemaleZodiacAnimal(String zodiacAnimal) {
        this.femaleZodiacAnimal = zodiacAnimal;
    }

    @Override
    public String getFemaleZodiacAnimal() {
        return this.femaleZodiacAnimal;
    }

    @Override
    public String getMaleZodiacAnimal() {
        return this.maleZodiacAnimal;
    }

    @Override
    public void setMaleZodiacAnimal(String maleZodiacAnimal) {
        this.maleZodiacAnimal = maleZodiacAnimal;
    }
}
