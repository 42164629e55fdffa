/*
 * Covers the diaries of one day, opened through TestSupport helpers. prepareDiaries is given a
 * fresh temporary folder before each test, diary() stores local DiaryBean rows, openDiaryList()
 * starts the activity for a date and rows() reads the visible titles. The tests check which rows
 * appear and in what order, and the header background chosen from the ImageModel records. They
 * also cover the empty state and its link to WriteDiaryActivity, deleting by long press here and
 * in the cloud, fetching the font pack, and progress calls that arrive after the list is
 * destroyed.
 */
package com.orange.anquanqi.ui.activity;

import static com.orange.rl.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.orange.anquanqi.bean.DiaryBean;
import com.orange.anquanqi.util.FontManager;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.utils.CommonData;
import com.orange.rl.R;
import com.orange.rl.server.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The diaries of a day: the list, its header, deleting, and the font pack it fetches. */
@RunWith(RobolectricTestRunner.class)
public class DiaryListActivityTest {
    /**
     * A new folder for each test, removed afterwards by the rule.
     */
    @Rule
    public TemporaryFolder cloud = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        prepareDiaries(cloud.getRoot());
    }

    @Test
    public void listsTheDaysDiariesNewestFirstWithTheCloudHeaderAndReloadsOnTheTitle() throws Exception {
        // Two diaries fall inside May 10; one sits a millisecond before its midnight and one an
        // hour into May 11, so only the first two should be listed.
        long may10 = day(2024, 5, 10);
        diary(may10 + 9 * 3600000L, "早上跑步", 3, "北京市海淀区");
        diary(may10 + 20 * 3600000L, "晚上看书", 7, null);
        diary(may10 - 1, "前一天", 1, null);
        diary(may10 + 86400000L + 3600000L, "后一天", 1, null);
        ActivityController<DiaryListActivity> controller = openDiaryList(may10);
        DiaryListActivity list = controller.get();

        // Newest first: the 20:00 diary comes before the 09:00 one.
        assertEquals(Arrays.asList("晚上看书", "早上跑步"), rows(list));
        RecyclerView rv = list.findViewById(R.id.rvDiary);
        View morning = rv.getChildAt(1);
        assertEquals("北京市海淀区", ((TextView) morning.findViewById(R.id.address)).getText().toString());
        // The evening diary has a null address, so its address view is hidden.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.address).getVisibility());
        assertNotNull(((ImageView) morning.findViewById(R.id.weather_icon)).getDrawable());
        assertEquals(View.GONE, list.findViewById(R.id.empty_bg).getVisibility());
        // The first ImageModel after that day (the cloud's, 2025-03-01) becomes the background.
        waitFor(() -> list.findViewById(R.id.layoutDiaryList).getBackground() instanceof BitmapDrawable);

        // Added after the list opened, this 12:00 diary appears only once the title click reloads,
        // and it sorts between the other two.
        diary(may10 + 12 * 3600000L, "中午午睡", 2, null);
        list.findViewById(R.id.title_diary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("晚上看书", "中午午睡", "早上跑步"), rows(list));
        controller.destroy();
    }

    @Test
    public void anEmptyDayShowsTheEmptyStateAndTheDefaultHeader() throws Exception {
        // No ImageModel comes after this day.
        ActivityController<DiaryListActivity> controller = openDiaryList(day(2036, 1, 1));
        DiaryListActivity list = controller.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_bg).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rvDiary).getVisibility());
        // With no later ImageModel the header falls back to a plain color.
        waitFor(() -> list.findViewById(R.id.layoutDiaryList).getBackground() instanceof ColorDrawable);

        list.findViewById(R.id.empty_bg).performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        assertEquals(WriteDiaryActivity.class.getName(), write.getComponent().getClassName());
        // A day still to come: the new diary falls on it, at the time of day of now.
        long date = write.getLongExtra("_date", 0);
        // The new diary's time lies inside January 1, 2036, between its midnight and the next one.
        assertTrue(date >= day(2036, 1, 1) && date < day(2036, 1, 2));
        controller.destroy();
    }

    @Test
    public void aLongPressDeletesTheDiaryHereAndInTheCloud() throws Exception {
        long may10 = day(2024, 5, 10);
        // Saves a matching cloud object and polls until the cloud has given it an id.
        AVObject copy = new AVObject("xiyou_diary");
        copy.put("content", "要删掉的");
        copy.saveInBackground();
        waitFor(() -> copy.getObjectId() != null);
        DiaryBean gone = diary(may10 + 3600000L, "要删掉的", 2, null);
        gone.objectId = copy.getObjectId();
        // Writes the cloud id onto the local row, matched by _id, so deleting it can reach the
        // cloud copy.
        ModelDbUtils.createOrUpdate(gone, Collections.singletonMap("_id", gone._id));
        diary(may10 + 7200000L, "留下的", 2, null);
        ActivityController<DiaryListActivity> controller = openDiaryList(may10);
        DiaryListActivity list = controller.get();
        RecyclerView rv = list.findViewById(R.id.rvDiary);
        // Called before the children are looked up; its result is not checked here.
        rows(list);

        // Newest first puts the 02:00 diary at 0, so child 1 is the 01:00 one to delete.
        rv.getChildAt(1).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除", dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("留下的"), rows(list));
        assertEquals(1, ModelDbUtils.queryBuilder(DiaryBean.class).query().size());
        List<AVObject> left = new ArrayList<>();
        boolean[] done = {false};
        // A query is sent on each poll until a callback has run; the wait then ends only if that
        // answer found no objects left.
        waitFor(() -> {
            if (!done[0]) new AVQuery<AVObject>("xiyou_diary").findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> found, AVException e) {
                    left.addAll(found);
                    done[0] = true;
                }
            });
            return done[0] && left.isEmpty();
        });
        controller.destroy();
    }

    @Test
    public void theFirstOpeningFetchesTheFontPackIntoTheFontFolderAndALaterOneNothing() throws Exception {
        // The local server supplies the font pack.
        LocalServer.start();
        File fonts = new File(CommonData.FONT_PATH);
        fonts.mkdirs();
        Field cache = FontManager.class.getDeclaredField("fonts");
        cache.setAccessible(true);
        // Clears FontManager's static "fonts" cache, so a load from an earlier test cannot hide
        // the fetch; typeface 0 is then the default.
        cache.set(null, null);
        assertEquals(Typeface.DEFAULT, FontManager.getTypeface(0)); // asked before the fonts are there
        ActivityController<DiaryListActivity> controller = openDiaryList(day(2036, 1, 1));
        DiaryListActivity list = controller.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutProgress).getVisibility());
        assertTrue(((TextView) list.findViewById(R.id.tvPrecent)).getText().toString().startsWith("更新字体包"));

        // Waits both for the progress to close and for this font file to have content.
        waitFor(() -> list.findViewById(R.id.layoutProgress).getVisibility() == View.GONE && new File(fonts, "方正粗宋简体.TTF").length() > 0);
        // The other four files named here must also be non-empty.
        for (String name : new String[]{"井柏然手写体.ttf", "新蒂小丸子体.ttf", "造字工房悦圆.otf", "方正兰亭黑_GBK.TTF"}) {
            assertTrue(name, new File(fonts, name).length() > 0);
        }
        assertNotEquals(Typeface.DEFAULT, FontManager.getTypeface(0));
        controller.destroy();

        // The pack leaves a complete folder: a later opening fetches nothing and keeps the fonts.
        long fetched = new File(fonts, "井柏然手写体.ttf").lastModified();
        // Waits over a second so that a rewrite would change lastModified even with one-second
        // timestamps.
        Thread.sleep(1100);
        ActivityController<DiaryListActivity> again = openDiaryList(day(2036, 1, 1));
        // A complete folder shows no progress, and the file keeps its time.
        assertEquals(View.GONE, again.get().findViewById(R.id.layoutProgress).getVisibility());
        assertEquals(fetched, new File(fonts, "井柏然手写体.ttf").lastModified());
        again.destroy();
    }

    @Test
    public void progressAfterLeavingTheListIsIgnored() {
        ActivityController<DiaryListActivity> controller = openDiaryList(day(2036, 1, 1));
        DiaryListActivity list = controller.get();
        list.findViewById(R.id.imgBack).performClick();
        // Takes the list through pause, stop and destroy before the progress calls arrive.
        controller.pause().stop().destroy();
        list.updateProgress(40);
        list.hideProgress();
        shadowOf(Looper.getMainLooper()).idle();
        // The calls must not throw, and the progress view field is expected to be cleared after
        // destroy.
        assertNull(list.layoutProgress);
    }
}
