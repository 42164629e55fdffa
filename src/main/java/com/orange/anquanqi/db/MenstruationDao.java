/*
 * Keeps menstrual period records in the menstruation_time table, mostly looked up by their start
 * timestamp in milliseconds. Each record's cycle is the number of whole days from its start to the
 * next record's start. Every method gets a fresh database from the helper, runs its statements in
 * order, and closes that database when it is done, so no connection is held between calls. insert,
 * update and updateBeginTime recompute the cycle of the written record and of the record just
 * before it. updateCycle, updateEndTime and updateBeginTime also set hasUpLoaded to false. Lookups
 * use 0 to mean that no row matched.
 */
package com.orange.anquanqi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class MenstruationDao {

    private Context context;
    /**
     * Each method asks this helper for its own readable or writable database and closes that
     * database before it returns.
     */
    private MenstruationDbHelper dbHelper;

    public MenstruationDao(Context context) {
        this.context = context;
        dbHelper = new MenstruationDbHelper(context);
    }

    /**
     * Stores the bean and then fixes two cycles: the bean's own cycle, from the nearest later
     * start, and the cycle of the nearest earlier record, which now ends at this start. If there
     * is no later start, the cycle value the caller set is stored unchanged.
     */
    public void insert(MenstruationBean menstruationBean){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // An aggregate with no matching rows still returns one row holding NULL, and it reads
            // as 0. That is why the loop below checks for zero rather than for an empty cursor.
            Cursor cursor = db.rawQuery("SELECT MIN(beginTime) FROM menstruation_time WHERE  beginTime > ? ", new String[]{menstruationBean.beginTime + ""});
            while (cursor.moveToNext()) {
                if (cursor.getLong(0) != 0) {
                    // The cycle is the distance between starts, so a next start 28 days later gives
                    // 28. Any part of a day is dropped by the integer division.
                    menstruationBean.cycle = (int) ((cursor.getLong(0) - menstruationBean.beginTime)/ 86400000L);
                }
            }
            cursor.close();
            // The insert comes after the cycle calculation so that the new row is stored with the
            // computed value.
            db.execSQL("INSERT INTO menstruation_time (date, beginTime, endTime, cycle, durationDay,isCon,hasUpLoaded,objectId)  VALUES (?, ?, ?, ?, ? ,? ,? ,?) ",
                    new Object[]{menstruationBean.date, menstruationBean.beginTime, menstruationBean.endTime,
                            menstruationBean.cycle, menstruationBean.durationDay,menstruationBean.isCon,menstruationBean.hasUpLoaded,menstruationBean.objectId});

            // This query runs after the insert, and the strict less-than keeps the new row from
            // being found as its own predecessor.
            Cursor cursor2 = db.rawQuery("SELECT Max(beginTime) FROM menstruation_time WHERE  beginTime < ? ", new String[]{menstruationBean.beginTime + ""});

            long beginTime = 0;
            while (cursor2.moveToNext()){
                beginTime = cursor2.getLong(0);
            }

            // With no earlier record there is no previous cycle to adjust. The method returns
            // early, closing the cursor and the database first.
            if(beginTime == 0){
                cursor2.close();
                db.close();
                return;
            }

            //再将上一个月经的周期改一下(现在月经周期重算为起始时间与下一个起始时间的差值)
            db.execSQL("UPDATE menstruation_time SET cycle = ?  WHERE beginTime = ? ", new Object[]{(menstruationBean.beginTime - beginTime)/86400000L, beginTime});


            cursor2.close();

            db.close();
        }
    }

    /**
     * Writes the bean's cycle exactly as given, with no recalculation, to every row with the
     * bean's start time. It also sets hasUpLoaded to false.
     */
    public void updateCycle(MenstruationBean menstruationBean){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.execSQL("UPDATE menstruation_time SET cycle = ?, hasUpLoaded = ?  WHERE beginTime = ? ", new Object[]{menstruationBean.cycle, false, menstruationBean.beginTime});

            db.close();
        }
    }

    /**
     * Follows the same steps as insert, but the row is matched by objectId. Because of that, this
     * call can also change the row's beginTime.
     */
    public void update(MenstruationBean menstruationBean){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {

            // A start equal to the bean's own start is excluded, so the row never counts as its
            // own successor.
            Cursor cursor = db.rawQuery("SELECT MIN(beginTime) FROM menstruation_time WHERE  beginTime > ? ", new String[]{menstruationBean.beginTime + ""});

            while (cursor.moveToNext()) {
                if (cursor.getLong(0) != 0) {
                    menstruationBean.cycle = (int) ((cursor.getLong(0) - menstruationBean.beginTime)/ 86400000L);
                }
            }
            cursor.close();

            db.execSQL("UPDATE menstruation_time SET date = ?, beginTime = ?, endTime = ?, cycle = ?, " +
                            "durationDay = ?, isCon = ?, hasUpLoaded = ?  WHERE objectId = ? ",
                    new Object[]{menstruationBean.date, menstruationBean.beginTime, menstruationBean.endTime,
                            menstruationBean.cycle, menstruationBean.durationDay,menstruationBean.isCon,menstruationBean.hasUpLoaded,menstruationBean.objectId});

            // This query runs after the update so that the search is based on the start that is
            // now stored.
            Cursor cursor2 = db.rawQuery("SELECT Max(beginTime) FROM menstruation_time WHERE  beginTime < ? ", new String[]{menstruationBean.beginTime + ""});

            long beginTime = 0;
            while (cursor2.moveToNext()){
                beginTime = cursor2.getLong(0);
            }

            if(beginTime == 0){
                cursor2.close();
                db.close();
                return;
            }

            //再将上一个月经的周期改一下(现在月经周期重算为起始时间与下一个起始时间的差值)
            db.execSQL("UPDATE menstruation_time SET cycle = ?  WHERE beginTime = ? ", new Object[]{(menstruationBean.beginTime - beginTime)/86400000L, beginTime});


            cursor2.close();

            db.close();
        }
    }

    /**
     * Returns a new bean filled from the row that matches. If several rows match, the last one
     * read wins. If none match, every field keeps its default value.
     */
    public MenstruationBean findByEndTime(long endTime){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        MenstruationBean menstruationBean = new MenstruationBean();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM menstruation_time WHERE  endTime = ?", new String[]{endTime + ""});
            while (cursor.moveToNext()) {
                menstruationBean._id = cursor.getInt(cursor.getColumnIndex("_id"));
                menstruationBean.beginTime = cursor.getLong(cursor.getColumnIndex("beginTime"));
                // beginDate and endDate are the stored timestamps formatted with the pattern
                // yyyy-MM-dd.
                menstruationBean.beginDate = DateFormatUtil.formatTimestampString(cursor.getLong(cursor.getColumnIndex("beginTime"))+"", "yyyy-MM-dd");
                menstruationBean.endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
                menstruationBean.endDate = DateFormatUtil.formatTimestampString(cursor.getLong(cursor.getColumnIndex("endTime"))+"", "yyyy-MM-dd");
                menstruationBean.date = cursor.getLong(cursor.getColumnIndex("date"));
                menstruationBean.cycle = cursor.getInt(cursor.getColumnIndex("cycle"));
                menstruationBean.durationDay = cursor.getInt(cursor.getColumnIndex("durationDay"));
                // SQLite stores the boolean as an integer, so any value other than zero is read
                // back as true.
                menstruationBean.hasUpLoaded = cursor.getInt(cursor.getColumnIndex("hasUpLoaded")) != 0;
                menstruationBean.objectId = cursor.getString(cursor.getColumnIndex("objectId"));
            }
            cursor.close();
            db.close();
        }
        return menstruationBean;
    }

    /**
     * Returns the earliest start at or after date. It returns 0 when no start qualifies or the
     * database is not open.
     */
    public long findNextBeginTime(long date){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        long beginTime = 0;
        if (db.isOpen()) {
            //注意大于或者等于
            Cursor cursor = db.rawQuery("SELECT MIN(beginTime) FROM menstruation_time WHERE  beginTime >= ?", new String[]{date + ""});
            while (cursor.moveToNext()) {
                beginTime = cursor.getLong(0);
            }
            cursor.close();
            db.close();
        }
        return beginTime;
    }

    /**
     * Returns the latest start at or before date. It returns 0 when no such start exists.
     */
    public long findPreviousBeginTime(long date){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        long beginTime = 0;
        if (db.isOpen()) {
            //注意小于或者等于
            Cursor cursor = db.rawQuery("SELECT MAX(beginTime) FROM menstruation_time WHERE  beginTime <= ?", new String[]{date + ""});
            while (cursor.moveToNext()) {
                beginTime = cursor.getLong(0);
            }
            cursor.close();
            db.close();
        }
        return beginTime;
    }

    /**
     * 该算法返回 离集合中小于或等于该日期数值最大的日期 所经过的天数,
     * 若存在当前日期,则经过天数为0;
     */
    public int getDaysSinceLastBegin(long date){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        long beginTime = 0;
        if (db.isOpen()) {
            //注意小于或者等于
            Cursor cursor = db.rawQuery("SELECT MAX(beginTime) FROM menstruation_time WHERE  beginTime <= ?", new String[]{date + ""});
            while (cursor.moveToNext()) {
                beginTime = cursor.getLong(0);
            }
            cursor.close();
            db.close();
        }

        // Counts whole days, dropping any part day: a start two days and five hours before date
        // gives 2. With no earlier start, beginTime stays 0 and the result is date divided by one
        // day.
        return (int) ((date - beginTime)/86400000L);
    }

    /**
     * Makes date the end of the latest period that began at or before it and recalculates
     * durationDay. It also sets hasUpLoaded to false.
     */
    public void updateEndTime(long date){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {

            Cursor cursor = db.rawQuery("SELECT MAX(beginTime) FROM menstruation_time WHERE  beginTime <= ? ", new String[]{date + ""});
            long beginTime = 0;
            // Only one row is read, because MIN and MAX always return a single row.
            if (cursor.moveToNext()){
                beginTime = cursor.getLong(0);
            }

            // With no earlier start there is no period to close, so the method cleans up and
            // stops.
            if(beginTime == 0){
                cursor.close();
                db.close();
                return;
            }

            //小于sql自动比较,不需要修改,若存在今天则更新今天的结束日期
            db.execSQL("UPDATE menstruation_time SET endTime = ?, durationDay = ?, hasUpLoaded = ?  WHERE beginTime = ? ",
                    new Object[]{date, (date - beginTime)/86400000L + 1, false, beginTime});
            cursor.close();
            db.close();
        }
    }

    /**
     * 该算法返回
     * ·离集合中小于或等于该日期数值最大的日期所经过的天数,
     * ·若存在当前日期,则经过天数为0;
     * ·若空集合,则返回10天(默认)
     */
    public int getDaysSinceLastEnd(long date){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        long endTime = 0;
        if (db.isOpen()) {
            //注意小于或者等于
            Cursor cursor = db.rawQuery("SELECT MAX(endTime) FROM menstruation_time WHERE  endTime <= ?", new String[]{date + ""});
            while (cursor.moveToNext()) {
                endTime = cursor.getLong(0);
            }
            cursor.close();
            db.close();
        }
        // A stored end time of exactly 0 also lands here, because 0 is the same value that stands
        // for no row.
        if(endTime == 0){
            return 10;
        }else {
            // For example, an end three days and some hours before date gives 3.
            return (int) ((date - endTime)/86400000L);
        }
    }

    /**
     * 根据原本的起始时间，更新周期时间
     * @param newBeginTime 新的起始时间
     * @param oldBeginTime 旧的起始时间
     */
    public void updateBeginTime(long newBeginTime,long oldBeginTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {

            //对起始时间更新
            Cursor cursor = db.rawQuery("SELECT endTime FROM menstruation_time WHERE  beginTime = ?", new String[]{oldBeginTime + ""});
            // Stays 0 if no row has oldBeginTime. durationDay below is then computed from 0.
            long endTime = 0;
            while (cursor.moveToNext()) {
                endTime = cursor.getLong(0);
            }
            cursor.close();

            // durationDay counts both ends, so a new start two days before the end gives 3. The
            // cycle is left alone here; the next two steps recalculate it for this row and for the
            // row before it.
            db.execSQL("UPDATE menstruation_time SET beginTime = ?, durationDay = ?, hasUpLoaded = ?  WHERE beginTime == ? ", new Object[]{newBeginTime,(endTime-newBeginTime)/ 86400000L + 1, false, oldBeginTime});

            //对后一个起始时间的 cycle 更新
            Cursor cursor2 = db.rawQuery("SELECT MIN(beginTime) FROM menstruation_time WHERE  beginTime > ?", new String[]{newBeginTime + ""});
            long nextBeginTime = 0;
            while (cursor2.moveToNext()){
                nextBeginTime = cursor2.getLong(0);
            }
            // This cursor is closed before the next query opens cursor3.
            cursor2.close();

            if(nextBeginTime != 0){
                // For example, the next start 30 days later gives 30.
                db.execSQL("UPDATE menstruation_time SET cycle = ?  WHERE beginTime == ? ", new Object[]{(nextBeginTime - newBeginTime)/86400000L, newBeginTime});
            }

            //对前一个起始时间的 cycle 更新
            Cursor cursor3 = db.rawQuery("SELECT MAX(beginTime) FROM menstruation_time WHERE  beginTime < ?", new String[]{newBeginTime + ""});
            long previousBeginTime = 0;
            while (cursor3.moveToNext()){
                previousBeginTime = cursor3.getLong(0);
            }

            // Skipped when the moved record has become the earliest one.
            if(previousBeginTime != 0){
                db.execSQL("UPDATE menstruation_time SET cycle = ?  WHERE beginTime == ? ", new Object[]{(newBeginTime - previousBeginTime)/86400000L, previousBeginTime});
            }
            cursor3.close();
            db.close();
        }
    }

    /**
     * 该查询语句是：记录日期等于 day 或结束时间在 [day, day2) 之内的内容，0则返回所有内容
     */
    public List<MenstruationBean> queryMenstruations(long day,long day2) {
        //day==0则要查所有记录
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<MenstruationBean> menstruationBeans = new ArrayList<>();
        if (db.isOpen()) {
            // day is bound both to the date match and to the inclusive lower bound on endTime, and
            // day2 is the exclusive upper bound. Rows come back in order of start time.
            String sql = "SELECT * FROM menstruation_time WHERE  date = ? OR (endTime < ? AND endTime >= ?) ORDER BY beginTime ";
            String sql_All = "SELECT * FROM menstruation_time ORDER BY beginTime ";
            Cursor cursor=null;
            // A day value of exactly 0 selects the query with no filter, and day2 is then ignored.
            if (day==0)
                cursor = db.rawQuery(sql_All, null);
            else
                cursor = db.rawQuery(sql, new String[]{day + "",day2+"",day+""});
            while (cursor.moveToNext()) {
                // Each row gets its own bean, so editing one entry in the list does not change
                // another.
                MenstruationBean menstruationBean = new MenstruationBean();
                menstruationBean._id = cursor.getInt(cursor.getColumnIndex("_id"));
                menstruationBean.beginTime = cursor.getLong(cursor.getColumnIndex("beginTime"));
                menstruationBean.beginDate = DateFormatUtil.formatTimestampString(cursor.getLong(cursor.getColumnIndex("beginTime"))+"", "yyyy-MM-dd");
                menstruationBean.endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
                menstruationBean.endDate = DateFormatUtil.formatTimestampString(cursor.getLong(cursor.getColumnIndex("endTime"))+"", "yyyy-MM-dd");
                menstruationBean.date = cursor.getLong(cursor.getColumnIndex("date"));
                menstruationBean.cycle = cursor.getInt(cursor.getColumnIndex("cycle"));
                menstruationBean.durationDay = cursor.getInt(cursor.getColumnIndex("durationDay"));
                menstruationBean.hasUpLoaded = cursor.getInt(cursor.getColumnIndex("hasUpLoaded")) != 0;
                menstruationBean.objectId = cursor.getString(cursor.getColumnIndex("objectId"));
                menstruationBeans.add(menstruationBean);
            }
            cursor.close();
            db.close();
        }
        return menstruationBeans;
    }

    /**
     * Uses the same column-to-field mapping as findByEndTime, but matches on the start time. If
     * nothing matches, the bean keeps its default values.
     */
    public MenstruationBean findByBeginTime(long beginTime){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        MenstruationBean menstruationBean = new MenstruationBean();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM menstruation_time WHERE  beginTime = ?", new String[]{beginTime + ""});
            while (cursor.moveToNext()) {
                menstruationBean._id = cursor.getInt(cursor.getColumnIndex("_id"));
                menstruationBean.beginTime = cursor.getLong(cursor.getColumnIndex("beginTime"));
                menstruationBean.beginDate = DateFormatUtil.formatTimestampString(cursor.getLong(cursor.getColumnIndex("beginTime"))+"", "yyyy-MM-dd");
                menstruationBean.endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
                menstruationBean.endDate = DateFormatUtil.formatTimestampString(cursor.getLong(cursor.getColumnIndex("endTime"))+"", "yyyy-MM-dd");
                menstruationBean.date = cursor.getLong(cursor.getColumnIndex("date"));
                menstruationBean.cycle = cursor.getInt(cursor.getColumnIndex("cycle"));
                menstruationBean.durationDay = cursor.getInt(cursor.getColumnIndex("durationDay"));
                menstruationBean.hasUpLoaded = cursor.getInt(cursor.getColumnIndex("hasUpLoaded")) != 0;
                menstruationBean.objectId = cursor.getString(cursor.getColumnIndex("objectId"));
            }
            cursor.close();
            db.close();
        }
        return menstruationBean;
    }

    /**
     * Removes every row with this start. The cycle of the previous record is not recalculated, so
     * it keeps its old value.
     */
    public void deleteByBeginTime(long beginTime){
        //删除该月经数据
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.execSQL("DELETE FROM menstruation_time WHERE beginTime = ? ", new Object[]{beginTime});
            db.close();
        }
    }
}
