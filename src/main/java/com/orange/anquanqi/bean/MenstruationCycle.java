/*
 * An ORMLite row in the menstruation_cycle table recording a cycle value and a number, with its
 * date held both as a string and as a long time.
 */
package com.orange.anquanqi.bean;

import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DatabaseField;
import com.orange.base.db.BaseOrmModel;

@DatabaseTable(tableName = "menstruation_cycle")
public class MenstruationCycle extends BaseOrmModel {
    @DatabaseField(columnName = "cycle")
    public int cycle;

    @DatabaseField(columnName = "number")
    public int number;

    @DatabaseField(columnName = "date")
    public String date;

    @DatabaseField(columnName = "dateTime")
    public long dateTime;
}
