/*
 * Runs the update path end to end. Building TabActivity makes the app ask the local server for
 * update information, and the "stubs.update" system property picks the reply. The offer dialog's
 * buttons then decide whether the APK is downloaded, checked by isSignedAsThisApp and handed to
 * the installer. setUp starts the server, sets up the device and a new database with one cycle
 * row, and creates the app folders with storage granted. tearDown clears the property, so a test
 * that sets none gets no offer. offer() is the shared sequence: set the reply, build the activity,
 * wait for a new dialog, then click one of its buttons.
 */
package com.orange.anquanqi.calendar.presenter;

import static com.orange.rl.TestSupport.waitFor;
import static com.orange.rl.TestSupport.newDatabase;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.orange.anquanqi.TabActivity;
import com.orange.anquanqi.bean.MenstruationCycle;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.FileUtils;
import com.orange.base.view.LoadingDialog;
import com.orange.rl.Device;
import com.orange.rl.R;
import com.orange.rl.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.*;

/** The app update from TabActivity through the local server: offer, download, check, install. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePresenterTest {
    private TabActivity tab;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        Device.setUp(RuntimeEnvironment.getApplication());
        newDatabase();
        // One stored cycle, a 28-day interval of 5 days, as the setup the tab screen opens with.
        MenstruationCycle cycle = new MenstruationCycle();
        cycle.cycle = 28;
        cycle.number = 5;
        ModelDbUtils.create(cycle);
        // The app's folders, as the first screen makes them with storage allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileUtils.getInstance().createRootFile(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("stubs.update");
    }

    private Dialog offer(String update, int button) throws Exception {
        System.setProperty("stubs.update", update);
        // The dialog shown before the build is kept so waitFor can tell a new offer from an
        // earlier one, as when one test calls offer twice.
        Dialog before = ShadowDialog.getLatestDialog();
        tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(button).performClick();
        return offer;
    }

    @Test
    public void sameVersionCodeOffersNothing() throws Exception {
        tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        // With no reply chosen there is nothing to wait for, so a fixed 2 s pass and a main-looper
        // idle come before checking that no dialog appeared.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void acceptedUpdateOpensTheInstallSettingsUntilAppsMayBeInstalledThenTheInstaller() throws Exception {
        // A new install may not install apps yet: the settings for that open, and no installer.
        offer("update_new.txt", R.id.tvSettingsOk);
        waitFor(() -> shadowOf(tab).peekNextStartedActivity() != null);
        // Without permission to install packages, accepting opens the settings screen for unknown
        // app sources.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(tab).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, no second activity follows, so the installer was not started.
        assertNull(shadowOf(tab).getNextStartedActivity());

        // With install permission granted, the same offer now leads to the installer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Dialog offer = offer("update_new.txt", R.id.tvSettingsOk);
        // The notice shows the version name, a newline, then the release notes from the reply.
        assertEquals("发现新版本 2.0\n经期预测更准确，修复已知问题", ((TextView) offer.findViewById(R.id.tvNoticeContent)).getText().toString());
        waitFor(() -> shadowOf(tab).peekNextStartedActivity() != null);
        Intent install = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved as app.apk in the album folder and handed over through the file
        // provider's "root" path.
        assertEquals("content://com.orange.rl.fileprovider/root" + CommonData.ALBUM_PATH + "app.apk", install.getData().toString());
        LoadingDialog progress = (LoadingDialog) ShadowDialog.getLatestDialog();
        // The download's progress dialog is the latest one, and it reads 100% by the time it is
        // dismissed.
        waitFor(() -> !progress.isShowing());
        assertEquals("正在下载 100%", progress.messageView.getText().toString());
    }

    @Test
    public void declinedUpdateDoesNothing() throws Exception {
        Dialog offer = offer("update_new.txt", R.id.tvSettingsCancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        // No dialog came after the offer, so no download started.
        assertEquals(offer, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(tab).getNextStartedActivity());
    }

    @Test
    public void anotherPackagesApkIsRefused() throws Exception {
        // This reply serves an APK from another package: the failure toast shows, the progress
        // closes, no installer starts and the downloaded file is gone.
        offer("update_bad.txt", R.id.tvSettingsOk);
        waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(tab).getNextStartedActivity());
        assertFalse(new File(CommonData.ALBUM_PATH, "other.apk").exists());
    }

    @Test
    public void onlyThisAppsUntamperedApkPassesTheCheck() throws Exception {
        // The presenter is built with a null view, and only its private check is called, by
        // reflection, on a copy of this app's own APK.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        UpdatePresenter presenter = new UpdatePresenter(null, activity);
        Path copy = Files.createTempFile("app", ".apk");
        Files.copy(Paths.get(activity.getPackageCodePath()), copy, StandardCopyOption.REPLACE_EXISTING);
        ClassParameter<File> apk = ClassParameter.from(File.class, copy.toFile());
        assertTrue(ReflectionHelpers.callInstanceMethod(presenter, "isSignedAsThisApp", apk));
        // Opens the copy as a zip file system and appends one byte to a layout entry; the cast
        // selects the ClassLoader overload of newFileSystem, and the changed copy must then fail
        // the check.
        try (FileSystem zip = FileSystems.newFileSystem(copy, (ClassLoader) null)) {
            Files.write(zip.getPath("res/layout/activity_tab.xml"), new byte[]{0}, StandardOpenOption.APPEND);
        }
        assertFalse(ReflectionHelpers.callInstanceMethod(presenter, "isSignedAsThisApp", apk));
    }
}
