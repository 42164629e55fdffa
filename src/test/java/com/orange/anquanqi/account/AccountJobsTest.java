/*
 * Runs TabActivity under Robolectric. Before each test, a cycle starting three days ago is seeded,
 * along with two day records that each have a diary; one diary embeds a local image. The tests
 * sign in by tapping the account page and picking an item from the dialog it opens. They then wait
 * for background work and check the local hasUpLoaded flags and the cloud tables. Every Message2
 * posted on EventBus is recorded, so the restore test can wait for code 3. The first test checks
 * QQ sign-in and the backup 15 seconds later. The second checks that WeChat sign-in is refused
 * until the "wx.installed" property is set, then completes through WXEntryActivity. The third
 * wipes tables and preferences to act like a new install, then signs in again and checks that rows
 * and the calendar come back.
 */
package com.orange.anquanqi.account;

import static com.orange.rl.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.View;
import android.widget.ViewFlipper;

import com.orange.anquanqi.TabActivity;
import com.orange.anquanqi.bean.*;
import com.orange.anquanqi.db.MenstruationDao;
import com.orange.anquanqi.util.DateFormatUtil;
import com.orange.base.db.*;
import com.orange.base.j.Message2;
import com.orange.base.view.LoadingDialog;
import com.orange.rl.R;
import com.orange.rl.server.LocalServer;
import com.orange.rl.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;
import java.util.concurrent.TimeUnit;

