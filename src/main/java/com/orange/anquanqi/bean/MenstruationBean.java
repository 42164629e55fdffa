/*
 * An ORMLite row in the menstruation_time table for one period, holding its start and end both as
 * long times and as date strings.
 */
package com.orange.anquanqi.bean;

import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DatabaseField;
import com.orange.base.db.BaseOrmModel;

@DatabaseTable(tableName = "menstruation_time")
public class MenstruationBean extends BaseOrmModel {
    @DatabaseField(columnName = "beginTime")
    public long beginTime;

    @DatabaseField(columnName = "endTime")
    public long endTime;

    @DatabaseField(columnName = "date")
    public long date;

    @DatabaseField(columnName = "cycle")
    public int cycle;

    @DatabaseField(columnName = "durationDay")
    public int durationDay;

    /**
     * Set to true on every new object; ORMLite overwrites it when a row is loaded.
     */
    @DatabaseField(columnName = "isCon")
    public boolean isCon = true;
    @DatabaseField(columnName = "beginDate")
    public String beginDate;
    @DatabaseField(columnName = "endDate")
    public String endDate;

    @Override
    public String toString() {
        // Prints _id, which is inherited from BaseOrmModel, but leaves out beginDate and endDate.
        return "MenstruationBean [_id=" + _id + ", beginTime=" + beginTime
                + ", endTime=" + endTime + ", date=" + date + ", cycle="
                + cycle + ", durationDay=" + durationDay + ", isCon=" + isCon
                + "]";
    }

}
