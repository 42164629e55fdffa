/*
 * Static helpers that send each model through the DbHelper singleton's cached DAO for inserts,
 * upserts, deletes and lookups. An upsert finds an existing row with a column-to-value map: the
 * first match lends its _id so the model overwrites that row, and otherwise a new row is inserted.
 * Batch upserts wrap single upserts in one ORMLite batch task on the first item's DAO. Errors are
 * printed and swallowed, so callers get 0, null or nothing rather than an exception.
 */
package com.orange.base.db;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.orange.base.BaseApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 数据库工具类
 */

public class ModelDbUtils {



    /**
     * Returns the row count ORMLite reports for the update or insert, or 0 when the query or write
     * throws. Example: where {objectId: a1} matching rows with _id 7 and 9 sets model._id to 7 and
     * updates only that row.
     */
    public synchronized static int createOrUpdate(BaseOrmModel model, Map<String, Object> where) {
        Dao<BaseOrmModel, Integer> dao = getDao(model);
        int id = 0;
        try {
            List<BaseOrmModel> querys = dao.queryForFieldValues(where);
            if (querys != null && querys.size() > 0) {
                model._id = querys.get(0)._id;
                id = dao.update(model);
            } else {
                id = dao.create(model);
            }
        } catch (SQLException e) {

            String msg = "fail";
            if(e != null)
            {
                msg = e.getMessage();
            }
            Log.e("xfu.John", "createOrUpdate:" + msg);
            e.printStackTrace();
        }
        return id;
    }

    public static void create(BaseOrmModel model) {
        try {
            Dao<BaseOrmModel, Integer> dao = getDao(model);
            dao.create(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void delete(BaseOrmModel model) {
        Dao<BaseOrmModel, Integer> dao = DbHelper.getInstance(BaseApplication.getInstance()).getDao(model.getClass());
        try {
            dao.delete(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 建立查找
     * */
    public static<T> QueryBuilder queryBuilder(Class<T> tClass) {
        Dao<T, Integer> dao = DbHelper.getInstance(BaseApplication.getInstance()).getDao(tClass);
        return dao.queryBuilder();
    }


    public static void createOrUpdateAll(final List<? extends BaseOrmModel> items, final Map<String, Object> where) {
        if (items == null || items.size() == 0) {
            return;
        }
        Dao<BaseOrmModel, Integer> dao = getDao(items.get(0));
        try {
            // The batch runs on the first item's DAO, so the items are expected to share its model
            // class; each item still looks up its own DAO inside createOrUpdate.
            dao.callBatchTasks(new Callable<List<? extends BaseOrmModel>>() {
                public List<? extends BaseOrmModel> call() throws Exception {
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        createOrUpdate(items.get(i), where);
                    }
                    return items;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through the batch path with a one-element list instead of calling createOrUpdate
     * directly.
     */
    public static void createOrUpdateOne(final BaseOrmModel item, Map<String, Object> where) {
        List<BaseOrmModel> list = new ArrayList<>();
        list.add(item);
        createOrUpdateAll(list, where);
    }

    /**
     * Returns rows whose columns equal every value in the map, or null when the query fails, so
     * callers must handle null as well as an empty list.
     */
    public static <T> List<T> queryWhere(Map<String, Object> where, Class<T> clazz) {
        Dao<T, Integer> dao = DbHelper.getInstance(BaseApplication.getInstance()).getDao(clazz);
        try {
            return dao.queryForFieldValues(where);
        } catch (SQLException e) {
            e.printStackTrace();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void clearTable(Class clazz)
    {
        Dao<BaseOrmModel, Integer> dao = DbHelper.getInstance(BaseApplication.getInstance()).getDao(clazz);
        try {
            // Loads every row and deletes them as one collection; the table itself is kept.
            dao.delete(dao.queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static <T> Dao<BaseOrmModel, Integer> getDao(BaseOrmModel model) {
        return DbHelper.getInstance(BaseApplication.getInstance()).getDao(model.getClass());
    }
}
