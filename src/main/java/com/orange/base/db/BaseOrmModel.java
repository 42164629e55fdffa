package com.orange.base.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 能够被解析存入数据库的model都继承于这个类
 */

public class BaseOrmModel implements Serializable{
    /**
     * The database generates _id; createOrUpdate copies it from a matching row so that row is
     * updated instead of a new one being added.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    public int _id;

    @DatabaseField(columnName = "objectId")
    public String objectId;

    @DatabaseField(columnName = "hasUpLoaded")
    public boolean hasUpLoaded = false;

}
