/*
 * Tests the picture tab against a file-backed cloud table and the picture detail screen. Before
 * each test, cloud writes 36 picture rows to a temporary folder and points the avoscloud.store
 * property at it; restore puts the previous property value back afterwards. One row is dated
 * tomorrow, and the rest run newest first from today back 34 days. The first test checks paging of
 * 30 rows, the day's cache, row layout and refresh. The second opens a picture, goes through the
 * storage notice and permission screen, and saves the picture from the long-press menu.
 */
package com.orange.anquanqi.ui.fragment;

import static com.orange.rl.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orange.anquanqi.TabActivity;
import com.orange.anquanqi.bean.ImageBean;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.anquanqi.ui.activity.ImageDetailActivity;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.permission.PermissionsActivity;
import com.orange.base.utils.CommonData;
import com.orange.rl.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureFramentTest {
    /**
     * Milliseconds in a day, as a long; i * DAY reaches 34 * 86,400,000 = 2,937,600,000, which is
     * more than an int can hold.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * A new folder is made for each test and removed after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The property value before the test, or null if it was unset.
     */
    private String oldStore;
    private TabActivity tab;

    /** A cloud of 35 pictures, one a day up to today, and one dated tomorrow, with the seed's picture files. */
    @Before
    public void cloud() throws Exception {
        CommonData.screenWidth = 720;
        // The first-run setup's cycle, which the calendar tabs read.
        MenstruationCycle cycle = new MenstruationCycle();
        cycle.number = 5;
        cycle.cycle = 28;
        cycle.date = "2024-01-01";
        ModelDbUtils.create(cycle);
        // Saved first, so restore can put back exactly what was there.
        oldStore = System.getProperty("avoscloud.store");
        File dir = tmp.newFolder("avoscloud");
        System.setProperty("avoscloud.store", dir.getPath());
        // The seed's picture as an absolute path, so the file URL built from it works whatever the
        // working directory is.
        String picture = new File("stubs/data/avoscloud/files/imagemodel_1.png").getAbsolutePath();
        long now = System.currentTimeMillis();
        // Rounds down to the start of the current day in UTC; for example, now = 1.5 days gives
        // today = 1 day.
        long today = now - now % DAY;
        JSONArray rows = new JSONArray();
        // i = -1 dates one row tomorrow with text "text -1"; i = 0 to 34 give 35 rows up to today,
        // so 36 rows in all.
        for (int i = -1; i < 35; i++) {
            rows.put(new JSONObject().put("objectId", "p" + i).put("time", today - i * DAY)
                    .put("date", "day " + i).put("url", "file://" + picture).put("text", "text " + i));
        }
        // The table is named ImageModel.json inside the folder the property points to.
        Files.write(new File(dir, "ImageModel.json").toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void restore() {
        // Clears the property if it was unset before, since setProperty does not accept a null
        // value.
        if (oldStore == null) System.clearProperty("avoscloud.store");
        else System.setProperty("avoscloud.store", oldStore);
    }

    /**
     * Same steps as the news tab helper, but it returns the picture fragment's view and not the
     * fragment.
     */
    private View openPictureTab() {
        tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        ((BottomNavigationView) tab.findViewById(R.id.navigation)).setSelectedItemId(R.id.tabPicture);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f instanceof PictureFrament) return f.getView();
        }
        throw new AssertionError("no picture tab");
    }

    /**
     * Reads the adapter's private list by reflection; each entry is taken as an ImageBean.
     */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (Object o : ReflectionHelpers.<List<?>>getField(list.getAdapter(), "data")) texts.add(((ImageBean) o).text);
        return texts;
    }

    @Test
    public void pictureTabPagesTheCloudNewestFirstAndRefreshes() throws Exception {
        // A stale cached row; the count of 30 below shows the first page replaced it rather than
        // joining it.
        ImageBean cached = new ImageBean();
        cached.text = "昨天缓存的图片";
        ModelDbUtils.create(cached);
        View root = openPictureTab();
        assertTrue(root.getGlobalVisibleRect(new Rect()));
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // A page holds 30 rows, texts 0 to 29.
        waitFor(() -> texts(list).size() == 30);
        assertEquals("text 0", texts(list).get(0)); // tomorrow's picture is left out
        assertEquals("text 29", texts(list).get(29));
        // The first page is the day's cache.
        assertEquals(30, ModelDbUtils.queryBuilder(ImageBean.class).countOf());

        // The text stands above its picture.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The picture's top is at or below the text's bottom; both are measured in their parent's
        // coordinates.
        assertTrue(row.findViewById(R.id.imgPicture).getTop() >= row.findViewById(R.id.tvText).getBottom());

        list.scrollToPosition(29);
        // Row 29 is the last of the first page; the second page adds the remaining 5 rows, texts
        // 30 to 34, for 35.
        waitFor(() -> {
            list.scrollBy(0, 3000);
            return texts(list).size() == 35;
        });
        assertEquals("text 34", texts(list).get(34));
        // The footer is hidden once the last page has loaded.
        assertEquals(View.GONE, root.findViewById(R.id.layoutNewsFoot).getVisibility());

        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        // Calls the layout's private listener, since setRefreshing alone does not fire it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Back to 30 rows shows the refresh restarted from the newest page instead of appending.
        waitFor(() -> texts(list).size() == 30 && !swipe.isRefreshing());
        assertEquals("text 0", texts(list).get(0));
    }

    @Test
    public void tappingAPictureAsksForStorageThenShowsItAndALongPressSavesIt() throws Exception {
        View root = openPictureTab();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        waitFor(() -> texts(list).size() == 30 && list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 is the newest picture up to today.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped row travels as a serializable extra.
        assertEquals("text 0", ((ImageBean) intent.getSerializableExtra("image_detail")).text);

        ActivityController<ImageDetailActivity> controller = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup();
        ImageDetailActivity detail = controller.get();
        // The notice dialog is the first thing the detail screen shows once set up.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        TextView ok = notice.findViewById(R.id.tvSettingsOk);
        assertEquals("同意并继续", ok.getText().toString());
        // Agreeing starts the permission screen for a result, with request code 0, before anything
        // is shown.
        ok.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(0, asked.requestCode);

        // Granted before the permission screen starts, so it finishes at once with a result and no
        // prompt.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, asked.intent).setup().get();
        assertTrue(permissions.isFinishing());
        // The result is handed back by hand, because activities built separately here do not pass
        // results to each other.
        shadowOf(detail).receiveResult(asked.intent, shadowOf(permissions).getResultCode(), null);
        TextView text = detail.findViewById(R.id.tvOneDetail);
        TextView date = detail.findViewById(R.id.tvDate);
        assertEquals("text 0", text.getText().toString());
        // The date text holds the day marker followed by a line break.
        assertTrue(date.getText().toString().contains(" 日\n"));
        ImageView picture = detail.findViewById(R.id.imgPicture);
        // The picture loads asynchronously, so the test waits for a drawable before the long
        // press.
        waitFor(() -> picture.getDrawable() != null);

        // A true return means the long press was handled and opened the menu.
        assertTrue(picture.performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        assertEquals("下载", ((MenuItem) items.getAdapter().getItem(0)).getTitle().toString());
        shadowOf(items).performItemClick(0);
        // The saved file is named by the hash code of the date text, plus .png, in the image
        // folder.
        File saved = new File(CommonData.IMAGE_PATH, date.getText().toString().hashCode() + ".png");
        assertTrue(saved.exists());
        assertEquals("下载完成，路径：" + saved.getPath(), ShadowToast.getTextOfLatestToast());
    }
}
