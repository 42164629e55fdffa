/*
 * Robolectric tests that drive the diary editor through taps, panels, pickers and screens that
 * return results, and then read what was saved from the database, shared preferences and messages
 * on the default EventBus. Each test opens the editor either from the diary list, taking the
 * intent the list started, or from a built intent with a _date extra. Taps go through tap, which
 * waits out the screen's double-tap window and advances the main looper. The list controller and
 * the EventBus subscriber are released in tearDown, so no state carries over to the next test.
 */
package com.orange.anquanqi.ui.activity;

import static com.orange.rl.TestSupport.day;
import static com.orange.rl.TestSupport.diary;
import static com.orange.rl.TestSupport.openDiaryList;
import static com.orange.rl.TestSupport.prepareDiaries;
import static com.orange.rl.TestSupport.rows;
import static com.orange.rl.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.orange.anquanqi.bean.DiaryBean;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.j.Message2;
import com.orange.base.utils.DisplayUtil;
import com.orange.base.utils.SPUtil;
import com.orange.rl.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Writing a diary, editing one, and the draft an unsaved one leaves. */
@RunWith(RobolectricTestRunner.class)
public class WriteDiaryActivityTest {
    /**
     * A new temporary folder for each test; setUp hands part of it to the diary helpers.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Collects the diary messages on the default EventBus (code and text). */
    public static class Messages {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(Message2 message) {
            // Stored as "code:message", e.g. "2:finish", so the order of events can be compared as
            // one list.
            got.add(message.getCode() + ":" + message.getMessage());
        }
    }

    private final Messages messages = new Messages();
    /** The list a test opened, closed after it (the list listens on the EventBus while open). */
    private ActivityController<DiaryListActivity> listController;

    @Before
    public void setUp() throws Exception {
        // Each test's diary storage starts from its own empty folder.
        prepareDiaries(folder.newFolder("cloud"));
        // Registered before any screen is built, so every diary message posted during the test is
        // collected.
        EventBus.getDefault().register(messages);
    }

    @After
    public void tearDown() {
        // The default bus is static, so this test's subscriber must leave it here.
        EventBus.getDefault().unregister(messages);
        // Set only by tests that opened a list.
        if (listController != null) listController.destroy();
    }