/** Sign-in from the record calendar, backup 15 s later, restore on a new install. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Holds the image file that the first diary points at, and is passed to reset.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The two record days are measured from the start of today. If today starts at T, then d1 = T
     * − 3 days and d2 = T − 1 day.
     */
    final long d1 = DateFormatUtil.getTodayStartMillis() - 3 * DAY, d2 = d1 + 2 * DAY;
    /**
     * Filled by onMessage while this test object is registered on EventBus.
     */
    final List<Integer> codes = new ArrayList<>();
    ActivityController<TabActivity> tab;

    @Before
    public void setUp() throws Exception {
        reset(tmp);
        seedCycle(app, d1);
        File img = tmp.newFile("a.png");
        for (long d : new long[]{d1, d2}) {
            MenstruationMt mt = new MenstruationMt();
            mt.date = d;
            mt.pain = 3;
            mt.diaryCount = 1;
            ModelDbUtils.create(mt);
            DiaryBean diary = new DiaryBean();
            diary.time = d + 3600000L;
            // The d1 diary embeds the temp image by file URL, so the backup has a file to upload.
            // The d2 diary is plain text, which the restore test compares exactly.
            diary.content = d == d1 ? "<img src=\"file://" + img.getPath() + "\"/>" : "<p>二</p>";
            ModelDbUtils.create(diary);
        }
        // The activity is built after the rows exist, so it starts with them in the database.
        tab = Robolectric.buildActivity(TabActivity.class).setup();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        tab.pause().stop().destroy();
        // Cleared so a WeChat-installed state set in one test does not leak into the next.
        System.clearProperty("wx.installed");
    }

    @Subscribe
    public void onMessage(Message2 msg) {
        codes.add(msg.getCode());
    }

    private void signIn(int choice) throws InterruptedException {
        Thread.sleep(510); // the page ignores a second tap within 500 ms
        ((ViewFlipper) tab.get().findViewById(R.id.vfDes)).getChildAt(1).performClick();
        // Item 0 is used for QQ and item 1 for WeChat, picked in the newest dialog's list.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(choice);
    }

    private void signedIn(String nickname) throws Exception {
        ViewFlipper page = tab.get().findViewById(R.id.vfDes);
        // The account page is treated as signed in once its flipper has a single child.
        waitFor(() -> AccountManager.getInstance().isLoggedIn() && page.getChildCount() == 1);
        assertEquals(nickname, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private void backedUp() throws Exception {
        // Moves the main looper clock forward 15 seconds so the delayed backup fires. It then
        // waits until no diary or day record is still marked not uploaded.
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        waitFor(() -> rows(DiaryBean.class, "hasUpLoaded", false).isEmpty() && rows(MenstruationMt.class, "hasUpLoaded", false).isEmpty());
    }

    @Test
    public void qqSignInShowsProgressTurnsThePageAndBacksUpEverything15sLater() throws Exception {
        signIn(0);
        signedIn("QQ用户");
        LoadingDialog progress = (LoadingDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).findFirst().get();
        assertEquals("正在登录...", progress.messageView.getText().toString());
        // The loading dialog was shown during sign-in and must already be dismissed.
        assertFalse(progress.isShowing());
        // Nothing is in the cloud right after sign-in, because the backup is delayed.
        assertEquals(0, cloud("xiyou_diary").length());

        backedUp();
        assertEquals(1, rows(MenstruationCycle.class, "hasUpLoaded", true).size());
        assertEquals(d1, cloud("xiyou_menstruation_time").getJSONObject(0).getLong("beginTime"));
        assertEquals(2, cloud("xiyou_menstruation").length());
        assertEquals(2, cloud("xiyou_diary").length());
        // After upload, the image URL in the d1 diary points under the store's files directory
        // instead of the temp file.
        assertTrue(rows(DiaryBean.class, "time", d1 + 3600000L).get(0).content.contains(System.getProperty("avoscloud.store") + "/files/"));
    }

    @Test
    public void weChatSignInGoesThroughWXEntryActivityOnceWeChatIsInstalled() throws Exception {
        // LocalServer is started before either WeChat attempt.
        LocalServer.start();
        signIn(1);
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
        // With WeChat not installed, only the toast appears and no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        System.setProperty("wx.installed", "true");
        signIn(1);
        // The intent the page fired is used to build WXEntryActivity, which finishes the sign-in.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        signedIn("本地微信用户");
    }

    @Test
    public void restoreOnANewInstallBringsBackEverythingAndRedrawsTheCalendar() throws Exception {
        signIn(0);
        signedIn("QQ用户");
        backedUp();
        tab.pause().stop().destroy();
        // These four tables, plus the preferences below, are what a new install would lack. The
        // cycle is seeded again so the calendar has a start date.
        for (Class<?> t : new Class<?>[]{MenstruationCycle.class, MenstruationBean.class, MenstruationMt.class, DiaryBean.class}) ModelDbUtils.clearTable(t);
        app.getSharedPreferences(app.getPackageName() + "_preference", 0).edit().clear().commit();
        seedCycle(app, d1);
        tab = Robolectric.buildActivity(TabActivity.class).setup();
        // Only messages posted from here on count toward waiting for code 3.
        codes.clear();
        // The record calendar on d2's month: no day record there yet.
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(d2);
        // If d2 falls in the previous month, the calendar is moved back one month. For example,
        // when today is the 1st, d2 is the last day of the month before.
        if (month.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            tap(tab.get().findViewById(R.id.iv_click_left_month));
        }
        View d2Edited = day(tab.get().getWindow().getDecorView(), month, month.get(Calendar.DAY_OF_MONTH)).findViewById(R.id.imgEdit);
        // Before restore, the edit icon for d2 is hidden because no day record exists yet.
        assertEquals(View.GONE, d2Edited.getVisibility());

        signIn(0);
        signedIn("QQ用户");
        // Waits until both diaries are back with hasUpLoaded set and event code 3 has been posted.
        waitFor(() -> rows(DiaryBean.class, "hasUpLoaded", true).size() == 2 && codes.contains(3));
        // The same view object checked earlier is now visible, so the calendar was redrawn in
        // place.
        assertEquals(View.VISIBLE, d2Edited.getVisibility());
        assertEquals(d1, new MenstruationDao(app).queryMenstruations(0, 0).get(0).beginTime);
        assertEquals(1, rows(MenstruationBean.class, "hasUpLoaded", true).size());
        for (long d : new long[]{d1, d2}) {
            assertEquals(3, rows(MenstruationMt.class, "date", d).get(0).pain);
            assertEquals(1, rows(MenstruationMt.class, "date", d).get(0).diaryCount);
        }
        // The restored d2 diary text matches what was backed up, character for character.
        assertEquals("<p>二</p>", rows(DiaryBean.class, "time", d2 + 3600000L).get(0).content);
    }
}
