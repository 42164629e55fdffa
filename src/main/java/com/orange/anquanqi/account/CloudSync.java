package com.orange.anquanqi.account;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.orange.anquanqi.bean.DiaryBean;
import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.bean.MenstruationMt;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.util.DateFormatUtil;
import com.orange.anquanqi.util.ImagePickerUtil;
import com.orange.base.BaseApplication;
import com.orange.base.crypto.Base64Util;
import com.orange.base.crypto.DesCipher;
import com.orange.base.db.BaseOrmModel;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.j.Message2;
import com.orange.base.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 云同步
 */
public class CloudSync {

    /**
     * Zero-based page index for fetchDiaries; the query skips page*100 rows, so page 2 skips 200.
     * Only fetchAll resets it.
     */
    private static int diaryPage;
    /**
     * Page index for fetchMenstruations, advanced in its callback and reset to zero only by
     * fetchAll.
     */
    private static int menstruationPage;
    /**
     * Page index for fetchMenstruationTimes, reset to zero only by syncAccountData.
     */
    private static int menstruationTimePage;
    /**
     * Cached by getCipher to decrypt fetched diaries; syncAccountData nulls it so the next lookup
     * builds one from whichever user is current then.
     */
    private static DesCipher cipher;

    /**
     * Each fetchNext* wrapper only restarts the fetch; the callback must raise the page counter
     * first, or the same page is read again.
     */
    static void fetchNextMenstruationTimes() {
        fetchMenstruationTimes();
    }

    static void fetchNextMenstruations() {
        fetchMenstruations();
    }

    static void fetchNextDiaries() {
        fetchDiaries();
    }


