package com.melriza.gggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cw.showcase.showcaseview.ShowcaseView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.melriza.gggjj.Activity.LoginActivity;
import com.melriza.gggjj.Activity.MainActivity;
import com.melriza.gggjj.Activity.NewsZcfgListActivity;
import com.melriza.gggjj.Activity.XwWebActivity;
import com.melriza.gggjj.Activity.YwznActivity;
import com.melriza.gggjj.Activity.dk.DkedssActivity;
import com.melriza.gggjj.Activity.dk.DkzhActivity;
import com.melriza.gggjj.Activity.dk.HkssActivity;
import com.melriza.gggjj.Activity.dk.HzlpcxActivity;
import com.melriza.gggjj.Activity.gjj.GjjInfoActivity;
import com.melriza.gggjj.Activity.online.ZxyyActivity;
import com.melriza.gggjj.Common.Base.BaseApp;
import com.superluo.textbannerlibrary.TextBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Semaphore;

import gateway.Gateway;

/** 首页: the news banner, the first-run walkthrough and the tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Gateway gateway;

    @Before
    public void setUp() {
        gateway = Start.gateway();
    }

    /**
     * Taps the tile and returns the class name of the screen it started. It throws if the tile
     * started none. The queue is cleared so the next tile reads only its own start.
     */
    private static String opened(Activity from, View tile) {
        tile.performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        return started.getComponent().getClassName();
    }

    @Test
    public void bannerHoldsTheNewsAndOpensTheArticle() throws Exception {
        // "1" is the value the walkthrough leaves once done, so no walkthrough is laid over the
        // banner here.
        BaseApp.getInstance().setIsFirstInMb("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextBannerView banner = (TextBannerView) main.findViewById(R.id.tv_banner);
        // The news reply comes from the gateway thread, so the rows appear only after the main
        // looper runs it.
        Start.await(() -> banner.getChildCount() > 0);
        JsonArray news = Gateway.load("news.json").getAsJsonArray();
        assertEquals(10, banner.getChildCount());
        assertEquals(news.get(0).getAsJsonObject().get("introduction").getAsString(),
                ((TextView) banner.getChildAt(0)).getText().toString());
        banner.getChildAt(0).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(XwWebActivity.class.getName(), article.getComponent().getClassName());
        // The extra is the article address on the gateway, ending with the item's title id.
        assertTrue(article.getStringExtra("XwWebActivity").contains("P4001/gateway?") );
        assertTrue(article.getStringExtra("XwWebActivity").endsWith("&titleId=1001"));
    }

    @Test
    public void newsArrivingAfterTheScreenClosedAreDropped() throws Exception {
        // Holds the A0101 reply on the gateway thread until the screen has been destroyed, so the
        // reply lands on a closed screen.
        Semaphore closed = new Semaphore(0);
        gateway.register("A0101", call -> {
            closed.acquireUninterruptibly();
            return call.ok("result", JsonParser.parseString("[{\"news\":{\"newsList\":[]}}]"));
        });
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        closed.release();
        // Runs the full wait so the late reply is delivered. The test passes if handling it throws
        // nothing.
        Start.await(() -> false);
    }

    @Test
    public void walkthroughShowsOnceAndTilesOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        ShowcaseView walkthrough = Start.find(decor, ShowcaseView.class);
        assertNotNull(walkthrough);
        // The flag stays "0" before every step and turns "1" only after the third tap.
        for (int step = 0; step < 3; step++) {
            assertEquals("0", BaseApp.getInstance().getIsFirstInMb());
            walkthrough.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        assertEquals("1", BaseApp.getInstance().getIsFirstInMb());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(Start.find(again.getWindow().getDecorView(), ShowcaseView.class));

        // Before log-in, the account tile leads to the log-in screen instead of its own.
        assertEquals(LoginActivity.class.getName(), opened(again, again.findViewById(R.id.home_gjjzh)));
        ZhcxTest.login("450802198503120036", "246810");
        // Parallel to screens, in the same order and length. The last two tiles both open the news
        // and policy list.
        int[] tiles = {R.id.home_gjjzh, R.id.home_dkzh, R.id.home_tqhk, R.id.home_xzyy, R.id.home_hkss,
                R.id.home_hzlp, R.id.home_bszn, R.id.home_zxdt, R.id.home_zcfg};
        Class<?>[] screens = {GjjInfoActivity.class, DkzhActivity.class, DkedssActivity.class, ZxyyActivity.class,
                HkssActivity.class, HzlpcxActivity.class, YwznActivity.class, NewsZcfgListActivity.class, NewsZcfgListActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), opened(again, again.findViewById(tiles[i])));
        }
    }
}
