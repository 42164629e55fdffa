/*
 * An ORMLite row in the DiaryBean table, holding one diary entry's text and address with its
 * display settings.
 */
package com.orange.anquanqi.bean;

import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DatabaseField;
import com.orange.base.db.BaseOrmModel;

@DatabaseTable(tableName = "DiaryBean")
public class DiaryBean extends BaseOrmModel {
    /**
     * Defaults to the construction time in epoch milliseconds, so a new entry is stamped when it
     * is created.
     */
    @DatabaseField(columnName = "time")
    public long time = System.currentTimeMillis();

    @DatabaseField(columnName = "skin")
    public int skin = 0;

    @DatabaseField(columnName = "textSize")
    public int textSize = 16;

    /**
     * An ARGB int whose 0xFF alpha byte makes the default colour fully opaque.
     */
    @DatabaseField(columnName = "textColor")
    public int textColor = 0xFF767676;

    @DatabaseField(columnName = "weather")
    public int weather = 2;

    @DatabaseField(columnName = "font")
    public int font = 0;

    @DatabaseField(columnName = "address")
    public String address;

    @DatabaseField(columnName = "content")
    public String content;

}
