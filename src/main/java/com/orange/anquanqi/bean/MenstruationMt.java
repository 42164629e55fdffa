/*
 * An ORMLite row in the menstruation table for one day's record of quantity, pain, love, mood,
 * temperature, weight, habit and illness notes. isEdit reports whether any field differs from its
 * unset value.
 */
package com.orange.anquanqi.bean;

import android.text.TextUtils;

import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DatabaseField;
import com.orange.base.db.BaseOrmModel;

@DatabaseTable(tableName = "menstruation")
public class MenstruationMt extends BaseOrmModel {
    @DatabaseField(columnName = "date")
    public long date;

    @DatabaseField(columnName = "quantity")
    public int quantity;

    @DatabaseField(columnName = "pain")
    public int pain;

    @DatabaseField(columnName = "love")
    public int love;

    @DatabaseField(columnName = "temperature")
    public String temperature;

    @DatabaseField(columnName = "weight")
    public String weight;

    /**
     * -1 means no mood is chosen; isEdit counts 0 and above as set.
     */
    @DatabaseField(columnName = "mood")
    public int mood = -1;

    @DatabaseField(columnName = "diary_count")
    public int diaryCount = 0;

    @DatabaseField(columnName = "habit")
    public String habit;

    @DatabaseField(columnName = "ill")
    public String ill;

    @Override
    public String toString() {
        // Leaves out diaryCount and does not quote habit, unlike the other String fields.
        return "MenstruationMt{" +
                "date=" + date +
                ", quantity=" + quantity +
                ", pain=" + pain +
                ", love=" + love +
                ", temperature='" + temperature + '\'' +
                ", weight='" + weight + '\'' +
                ", mood=" + mood +
                ", habit=" + habit +
                ", ill='" + ill + '\'' +
                '}';
    }

    /**
     * Returns true at the first set field: diaryCount above 0, quantity or pain nonzero, love
     * exactly 2, mood of 0 or more, or a non-empty temperature, weight, ill or habit. For example,
     * love 1 with all other fields at their defaults gives false, while love 2 gives true.
     * TextUtils.isEmpty treats null and "" alike, so a new object counts as unedited.
     */
    public boolean isEdit() {
        if (diaryCount > 0) {
            return true;
        }
        if (quantity != 0) {
            return true;
        }
        if (pain != 0) {
            return true;
        }
        if (love == 2) {
            return true;
        }
        if (!TextUtils.isEmpty(temperature)) {
            return true;
        }
        if (!TextUtils.isEmpty(weight)) {
            return true;
        }
        if (mood >= 0) {
            return true;
        }
        if (!TextUtils.isEmpty(ill)) {
            return true;
        }
        if (!TextUtils.isEmpty(habit)) {
            return true;
        }
        return false;
    }

}
