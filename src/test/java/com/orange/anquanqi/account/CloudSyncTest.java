/*
 * Checks how CloudSync and AccountManager move menstruation records, cycle settings and diaries
 * between the local database and the cloud backend. Each test seeds cloud rows through saveToCloud
 * and local rows through the DAO or ModelDbUtils. It then starts an upload or fetch and polls with
 * waitFor until the background work has left its mark. Fetch progress is read from the Message2
 * events this test collects over EventBus. setUp must log in first, because the cipher that
 * encrypts and decrypts diaries is keyed on the logged-in user's objectId.
 */
package com.orange.anquanqi.account;

import static com.orange.rl.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Application;

import com.avos.avoscloud.*;
import com.orange.anquanqi.bean.*;
import com.orange.anquanqi.calendar.presenter.MenstruationCalendarPresenter;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.util.DateFormatUtil;
import com.orange.base.crypto.*;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.j.Message2;
import com.orange.base.utils.SPUtil;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

/** The sync rules, in UTC+8: what goes up and how, what comes back and how it merges. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Application app = RuntimeEnvironment.getApplication();
    final List<Message2> messages = new ArrayList<>();
    /**
     * The zone in force when the test is built, kept so tearDown can put it back.
     */
    final TimeZone zone = TimeZone.getDefault();
    long t0;
    DesCipher cipher;

    @Before
    public void setUp() throws Exception {
        reset(tmp);
        // The zone is set before t0 is computed, so today's start is midnight in UTC+8.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Ten days before today's start, so t0, t0 + DAY and the diary times all lie in the past.
        t0 = DateFormatUtil.getTodayStartMillis() - 10 * DAY;
        SPUtil.getInstance().putString("LOGIN_STATUS", "qq");
        SPUtil.getInstance().putString("last_qq_openid", "o1");
        logIn("o1");
        EventBus.getDefault().register(this);
    }

    /**
     * Logs in with QQ auth data and blocks until the callback fires, whether or not it failed. It
     * then rebuilds the diary cipher from the new user's objectId, so a second call switches both
     * the account and the key.
     */
    private void logIn(String openId) throws Exception {
        SPUtil.getInstance().putString("qq_openid", openId);
        boolean[] in = {false};
        AVUser.loginWithAuthData(new AVUser.AVThirdPartyUserAuth("t", "7200", "qq", openId), new LogInCallback<AVUser>() {
            @Override public void done(AVUser user, AVException e) { in[0] = true; }
        });
        waitFor(() -> in[0]);
        cipher = new DesCipher(AVUser.getCurrentUser().getObjectId().getBytes("utf-8"));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TimeZone.setDefault(zone);
    }

    /**
     * Collects every Message2 posted on the default bus while the test is registered; count
     * filters this list by code.
     */
    @Subscribe
    public void onMessage(Message2 msg) {
        messages.add(msg);
    }

    private long count(int code) {
        return messages.stream().filter(m -> m.getCode() == code).count();
    }

    /**
     * Saves one row owned by the current user, reading fields as alternating name and value pairs,
     * so fields must have an even length. It waits for the callback without checking its error.
     */
    private void saveToCloud(String className, Object... fields) throws Exception {
        AVObject o = new AVObject(className);
        o.put("user", AVUser.getCurrentUser());
        for (int i = 0; i < fields.length; i += 2) o.put((String) fields[i], fields[i + 1]);
        boolean[] saved = {false};
        o.saveInBackground(new SaveCallback() { @Override public void done(AVException e) { saved[0] = true; } });
        waitFor(() -> saved[0]);
    }

    /**
     * Only the day row not yet uploaded goes up. After setPain, the same day's cloud row is
     * replaced rather than duplicated. Local starts already in the cloud take over those objects'
     * ids, and the diary content is stored encrypted.
     */
    @Test
    public void onlyRowsNotUploadedGoUpOnceEachDiariesEncryptedAnEditReplacingItsCloudCopy() throws Exception {
        long early = t0 - 40 * DAY;
        saveToCloud("xiyou_menstruation_time", "beginTime", early, "date", early);
        saveToCloud("xiyou_menstruation_time", "beginTime", t0, "date", t0);
        // Ids are taken by index, in the order cloud() lists the class.
        String earlyId = cloud("xiyou_menstruation_time").getJSONObject(0).getString("objectId");
        String cloudId = cloud("xiyou_menstruation_time").getJSONObject(1).getString("objectId");
        seedCycle(app, t0);
        MenstruationBean older = new MenstruationBean();
        older.beginTime = older.date = early;
        new MenstruationDao(app).insert(older);
        // One day row at t0 is marked uploaded and must not go up; one at t0 + DAY is still
        // pending.
        for (boolean uploaded : new boolean[]{true, false}) {
            MenstruationMt mt = new MenstruationMt();
            mt.date = uploaded ? t0 : t0 + DAY;
            mt.hasUpLoaded = uploaded;
            ModelDbUtils.create(mt);
        }
        DiaryBean diary = new DiaryBean();
        diary.content = "<p>日记</p>";
        ModelDbUtils.create(diary);
        // Two passes: with pain 0 the pending row goes up as it is. With pain 4 that row is edited
        // and pending again, yet the cloud still holds one row, now with pain 4.
        for (int pain = 0; pain <= 4; pain += 4) {
            if (pain > 0) new MenstruationCalendarPresenter(null, new MenstruationDao(app)).setPain(pain, t0 + DAY);
            CloudSync.uploadCyclesAndTimes();
            CloudSync.uploadMenstruationsAndDiaries();
            // Done when no day row is pending and the single diary is marked uploaded.
            waitFor(() -> rows(MenstruationMt.class, "hasUpLoaded", false).isEmpty() && rows(DiaryBean.class, "hasUpLoaded", true).size() == 1);
            assertEquals(1, cloud("xiyou_menstruation").length());
            assertEquals(pain, cloud("xiyou_menstruation").getJSONObject(0).getInt("pain"));
        }
        // Starts already in the cloud (duplicates) take their cloud objects' ids, in whatever order the cloud lists them.
        waitFor(() -> new MenstruationDao(app).findByBeginTime(t0).objectId != null);
        assertEquals(cloudId, new MenstruationDao(app).findByBeginTime(t0).objectId);
        assertEquals(earlyId, new MenstruationDao(app).findByBeginTime(early).objectId);
        // Still two rows, because both local starts matched cloud rows instead of adding copies.
        assertEquals(2, cloud("xiyou_menstruation_time").length());
        String up = cloud("xiyou_diary").getJSONObject(0).getString("content");
        // The cloud content is Base64 of the DES bytes, decrypted with the key built from the
        // user's objectId.
        assertEquals(diary.content, new String(cipher.decrypt(Base64Util.decode(up)), "utf-8"));
    }

    @Test
    public void fetchMergesStartsOneToEightDaysApartRestoresTheCycleAndCountsADiaryOnceOnItsLocalDay() throws Exception {
        MenstruationBean local = new MenstruationBean();
        local.beginTime = local.date = t0;
        local.durationDay = 5;
        new MenstruationDao(app).insert(local);
        // t0 - 3 * DAY is three days before the local start t0, so the two merge into one period
        // beginning t0 - 3 * DAY. t0 - 40 * DAY stays a separate period.
        saveToCloud("xiyou_menstruation_time", "beginTime", t0 - 40 * DAY, "durationDay", 5);
        saveToCloud("xiyou_menstruation_time", "beginTime", t0 - 3 * DAY, "durationDay", 5);
        saveToCloud("xiyou_menstruation_cycle", "number", 6, "cycle", 30, "dateTime", t0);
        // 1800000 ms is half an hour after local midnight of t0, which in UTC still falls on the
        // previous day, so the count must land on local day t0.
        saveToCloud("xiyou_diary", "userid", "o1", "time", t0 + 1800000L,
                "content", Base64Util.encode(cipher.encrypt("<p>凌晨</p>".getBytes("utf-8"))));

        AccountManager.getInstance().syncCloudData(null);
        // syncCloudData is awaited through two code-3 messages and the restored cycle row with
        // cycle 30; fetchAll then adds a third code-3 message.
        waitFor(() -> count(3) == 2 && rows(MenstruationCycle.class, "cycle", 30).size() == 1);
        CloudSync.fetchAll();
        waitFor(() -> count(3) == 3);
        List<MenstruationBean> periods = new MenstruationDao(app).queryMenstruations(0, 0);
        assertEquals(2, periods.size());
        assertEquals(t0 - 40 * DAY, periods.get(0).beginTime);
        assertEquals(t0 - 3 * DAY, periods.get(1).beginTime);
        assertEquals("<p>凌晨</p>", rows(DiaryBean.class, "time", t0 + 1800000L).get(0).content);
        // After both fetches there is only one code-4 message, and its time is t0.
        assertEquals(1, count(4));
        assertEquals(t0, messages.stream().filter(m -> m.getCode() == 4).findFirst().get().getTime());
    }

    /**
     * After the day-row table is cleared, a second sync must bring back all 101 cloud rows. After
     * logging in as o2, that account's diary must decrypt with the key from o2's objectId.
     */
    @Test
    public void aSecondFetchStartsAgainAtTheFirstPageAndAnotherAccountsDiariesDecryptWithItsKey() throws Exception {
        List<AVObject> days = new ArrayList<>();
        for (int i = 0; i < 101; i++) {
            AVObject day = new AVObject("xiyou_menstruation");
            day.put("user", AVUser.getCurrentUser());
            day.put("date", t0 - i * DAY);
            days.add(day);
        }
        boolean[] saved = {false};
        // One batch save of 101 rows, one per day going back from t0.
        AVObject.saveAllInBackground(days, new SaveCallback() { @Override public void done(AVException e) { saved[0] = true; } });
        waitFor(() -> saved[0]);
        saveToCloud("xiyou_diary", "userid", "o1", "time", t0, "content", Base64Util.encode(cipher.encrypt("<p>一</p>".getBytes("utf-8"))));
        AccountManager.getInstance().syncCloudData(null);
        waitFor(() -> count(3) == 3);
        // With the table empty, all 101 rows come back only if the second sync reads the cloud
        // from its first page again.
        ModelDbUtils.clearTable(MenstruationMt.class);
        AccountManager.getInstance().syncCloudData(null);
        waitFor(() -> count(3) == 6);
        assertEquals(101, rows(MenstruationMt.class, "hasUpLoaded", false).size());

        // logIn replaces the cipher with one keyed on o2's objectId, so the next diary is
        // encrypted with o2's key.
        logIn("o2");
        saveToCloud("xiyou_diary", "userid", "o2", "time", t0 + DAY, "content", Base64Util.encode(cipher.encrypt("<p>二</p>".getBytes("utf-8"))));
        AccountManager.getInstance().syncCloudData(null);
        waitFor(() -> rows(DiaryBean.class, "time", t0 + DAY).size() == 1);
        assertEquals("<p>二</p>", rows(DiaryBean.class, "time", t0 + DAY).get(0).content);
    }
}
