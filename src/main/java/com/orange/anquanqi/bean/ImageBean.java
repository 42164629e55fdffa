/*
 * An ORMLite row in the ImageModel table, whose name differs from the class, storing an image URL
 * with its text and time.
 */
package com.orange.anquanqi.bean;

import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DatabaseField;
import com.orange.base.db.BaseOrmModel;

@DatabaseTable(tableName = "ImageModel")
public class ImageBean extends BaseOrmModel {
    @DatabaseField(columnName = "url")
    public String url;

    @DatabaseField(columnName = "text")
    public String text;

    @DatabaseField(columnName = "time")
    public long time;

    @DatabaseField(columnName = "date")
    public String date;
}
