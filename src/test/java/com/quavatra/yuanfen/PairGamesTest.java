/*
 * Tests the pairing games in Robolectric: the hub's rows, each game screen's input checks, the
 * result screen its start button opens, the back buttons and the article link. Taps go through
 * tap, which sleeps past the click debounce, and each result screen is built from the intent its
 * game started. The last test checks that destroying a game screen during its animation brings the
 * count from pollingThreads back to zero within a fixed real-time wait.
 */
package com.quavatra.yuanfen;

import static com.quavatra.yuanfen.PairTestSupport.awaitNext;
import static com.quavatra.yuanfen.PairTestSupport.game;
import static com.quavatra.yuanfen.PairTestSupport.pick;
import static com.quavatra.yuanfen.PairTestSupport.pollingThreads;
import static com.quavatra.yuanfen.PairTestSupport.screen;
import static com.orange.rl.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.orange.anquanqi.ui.activity.PairActivity;
import com.orange.anquanqi.ui.activity.PairListActivity;
import com.orange.base.activity.WebH5Activity;
import com.orange.base.utils.AppUtils;
import com.orange.rl.R;
import com.quavatra.yuanfen.ui.activity.BloodPairActivity;
import com.quavatra.yuanfen.ui.activity.ConstellPairActivity;
import com.quavatra.yuanfen.ui.activity.NamePairActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PairGamesTest {

    /**
     * Fails with a ClassCastException if the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertStarts(Activity from, Class<?> cls) {
        assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** An article opens its asset page in WebH5Activity under the title the page carries. */
    private static void assertArticle(Activity game, String dir) throws Exception {
        // The info row must open WebH5Activity on the asset file html/<dir>/info6.html. The passed
        // title must match the page's own <title> tag, so the extra and the file agree.
        tap(game.findViewById(R.id.tvInfo6));
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/html/" + dir + "/info6.html", web.getStringExtra("url"));
        String page = AppUtils.readAssets(game, "html/" + dir + "/info6.html");
        assertTrue(page.contains("<title>" + web.getStringExtra("title") + "</title>"));
    }

    /**
     * The back button only marks the activity as finishing; nothing here destroys it.
     */
    private static void assertBackCloses(Activity a, int backId) throws Exception {
        tap(a.findViewById(backId));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theHubOpensAGameAndAWebPage() throws Exception {
        Activity hub = Robolectric.buildActivity(PairListActivity.class).setup().get();
        tap(hub.findViewById(R.id.layoutBlood));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(PairActivity.class.getName(), next.getComponent().getClassName());
        // The blood row sends pair_type "6", the same string the blood-type test passes to game.
        assertEquals("6", next.getStringExtra("pair_type"));
        tap(hub.findViewById(R.id.horoscopes));
        Intent web = shadowOf(hub).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("八字合婚", web.getStringExtra("title"));
        assertEquals("http://www.testsite.example/jzys/hehun.html", web.getStringExtra("url"));
    }

    @Test
    public void theNameGameShowsTheResultForTheStrokeDifference() throws Exception {
        Activity game = game("3");
        ((EditText) game.findViewById(R.id.etName1)).setText("张三");
        ((EditText) game.findViewById(R.id.etName2)).setText("李四");
        // awaitNext waits for the started intent instead of reading it at once, since the last
        // test shows that the start button first runs a waiting thread.
        tap(game.findViewById(R.id.btnNameStart));
        Activity result = screen(NamePairActivity.class, awaitNext(game));
        // 张7 + 三3 = 10, 李7 + 四5 = 12
        assertEquals("张三 VS 李四", text(result, R.id.tv_name));
        assertEquals("一见钟情，两情相悦", text(result, R.id.tv_des));
        assertEquals("88", text(result, R.id.tv_pair_precent));
        assertBackCloses(result, R.id.img_back);
        assertBackCloses(game, R.id.imgBack);
    }

    @Test
    public void theZodiacAnimalGameNeedsBothAnimalsThenShowsTheirResult() throws Exception {
        Activity game = game("4");
        // Tapping before any choice shows a toast and starts nothing; the female choice is checked
        // first.
        tap(game.findViewById(R.id.btnStart));
        assertEquals("请选择女生生肖", ShadowToast.getTextOfLatestToast());
        // Indices 0 and 1 become the two animals named on the result screen.
        pick(game.findViewById(R.id.tvFemale), 0);
        tap(game.findViewById(R.id.btnStart));
        assertEquals("请选择男生生肖", ShadowToast.getTextOfLatestToast());
        pick(game.findViewById(R.id.tvMale), 1);
        assertEquals("生肖鼠", text(game, R.id.tvFemale));
        tap(game.findViewById(R.id.btnStart));
        Activity result = screen(ConstellPairActivity.class, awaitNext(game));
        assertEquals("生肖鼠 VS 生肖牛", text(result, R.id.tv_zodiac));
        assertEquals("95", text(result, R.id.tv_pair_precent));
        assertTrue(text(result, R.id.tv_info).startsWith("鼠与牛六合"));
        assertBackCloses(result, R.id.img_back);
        assertBackCloses(game, R.id.imgBack);
    }

    @Test
    public void theConstellationGameStartsFromTheDefaultsAndOpensAnArticle() throws Exception {
        Activity game = game("5");
        // The defaults are shown before any pick; only the male side is changed, to index 4.
        assertEquals("白羊女", text(game, R.id.tvFemale));
        assertEquals("白羊男", text(game, R.id.tvMale));
        pick(game.findViewById(R.id.imgMale), 4);
        tap(game.findViewById(R.id.btnStart));
        Activity result = screen(ConstellPairActivity.class, awaitNext(game));
        assertEquals("白羊女 VS 狮子男", text(result, R.id.tv_zodiac));
        assertEquals("95", text(result, R.id.tv_pair_precent));
        assertBackCloses(result, R.id.img_back);
        // The article is opened after the result screen has closed, while the game screen is still
        // open.
        assertArticle(game, "constell");
        assertBackCloses(game, R.id.imgBack);
    }

    @Test
    public void theBloodTypeGameNeedsBothTypesThenShowsTheirResult() throws Exception {
        Activity game = game("6");
        tap(game.findViewById(R.id.btnBloodStart));
        assertEquals("请选择女生血型", ShadowToast.getTextOfLatestToast());
        pick(game.findViewById(R.id.tvFemaleBlood), 0);
        tap(game.findViewById(R.id.btnBloodStart));
        assertEquals("请选择男生血型", ShadowToast.getTextOfLatestToast());
        pick(game.findViewById(R.id.tvMaleBlood), 1);
        tap(game.findViewById(R.id.btnBloodStart));
        Intent next = awaitNext(game);
        // The female choice travels in this extra before the result screen is built from the
        // intent.
        assertEquals("A型", next.getStringExtra("grilBlood"));
        Activity result = screen(BloodPairActivity.class, next);
        assertEquals("A型血 VS B型血", text(result, R.id.tv_zodiac));
        assertEquals("90", text(result, R.id.tv_pair_precent));
        assertBackCloses(result, R.id.img_back);
        assertArticle(game, "blood");
        assertBackCloses(game, R.id.imgBack);
    }

    @Test
    public void leavingDuringTheAnimationEndsTheWaitingThread() throws Exception {
        ActivityController<PairActivity> controller = Robolectric.buildActivity(PairActivity.class,
                new Intent().putExtra("pair_type", "5")).setup();
        tap(controller.get().findViewById(R.id.btnStart));
        // Polls for up to 40 × 50 ms = 2 s for a thread to appear after the tap.
        for (int i = 0; i < 40 && pollingThreads() == 0; i++) Thread.sleep(50);
        assertTrue(pollingThreads() > 0);
        // Takes the screen through the lifecycle as leaving it would, while the animation is still
        // running.
        controller.pause().stop().destroy();
        // Gives the thread 2.5 s of real time to notice and end.
        Thread.sleep(2500);
        assertEquals(0, pollingThreads());
    }
}