    /**
     * Reads the current user's day records from xiyou_menstruation one page at a time, rebuilds
     * each row as a MenstruationMt and upserts it locally. The query is asynchronous, so this
     * returns before any row is stored.
     */
    private static void fetchMenstruations() {
        final AVQuery<AVObject> query = new AVQuery<>("xiyou_menstruation");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.limit(100);
        // The page counter is read when the query is built, so the callback's increment only
        // affects the next request.
        query.skip(menstruationPage *100);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // On an error or an empty page the chain stops and no update event is posted.
                if (e == null) {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            MenstruationMt menstruationMt = new MenstruationMt();
                            AVObject avObject = list.get(i);
                            menstruationMt.date = avObject.getLong("date");
                            menstruationMt.quantity = avObject.getInt("quantity");
                            menstruationMt.pain = avObject.getInt("pain");
                            menstruationMt.love = avObject.getInt("love");
                            menstruationMt.temperature = avObject.getString("temperature");
                            menstruationMt.weight = avObject.getString("weight");
                            menstruationMt.mood = avObject.getInt("mood");
                            menstruationMt.ill = avObject.getString("ill");
                            menstruationMt.habit = avObject.getString("habit");
                            menstruationMt.hasUpLoaded = avObject.getBoolean("hasUpLoaded");
                            menstruationMt.objectId = avObject.getObjectId();
                            // The date is the match key, so a cloud row replaces the local row for
                            // the same date instead of adding a second one.
                            Map<String, Object> where = new HashMap<>();
                            where.put("date",menstruationMt.date);
                            // diary_count is not in the cloud: the local count stays
                            List<MenstruationMt> local = ModelDbUtils.queryWhere(where, MenstruationMt.class);
                            menstruationMt.diaryCount = local == null || local.isEmpty() ? 0 : local.get(0).diaryCount;
                            ModelDbUtils.createOrUpdateOne(menstruationMt, where);
                        }
                        // Only a full page of 100 fetches another. If the total is a multiple of
                        // 100, for example 200 rows, pages 0 and 1 are full, page 2 comes back
                        // empty, and the chain ends at the empty-page check.
                        if (list.size() == 100) {
                            menstruationPage++;
                            fetchNextMenstruations();
                        } else {
                            EventBus.getDefault().post(new Message2(3, "update"));
                        }

                    }
                }
            }
        });

    }

    /**
     * Reads diaries for the AccountManager openId, matching the userid field rather than the user
     * pointer used by the other tables, and upserts them by objectId.
     */
    private static void fetchDiaries() {
        final AVQuery<AVObject> query = new AVQuery<>("xiyou_diary");
        query.whereEqualTo("userid", AccountManager.getInstance().getOpenId());
        query.limit(100);
        query.skip(diaryPage *100);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            DiaryBean diary = new DiaryBean();
                            AVObject avObject = list.get(i);
                            diary.time = avObject.getLong("time");
                            diary.skin = avObject.getInt("skin");
                            diary.textSize = avObject.getInt("textSize");
                            diary.weather = avObject.getInt("weather");
                            diary.content = avObject.getString("content");
                            diary.address = avObject.getString("address");
                            diary.hasUpLoaded = avObject.getBoolean("hasUpLoaded");
                            diary.textColor = avObject.getInt("textColor");
                            diary.objectId = avObject.getObjectId();
                            diary.font = avObject.getInt("font");
                            // The content read just above is the fallback. If decoding or
                            // decryption throws, including when getCipher returns null with no
                            // user logged in, the diary keeps the raw cloud string.
                            try {
                                diary.content = new String(getCipher().decrypt(Base64Util.decode(avObject.getString("content"))));
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                            // The lookup runs before the upsert, so local still shows whether this
                            // objectId existed before this row.
                            Map<String, Object> where= new HashMap<>();
                            where.put("objectId",diary.objectId);
                            List<DiaryBean> local = ModelDbUtils.queryWhere(where, DiaryBean.class);
                            ModelDbUtils.createOrUpdateOne(diary,where);
                            // Start of the diary's local day: shift by the zone offset at that
                            // instant, floor to whole days, then shift back. With offset 28800000
                            // and time 1000000000, 1028800000 / 86400000 = 11, so the result is
                            // 11*86400000 - 28800000 = 921600000.
                            long offset = TimeZone.getDefault().getOffset(diary.time);
                            long millis = (diary.time + offset) / 86400000 * 86400000 - offset;
                            // Only a diary new here adds one to its day's count
                            if (local == null || local.isEmpty()) {
                                // The event carries code 4, the string "1" and the day start
                                // computed above.
                                Message2 diaryMessage = new Message2(4, "1", millis);
                                EventBus.getDefault().post(diaryMessage);
                            }
                        }
                        if (list.size() == 100) {
                            diaryPage++;
                            fetchNextDiaries();
                        } else {
                            EventBus.getDefault().post(new Message2(3, "update"));
                        }
                    }
                }
            }
        });

    }

    /**
     * 拉取姨妈起始时间
     */
    private static void fetchMenstruationTimes() {
        // Reads the user's period start rows one page at a time. For each row, local
        // MenstruationBeans with the same beginTime are deleted, then the row is either merged
        // into the DAO's record or stored as a new bean.
        final AVQuery<AVObject> query = new AVQuery<>("xiyou_menstruation_time");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.limit(100);
        query.skip(menstruationTimePage * 100);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // A null list ends the chain. An empty list runs the loop zero times and,
                    // since its size is not 100, still posts the update event.
                    if (list!= null && list.size() >= 0) {
                        for (int i = 0; i < list.size(); i++) {
                            AVObject avObject = list.get(i);
                            final MenstruationDao dao = new MenstruationDao(BaseApplication.getInstance());
                            long beginTime = avObject.getLong("beginTime");
                            Map<String,Object> where= new HashMap<>();
                            where.put("beginTime",beginTime);
                            List<MenstruationBean> localQuery = ModelDbUtils.queryWhere(where,
                                    MenstruationBean.class);
                            for (int i1 = 0; i1 < localQuery.size(); i1++) {
                                ModelDbUtils.delete(localQuery.get(i1));
                            }
                            // dur is the whole number of days between beginTime and the value the
                            // DAO returns for it, with integer division dropping any part day.
                            long nextBeginTime = dao.findNextBeginTime(beginTime);
                            long dur = (nextBeginTime - beginTime) / 86400000L;
                            // A gap of 1 to 8 whole days goes to updateBeginTime instead of a new
                            // row. A gap of 3.5 days gives dur 3 and an update; 0, a negative gap,
                            // or 9 and more gives a new bean.
                            if (dur < 9 && dur > 0) {
                                dao.updateBeginTime(beginTime, nextBeginTime);
                            } else {
                                MenstruationBean menstruationBean = new MenstruationBean();
                                // date is the first day of beginTime's month: the start is
                                // formatted as yyyy-MM, "-1" is appended, and the result is parsed
                                // as yyyy-MM-dd.
                                menstruationBean.date = DateFormatUtil.parseDateToMillis(DateFormatUtil.formatTimestampString(beginTime + "", "yyyy-MM") + "-1", "yyyy-MM-dd");
                                menstruationBean.beginTime = beginTime;
                                // endTime is the start of the last day, counted inclusively:
                                // durationDay 5 gives beginTime plus 4 days.
                                menstruationBean.endTime = beginTime + 86400000L * (avObject.getInt("durationDay") - 1);
                                menstruationBean.cycle = avObject.getInt("cycle");
                                menstruationBean.durationDay = avObject.getInt("durationDay");
                                menstruationBean.isCon = avObject.getBoolean("isCon");
                                menstruationBean.objectId = avObject.getObjectId();
                                // Marked as uploaded because it came from the cloud, so
                                // uploadCyclesAndTimes does not send it back.
                                menstruationBean.hasUpLoaded = true;
                                try {
                                    // Whether a local row already holds this objectId decides
                                    // between update and insert. A SQLException only skips this
                                    // row.
                                    Where byObjectId = ModelDbUtils
                                            .queryBuilder(MenstruationBean.class).where();
                                    byObjectId.eq("objectId", menstruationBean.objectId);
                                    MenstruationBean stored = (MenstruationBean)byObjectId.queryForFirst();
                                    if (stored != null) {
                                        dao.update(menstruationBean);
                                    } else {
                                        dao.insert(menstruationBean);
                                    }
                                }catch (SQLException e2){
                                    e2.printStackTrace();
                                }
                            }
                        }
                        // Same full-page rule as the other fetches: 100 rows fetch the next page,
                        // anything shorter posts the update event.
                        if (list.size() == 100) {
                            menstruationTimePage ++;
                            fetchNextMenstruationTimes();
                        } else {
                            EventBus.getDefault().post(new Message2(3, "update"));
                        }

                    }
                }
            }
        });

    }

    /**
     * Resets both page counters and starts the day-record and diary chains. They run at the same
     * time, and each posts its own update event when it finishes.
     */
    public static void fetchAll(){
        menstruationPage = 0;
        diaryPage = 0;
        fetchMenstruations();
        fetchDiaries();
    }


    /**
     * Clears the local rows already uploaded when the login account has changed, pulls the latest
     * cycle summary, and starts fetching period start times from page zero.
     */
    public static void syncAccountData(){
        menstruationTimePage = 0;
        // Nulling the cipher makes getCipher key the next decryption with the user who is current
        // then.
        cipher = null;
        //1删除已同步过的本地数据
        final String qq_openid = SPUtil.getInstance().getString("qq_openid");
        final String last_qq_openid = SPUtil.getInstance().getString("last_qq_openid");
        final String wxx_openid = SPUtil.getInstance().getString("wexin_openid");
        final String last_wx_openid = SPUtil.getInstance().getString("last_wx_openid");
        String statues = SPUtil.getInstance().getString("LOGIN_STATUS");
        // Each flag is set when LOGIN_STATUS contains the channel name; equals is already covered
        // by contains.
        boolean qq = statues.equals("qq") ||statues.contains("qq");
        boolean wx = statues.equals("weixin")||statues.contains("weixin");

        // Local data is kept unless a channel is active and its openid differs from the last one
        // stored. With qq active and qq_openid not equal to last_qq_openid, the else branch runs.
        // Only rows with hasUpLoaded true are deleted, so entries not yet sent stay local for
        // upload.
        if (!( qq && !qq_openid.equals(last_qq_openid)) && (!( wx &&
                !wxx_openid.equals(last_wx_openid)))){
            // 两次登录账号相同，不用清数据
        } else {
        Map<String,Object> where = new HashMap<>();
        where.put("hasUpLoaded",true);
        List<MenstruationBean> menstruationBeans = ModelDbUtils.queryWhere(where, MenstruationBean.class);
        for (int i = 0; i< menstruationBeans.size() ; i++) {
            ModelDbUtils.delete(menstruationBeans.get(i));
        }
        Map<String,Object> whereRepeat = new HashMap<>();
        whereRepeat.put("hasUpLoaded",true);
        List<MenstruationBean> remainingBeans = ModelDbUtils.queryWhere(whereRepeat, MenstruationBean.class);
        for (int i = 0; i< remainingBeans.size() ; i++) {
            ModelDbUtils.delete(remainingBeans.get(i));
        }
        Map<String,Object> where1 = new HashMap<>();
        where1.put("hasUpLoaded",true);
        List<MenstruationMt> menstruationMts = ModelDbUtils.queryWhere(where1, MenstruationMt.class);
        for (int i = 0; i< menstruationMts.size() ; i++) {
            ModelDbUtils.delete(menstruationMts.get(i));
        }
        Map<String,Object> where2 = new HashMap<>();
        where2.put("hasUpLoaded",true);
        List<DiaryBean> diaryBeans = ModelDbUtils.queryWhere(where1, DiaryBean.class);
        for (int i = 0; i< diaryBeans.size() ; i++) {
            ModelDbUtils.delete(diaryBeans.get(i));
        }
        }
      try {
          // Newest local cycle by dateTime, or null when the table is empty, read before the cloud
          // query starts.
          QueryBuilder<MenstruationCycle, Integer> qb = ModelDbUtils
                  .queryBuilder(MenstruationCycle.class);
          qb.orderBy("dateTime", false);
          //2同步历史记录，有新刷新时更新本地数据
          final MenstruationCycle latestCycle = qb.queryForFirst();
          final AVQuery<AVObject> queryCY = new AVQuery<>("xiyou_menstruation_cycle");
          queryCY.whereEqualTo("user", AVUser.getCurrentUser());
          queryCY.findInBackground(new FindCallback<AVObject>() {
              @Override
              public void done(List<AVObject> list, AVException e) {
                  if (e == null) {
                      // Every cloud row except the last one returned is deleted from the cloud.
                      // The last one replaces the local cycle only if none exists or it is newer:
                      // local dateTime 100 and cloud 200 deletes the local row and creates one
                      // from the cloud values.
                      for (int i1 = 0; i1 < list.size(); i1++) {
                          AVObject object = list.get(i1);
                          if (i1 != list.size() - 1) {
                              object.deleteInBackground();
                          } else if (latestCycle == null || latestCycle.dateTime < object.getLong("dateTime")) {
                              if (latestCycle != null) {
                                  ModelDbUtils.delete(latestCycle);
                              }
                              MenstruationCycle menstruationCycle = new MenstruationCycle();
                              menstruationCycle.number = object.getInt("number");
                              menstruationCycle.cycle = object.getInt("cycle");
                              menstruationCycle.date = object.getString("date");
                              menstruationCycle.dateTime = object.getLong("dateTime");
                              ModelDbUtils.create(menstruationCycle);
                          }
                      }
                  }

              }
          });
      }catch (SQLException e){
          e.printStackTrace();
      }
      // Starts right after the cycle query is sent, without waiting for its callback, so both
      // requests run at once.
      fetchMenstruationTimes();
    }

    /**
     * 获取单例的DesCipher
     */
    private static DesCipher getCipher() {
        // Built on first use from the current user's objectId bytes. It stays null while no user
        // is logged in, and a failed construction leaves it null, so the next call tries again.
        if (cipher == null && AVUser.getCurrentUser() != null) {
            try {
                cipher = new DesCipher(AVUser.getCurrentUser().getObjectId().getBytes("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cipher;
    }

    /**
     * 上传姨妈周期和日期
     */
    public static void uploadCyclesAndTimes(){

        // Uploads the newest unsent cycle summary, then batches every unsent period start. SQL
        // errors only print a trace.
        try {
            Where<MenstruationCycle, Integer> qb = ModelDbUtils
                    .queryBuilder(MenstruationCycle.class).where();
            qb.eq("hasUpLoaded", Boolean.valueOf(false));
            List<MenstruationCycle> list = qb.query();
            if (list != null && list.size() > 0) {
                // The last row in query order is kept as the one to upload, and every other unsent
                // cycle is deleted locally.
                final MenstruationCycle latestCycle = list.get(list.size() - 1);
                for (int i = 0; i < list.size(); i++) {
                    if (i != list.size()-1) {
                        ModelDbUtils.delete(list.get(i));
                    }
                }
                // A cycle with a zero or negative cycle or number is not sent and stays local with
                // hasUpLoaded false.
                if (latestCycle.cycle > 0 && latestCycle.number > 0) {
                    final AVObject cycleObject = new AVObject("xiyou_menstruation_cycle");
                    cycleObject.put("number", latestCycle.number);
                    cycleObject.put("cycle", latestCycle.cycle);
                    cycleObject.put("date", latestCycle.date);
                    cycleObject.put("dateTime", latestCycle.dateTime);
                    cycleObject.put("id", latestCycle._id);
                    cycleObject.put("hasUpLoaded", true);
                    cycleObject.put("user", AVUser.getCurrentUser());
                    cycleObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                // After a successful save, the cloud objectId and the uploaded
                                // flag are written back to the local row found by _id.
                                latestCycle.objectId = cycleObject.getObjectId();
                                latestCycle.hasUpLoaded = true;
                                Map<String,Object> where1 = new HashMap<>();
                                where1.put("_id",latestCycle._id);
                                ModelDbUtils.createOrUpdateOne(latestCycle, where1);
                            }
                        }
                    });
                }
            }
            Where<MenstruationBean, Integer> qbTime = ModelDbUtils
                    .queryBuilder(MenstruationBean.class).where();
            qbTime.eq("hasUpLoaded", Boolean.valueOf(false));
            final List<MenstruationBean> beans = qbTime.query();
            // objects and beans share indexes, which the callbacks depend on to pair each cloud
            // object with its local bean.
            final ArrayList<AVObject> objects = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                MenstruationBean menstruationBean = beans.get(i);
                final AVObject mtObject = new AVObject("xiyou_menstruation_time");
                mtObject.put("beginTime", menstruationBean.beginTime);
                mtObject.put("endTime", menstruationBean.endTime);
                mtObject.put("beginDate", menstruationBean.beginDate);
                mtObject.put("endDate", menstruationBean.endDate);
                mtObject.put("date", menstruationBean.date);
                mtObject.put("cycle", menstruationBean.cycle);
                mtObject.put("durationDay", menstruationBean.durationDay);
                mtObject.put("isCon", menstruationBean.isCon);
                // The local _id goes up as "id" alongside the bean's fields.
                mtObject.put("id", menstruationBean._id);
                mtObject.put("hasUpLoaded", true);
                mtObject.put("user", AVUser.getCurrentUser());
                objects.add(mtObject);
            }
            if (objects.size() > 0) {
                AVObject.saveAllInBackground(objects, new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            // Index i of beans gets the objectId the SDK assigned to index i of
                            // objects.
                            for (int i = 0; i < beans.size(); i++) {
                                beans.get(i).objectId = objects.get(i).getObjectId();
                                beans.get(i).hasUpLoaded = true;
                                Map<String,Object> where1 = new HashMap<>();
                                where1.put("_id",beans.get(i)._id);
                                ModelDbUtils.createOrUpdateOne(beans.get(i),
                                        where1);
                            }
                        } else if (e.getCode() == 137) {
                            // 按日期查回云端已有记录，回填objectId
                            ArrayList<AVQuery<AVObject>> querys = new ArrayList<>();
                            // One query per bean, matching the current user and the bean's date,
                            // is OR-ed into a single lookup.
                            for (int i = 0; i < beans.size(); i++) {
                                final AVQuery<AVObject> query = new AVQuery<>("xiyou_menstruation_time");
                                query.whereEqualTo("user", AVUser.getCurrentUser());
                                query.whereEqualTo("date", beans.get(i).date);
                                querys.add(query);
                            }
                            AVQuery<AVObject> mainQuery = AVQuery.or(querys);
                            mainQuery.findInBackground(new FindCallback<AVObject>() {
                                @Override
                                public void done(List<AVObject> cloudRows, AVException e) {
                                    // objectIds are copied only when the cloud returns exactly as
                                    // many rows as there are beans. Otherwise each AVObject keeps
                                    // whatever objectId it already had.
                                    if (e == null && cloudRows != null && cloudRows.size() == beans.size()) {
                                        // The cloud rows come in their own order: each goes to the start it holds
                                        for (int i1 = 0; i1 < cloudRows.size(); i1++) {
                                            for (int i = 0; i < beans.size(); i++) {
                                                // Rows are paired with beans by beginTime, not by
                                                // position.
                                                if (beans.get(i).beginTime == cloudRows.get(i1).getLong("beginTime")) {
                                                    objects.get(i).setObjectId(cloudRows.get(i1).getObjectId());
                                                }
                                            }
                                        }
                                    }
                                    // Runs whether or not the lookup succeeded, so every bean ends
                                    // up marked uploaded here.
                                    for (int i = 0; i < beans.size(); i++) {
                                        beans.get(i).objectId = objects.get(i).getObjectId();
                                        beans.get(i).hasUpLoaded = true;
                                        Map<String,Object> where1 = new HashMap<>();
                                        where1.put("_id",beans.get(i)._id);
                                        ModelDbUtils.createOrUpdateOne(beans.get(i),where1);
                                    }
                                }
                            });
                        }

                    }
                });
            }


        }catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     *  上传姨妈信息和随笔，
     */
    public static void uploadMenstruationsAndDiaries(){

        // Sends at most 100 unsent day records and 50 unsent diaries per call; the rest wait for a
        // later call. Any exception, including an SQL or encoding error, ends the whole method
        // after printing it.
        try {
            QueryBuilder<MenstruationMt,Integer> qb = ModelDbUtils.queryBuilder(MenstruationMt.class);
            qb.limit(100L);
            Where<MenstruationMt, Integer> where1 = qb.where();
            where1.eq("hasUpLoaded", Boolean.valueOf(false));
            final List<MenstruationMt> mts = where1.query();
            final ArrayList<AVObject> mtObjects = new ArrayList<>();
            for (int i = 0; i < mts.size(); i++) {
                MenstruationMt menstruationMt = mts.get(i);
                // A record that already has an objectId becomes a reference to that cloud row, so
                // the save updates it instead of creating a new one.
                final AVObject mtObject = menstruationMt.objectId == null ? new AVObject("xiyou_menstruation")
                        : AVObject.createWithoutData("xiyou_menstruation", menstruationMt.objectId);
                mtObject.put("date", menstruationMt.date);
                mtObject.put("quantity", menstruationMt.quantity);
                mtObject.put("pain", menstruationMt.pain);
                mtObject.put("love", menstruationMt.love);
                mtObject.put("temperature", menstruationMt.temperature);
                mtObject.put("weight", menstruationMt.weight);
                mtObject.put("mood", menstruationMt.mood);
                mtObject.put("ill", menstruationMt.ill);
                mtObject.put("habit", menstruationMt.habit);
                mtObject.put("id", menstruationMt._id);
                mtObject.put("hasUpLoaded", true);
                mtObject.put("user", AVUser.getCurrentUser());
                mtObjects.add(mtObject);
            }
            if (mtObjects.size() > 0) {
                AVObject.saveAllInBackground(mtObjects, new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            // mts and mtObjects share indexes, so each record takes the objectId
                            // of the object built from it.
                            for (int i = 0; i < mts.size(); i++) {
                                mts.get(i).objectId = mtObjects.get(i).getObjectId();
                                mts.get(i).hasUpLoaded = true;
                                Map<String,Object> where = new HashMap<>();
                                where.put("_id",mts.get(i)._id);
                                ModelDbUtils.createOrUpdateOne(mts.get(i),
                                        where);
                            }
                        }
                    }
                });
            }
        QueryBuilder<DiaryBean,Integer> qbDiary = ModelDbUtils.queryBuilder(DiaryBean.class);
        qbDiary.limit(50L);
        Where<DiaryBean, Integer> where = qbDiary.where();
        where.eq("hasUpLoaded", Boolean.valueOf(false));
        final List<DiaryBean> diaries = where.query();
        // Images are swapped for URLs before the content is encrypted. This uses the blocking
        // AVFile.save, so this call waits on each image upload and stores the new content locally.
        replaceDiaryImages(diaries);
        final ArrayList<AVObject> diaryObjects = new ArrayList<>();
        for (int i = 0; i < diaries.size(); i++) {
            DiaryBean diary = diaries.get(i);
            // An edited diary replaces its cloud copy
            final AVObject diaryObject = diary.objectId == null ? new AVObject("xiyou_diary")
                    : AVObject.createWithoutData("xiyou_diary", diary.objectId);
            diaryObject.put("time", diary.time);
            diaryObject.put("skin", diary.skin);
            diaryObject.put("textSize", diary.textSize);
            diaryObject.put("textColor", diary.textColor);
            diaryObject.put("weather", diary.weather);
            // Encrypts with a fresh DesCipher on the same key getCipher builds, so fetchDiaries
            // can decrypt it again. With no logged-in user this throws, and the outer catch ends
            // the diary upload.
            diaryObject.put("content", Base64Util.encode(new DesCipher(AVUser.getCurrentUser().getObjectId().getBytes("utf-8")).encrypt(diary.content.getBytes("utf-8"))));
            diaryObject.put("address", diary.address);
            diaryObject.put("font", diary.font);
            diaryObject.put("id", diary._id);
            diaryObject.put("hasUpLoaded", true);
            diaryObject.put("userid", AccountManager.getInstance().getOpenId());
            diaryObject.put("user", AVUser.getCurrentUser());
            diaryObjects.add(diaryObject);
        }

        // Nothing is sent when no diary is pending; on success each diary is paired with its
        // object by index and written back by _id.
        if (diaryObjects.size() > 0) {
            AVObject.saveAllInBackground(diaryObjects, new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        for (int i = 0; i < diaries.size(); i++) {
                            diaries.get(i).objectId = diaryObjects.get(i).getObjectId();
                            diaries.get(i).hasUpLoaded = true;
                            Map<String,Object> where1 = new HashMap<>();
                            where1.put("_id",diaries.get(i)._id);
                            ModelDbUtils.createOrUpdateOne(diaries.get(i),
                                    where1);
                        }
                    }

                }
            });
        }


    }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 上传随笔中的本地图片，并把内容里的本地路径替换成云端地址
     */
    private static void replaceDiaryImages(List<DiaryBean> diaryBeans) {
        for (int i = 0; i < diaryBeans.size(); i++) {
            String diaryContent = diaryBeans.get(i).content;
            int fromIdex = 0;
            while (diaryContent.indexOf("<img src=\"file://", fromIdex) != -1) {
                int startIndex = diaryContent.indexOf("<img src=\"file://", fromIdex);
                // The path runs up to the first closing quote-slash-bracket after the tag start.
                int endInex = diaryContent.indexOf("\"/>", startIndex);
                int fileHeadLen = "<img src=\"file://".length();
                String oldPath = diaryContent.substring(startIndex + fileHeadLen, endInex);

                try {
                    // The cloud file name is the decimal hashCode of the local path.
                    AVFile f = AVFile.withAbsoluteLocalPath(oldPath.hashCode() + "", oldPath);
                    f.save();
                    String url = f.getUrl();
                    // String.replace swaps every copy of this path, so repeated uses of the same
                    // image all get the URL.
                    diaryContent = diaryContent.replace("file://"+oldPath, url);
                    fromIdex = diaryContent.indexOf("\"/>", fromIdex) + "\"/>".length();
                    File newFile = new File(oldPath);
                    // The local file is renamed into diaryPicDir under the URL's hashCode; the
                    // boolean result of renameTo is ignored.
                    newFile.renameTo(new File(ImagePickerUtil.diaryPicDir+url.hashCode()));
                } catch (Exception ee) {
                    ee.printStackTrace();
                    // 上传失败时跳过这张图片
                    fromIdex = startIndex + fileHeadLen;
                }
            }
            // The rewritten content is saved locally here, before the diary batch is sent, so the
            // URLs stay even if the later save fails.
            diaryBeans.get(i).content = diaryContent;
            Map<String,Object> where = new HashMap<>();
            where.put("_id",diaryBeans.get(i)._id);
            ModelDbUtils.createOrUpdateOne(diaryBeans.get(i),where);
        }

    }
}
