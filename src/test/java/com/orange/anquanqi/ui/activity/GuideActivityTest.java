/*
 * Follows GuideActivity's launch: the values it stores at start, the version check result kept
 * under "check_info", and the consent view with its exit notice. It also checks where the launch
 * goes next, depending on the stored "agreement" and "menstruation" values. Each test builds the
 * activity through setup. The consent tests first let the main looper run one second, because the
 * consent view is only looked up after that.
 */
package com.orange.anquanqi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.orange.anquanqi.TabActivity;
import com.orange.base.activity.WebH5Activity;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.SPUtil;
import com.orange.base.view.PrivacyView;
import com.orange.rl.R;
import com.orange.rl.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launch: defaults, version check, privacy consent and the first routing. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private static GuideActivity launch() {
        return Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    @Test
    public void launchStoresDefaultsAndTheVersionCheckStoresTheChannel() throws Exception {
        LocalServer.start();
        launch();
        assertTrue(CommonData.screenWidth > 0);
        assertEquals("local", CommonData.channelId);
        assertTrue(SPUtil.getInstance().getString("dns_config").contains("sample-vendor.example"));
        assertEquals("uland.taobao.com", SPUtil.getInstance().getString("taobao_load_config"));
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each time so the
        // check's answer can land, until "check_info" is set.
        for (int i = 0; i < 100 && SPUtil.getInstance().getString("check_info").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stored check answer matches the channel id.
        assertEquals("local", SPUtil.getInstance().getString("check_info"));
    }

    @Test
    public void firstLaunchAsksConsentThenSetsUp() {
        GuideActivity guide = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View privacy = guide.findViewById(R.id.btn_ok);
        assertNotNull(privacy);

        // Exit opens a notice; its OK button closes the notice and keeps the guide open.
        guide.findViewById(R.id.tv_exit).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.tvSettingsOk).performClick();
        assertFalse(notice.isShowing());
        assertFalse(guide.isFinishing());

        // Accepting stores the agreement and, with no setup stored yet, goes to the date setup
        // screen and finishes the guide.
        privacy.performClick();
        assertFalse(SPUtil.getInstance().getString("agreement").isEmpty());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(SetMenstruationDateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void refusingConsentCloses() {
        GuideActivity guide = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        guide.findViewById(R.id.tv_exit).performClick();
        // Cancelling the notice closes the guide and stores no agreement.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSettingsCancel).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(SPUtil.getInstance().getString("agreement").isEmpty());
    }

    @Test
    public void privacyLinkOpensItsPage() {
        GuideActivity guide = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The consent view is the content's first child; the first clickable span of its privacy
        // text opens the web page.
        PrivacyView view = (PrivacyView) ((android.view.ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        android.widget.TextView link = view.findViewById(R.id.tv_privacy);
        android.text.Spanned text = (android.text.Spanned) link.getText();
        android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        spans[0].onClick(link);
        Intent page = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void laterLaunchesSkipConsentAndSetup() {
        // With both values stored the guide goes straight to TabActivity, and no idling is needed.
        SPUtil.getInstance().putString("agreement", "success");
        SPUtil.getInstance().putBoolean("menstruation", true);
        GuideActivity guide = launch();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
    }
}