    /** A tap as a person makes it: apart from the previous one (taps within 500 ms of real time are dropped). */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // 510 ms is just past the 500 ms window, so this tap is never dropped as a repeat of the
        // previous one.
        Thread.sleep(510);
        activity.findViewById(id).performClick();
        // Advances the main looper 600 ms so that posted and delayed work from the tap, such as
        // panel changes, has run before the test reads anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static WriteDiaryActivity open(Intent intent) {
        WriteDiaryActivity write = Robolectric.buildActivity(WriteDiaryActivity.class, intent).setup().get();
        // Runs the work posted during setup, such as filling in the content.
        shadowOf(Looper.getMainLooper()).idle();
        return write;
    }

    private static Intent newDiary(long date) {
        // _date is the day the new diary belongs to.
        return new Intent(RuntimeEnvironment.getApplication(), WriteDiaryActivity.class).putExtra("_date", date);
    }

    @Test
    public void writesANewDiaryWithItsLookPictureAndWeatherAndTheListAndCalendarFollow() throws Exception {
        long may10 = day(2024, 5, 10);
        listController = openDiaryList(may10);
        DiaryListActivity list = listController.get();
        list.findViewById(R.id.write_sth).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        long date = intent.getLongExtra("_date", 0);
        // The date the list passes lies within 10 May, i.e. less than 86,400,000 ms after its
        // midnight.
        assertTrue(date >= may10 && date < may10 + 86400000L);
        WriteDiaryActivity write = open(intent);
        EditText editor = write.findViewById(R.id.etSaveContent);
        assertEquals(View.VISIBLE, editor.getVisibility());
        editor.setText("今天很开心");
        // Puts the cursor at the end, so the emoji below is appended after the text.
        editor.setSelection(editor.length());

        // img1 opens the skin panel; tapping its child 3 leads to skin 3 being saved.
        tap(write, R.id.img1);
        ((ViewGroup) write.findViewById(R.id.skinlayout)).getChildAt(3).performClick();
        // img2 opens the text panel, where size 20, the second colour and font 1 are chosen; all
        // three show up in the saved diary.
        tap(write, R.id.img2);
        write.findViewById(R.id.textSize20).performClick();
        write.findViewById(R.id.color2).performClick();
        write.findViewById(R.id.font1).performClick();
        tap(write, R.id.img4);
        ListView emoji = (ListView) ((ViewGroup) write.findViewById(R.id.bottom_content)).getChildAt(0);
        assertEquals(2, emoji.getAdapter().getCount()); // 16 emoji, 8 a row
        ((ViewGroup) emoji.getAdapter().getView(0, null, emoji)).getChildAt(0).performClick();
        assertTrue(editor.getText().toString().endsWith("今天很开心<img src=\"drawable://emoji_1\"/>"));

        // The weather chooser returns the fifth icon.
        tap(write, R.id.btnWheather);
        ShadowActivity.IntentForResult weather = shadowOf(write).getNextStartedActivityForResult();
        ChooseWeatherActivity choose = Robolectric.buildActivity(ChooseWeatherActivity.class, weather.intent).setup().get();
        GridView grid = choose.findViewById(R.id.gridview);
        // Item position 4 is saved as weather 5, so the stored weather is one-based.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        assertTrue(choose.isFinishing());
        // Robolectric does not route results between activities, so the chooser's result is handed
        // back to the editor by hand.
        shadowOf(write).receiveResult(weather.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        // A picture from the gallery, through the crop step.
        tap(write, R.id.img3);
        // Item 0 of the picture dialog starts the gallery request checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult gallery = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A real JPEG file, so the picked image can be decoded.
        File picked = folder.newFile("picked.jpg");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery result only carries the file's Uri; the editor answers by starting a crop
        // with request code 2.
        shadowOf(write).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(write).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(2, crop.requestCode);
        // The crop writes to the Uri in EXTRA_OUTPUT, so the test writes the picture there, as a
        // crop app would.
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data; the editor finds the picture only through the output Uri it
        // chose.
        shadowOf(write).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The picture tag arrives after the result has been handled, so the test polls for it.
        waitFor(() -> editor.getText().toString().contains("<img src=\"file://"));

        // tvEdit saves the diary and closes the editor.
        tap(write, R.id.tvEdit);
        assertTrue(write.isFinishing());
        List<?> stored = ModelDbUtils.queryBuilder(DiaryBean.class).query();
        assertEquals(1, stored.size());
        DiaryBean diary = (DiaryBean) stored.get(0);
        assertTrue(diary.content.startsWith("今天很开心<img src=\"drawable://emoji_1\"/><img src=\"file://"));
        assertEquals(date, diary.time);
        // Skin, text size, colour, font and weather in the order they were chosen above.
        assertEquals(Arrays.asList(3, 20, Color.parseColor("#FE6895"), 1, 5),
                Arrays.asList(diary.skin, diary.textSize, diary.textColor, diary.font, diary.weather));
        assertEquals("北京市海淀区中关村大街1号", diary.address);
        // A saved diary leaves no draft behind.
        assertEquals("", SPUtil.getInstance().getString("DIARY_LAST_CONTENT"));
        // The list reloads and tells the calendar the day's count.
        assertEquals(Arrays.asList("2:finish", "4:1"), messages.got);
        // The list that opened the editor now shows one row for the day.
        assertEquals(1, rows(list).size());
        // The row shows its picture view because the content holds a picture tag.
        assertEquals(View.VISIBLE, ((ViewGroup) list.findViewById(R.id.rvDiary)).getChildAt(0).findViewById(R.id.diary_pic).getVisibility());
    }

    @Test
    public void savingEmptyTextOnlyTellsSoAndTextTypedAfterSurvivesTheToolbarAndTheDate() throws Exception {
        WriteDiaryActivity write = open(newDiary(day(2024, 5, 10)));
        // Saving with no text only shows a toast: nothing is stored and the screen stays open.
        tap(write, R.id.tvEdit);
        assertEquals("还没有记录内容", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        assertEquals(0, ModelDbUtils.queryBuilder(DiaryBean.class).query().size());

        // The editor stays shown: a toolbar button and a new date keep what is typed in it.
        EditText editor = write.findViewById(R.id.etSaveContent);
        editor.setText("后来写的");
        // A toolbar button must not clear the editor.
        tap(write, R.id.img4);
        tap(write, R.id.tvDayOfMonth);
        // The first confirm accepts the date and the second the time picker that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButtonForDatePicker).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButtonForDatePicker).performClick();
        assertEquals("后来写的", editor.getText().toString());
        tap(write, R.id.tvEdit);
        assertTrue(write.isFinishing());
        assertEquals("后来写的", ((DiaryBean) ModelDbUtils.queryBuilder(DiaryBean.class).query().get(0)).content);
    }

    @Test
    public void anOpenedDiaryShowsItsOwnLookAndSavingUpdatesIt() throws Exception {
        long may10 = day(2024, 5, 10);
        // One hour after midnight, so the saved time can be told apart from the new one picked
        // below.
        DiaryBean old = diary(may10 + 3600000L, "旧的内容", 9, null);
        old.skin = 5;
        old.textSize = 22;
        old.textColor = Color.parseColor("#4A90E2");
        // Stored with _id as the key, so the editor later updates this row instead of adding a
        // second one.
        ModelDbUtils.createOrUpdate(old, Collections.singletonMap("_id", old._id));
        // Last-used look values that differ from the diary's own, so the screen has to show the
        // diary's skin, size and colour instead of these.
        SPUtil.getInstance().putString("DIARY_LAST_SKIN", "1");
        SPUtil.getInstance().putString("DIARY_LAST_TEXT_SIZE", "12");
        SPUtil.getInstance().putString("DIARY_LAST_TEXT_COLOR", String.valueOf(Color.BLACK));
        listController = openDiaryList(may10);
        DiaryListActivity list = listController.get();
        // Loads the rows before the first one is tapped.
        rows(list);
        ((ViewGroup) list.findViewById(R.id.rvDiary)).getChildAt(0).performClick();
        WriteDiaryActivity write = open(shadowOf(list).getNextStartedActivity());

        TextView shown = write.findViewById(R.id.tvSaveContent);
        waitFor(() -> "旧的内容".equals(shown.getText().toString()));
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(Color.parseColor("#4A90E2"), shown.getCurrentTextColor());
        // Text size 22 is taken as dp: 22 dp converted with the screen metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, write.getResources().getDisplayMetrics()), shown.getTextSize(), 0.01);

        tap(write, R.id.tvEdit);
        EditText editor = write.findViewById(R.id.etSaveContent);
        // In edit mode the editor holds the old text with the cursor after its four characters.
        waitFor(() -> "旧的内容".equals(editor.getText().toString()) && editor.getSelectionStart() == 4);
        // A new date, then a new time (the pickers' own values) relabel the diary.
        tap(write, R.id.tvDayOfMonth);
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButtonForDatePicker).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButtonForDatePicker).performClick();
        String label = ((TextView) write.findViewById(R.id.tvDayOfMonth)).getText().toString();
        // The pickers' own values differ from the diary's old time, so the label changes.
        assertNotEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(old.time)), label);
        waitFor(() -> "旧的内容".equals(editor.getText().toString()));
        editor.append("，改过");
        tap(write, R.id.tvEdit);
        List<?> stored = ModelDbUtils.queryBuilder(DiaryBean.class).query();
        assertEquals(1, stored.size());
        DiaryBean diary = (DiaryBean) stored.get(0);
        assertEquals(old._id, diary._id);
        assertEquals("旧的内容，改过", diary.content);
        assertEquals(5, diary.skin);
        // The saved time is the picked date and time to the minute, as the label shows them.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(label).getTime(), diary.time);
        // The diary is now on another day, so 10 May's list is empty.
        assertEquals(Collections.emptyList(), rows(list)); // it moved to its new day
    }

    @Test
    public void leavingAnUnsavedNewDiaryKeepsADraftForTheNextNewOneOnce() throws Exception {
        WriteDiaryActivity first = open(newDiary(day(2024, 5, 10)));
        ((EditText) first.findViewById(R.id.etSaveContent)).setText("还没写完");
        // Leaving an unsaved new diary through the back button keeps its text under
        // DIARY_LAST_CONTENT.
        tap(first, R.id.imgBack);
        assertTrue(first.isFinishing());
        assertEquals("还没写完", SPUtil.getInstance().getString("DIARY_LAST_CONTENT"));

        WriteDiaryActivity next = open(newDiary(day(2024, 5, 11)));
        EditText editor = next.findViewById(R.id.etSaveContent);
        // The next new diary, even on another day, starts with the draft and the cursor at its
        // end.
        waitFor(() -> "还没写完".equals(editor.getText().toString()) && editor.getSelectionStart() == 4);
        // The draft is cleared once it has been used, so only one new diary gets it.
        assertEquals("", SPUtil.getInstance().getString("DIARY_LAST_CONTENT"));
    }

    @Test
    public void tappingTheTextClosesAnOpenPanel() throws Exception {
        WriteDiaryActivity write = open(newDiary(day(2024, 5, 10)));
        // The bottom bar is 60 dp high when closed and 180 dp with a panel open; the delta of 1
        // allows for rounding in dip2px.
        View bar = write.findViewById(R.id.bottom_layout);
        tap(write, R.id.img2);
        assertEquals(DisplayUtil.dip2px(180), bar.getLayoutParams().height, 1);
        // A tap on the text area closes the open panel.
        tap(write, R.id.content_layout);
        assertEquals(DisplayUtil.dip2px(60), bar.getLayoutParams().height);
        // The same panel opens again after being closed this way.
        tap(write, R.id.img2);
        assertEquals(DisplayUtil.dip2px(180), bar.getLayoutParams().height, 1);
    }
}
