package com.melriza.gggjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melriza.gggjj.Activity.GuideActivity;
import com.melriza.gggjj.Activity.MainActivity;
import com.melriza.gggjj.Activity.WelcomeActivity;
import com.melriza.gggjj.Common.Base.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Starts from the package's launch intent, so the test follows whichever activity the manifest
     * marks as the launcher.
     */
    private Activity launcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return Start.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void firstStartGoesThroughTheGuideToTheTabs() throws Exception {
        Activity welcome = launcher();
        assertTrue(welcome instanceof WelcomeActivity);
        Activity guide = Start.next(welcome);
        assertTrue(guide instanceof GuideActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_pager);
        // Pages to the last guide page before tapping start; with n pages, index n - 1 is the last
        // one.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        guide.findViewById(R.id.guide_start).performClick();
        Activity main = Start.next(guide);
        assertTrue(main instanceof MainActivity);
        assertEquals(5, ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildCount());

        // With the first-run value set to "1", a relaunch must skip the guide and go from welcome
        // straight to the tabs.
        BaseApp.getInstance().setIsFirstInMb("1");
        assertTrue(Start.next(launcher()) instanceof MainActivity);
    }

    @Test
    public void deniedPermissionShowsTheDialogAndExitsWhenStillMissing() throws Exception {
        Activity welcome = launcher();
        // A denial of the runtime permission request must bring up the partial-grant message.
        Start.answerPermissions(welcome, false);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("获取部分权限成功，但部分权限未正常授予", message.getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent settings = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Coming back from the settings screen with RESULT_CANCELED, while permissions are still
        // missing, must show the second message. Confirming that message finishes the welcome
        // screen.
        shadowOf(welcome).receiveResult(settings, Activity.RESULT_CANCELED, null);
        message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("缺少必要权限，请手动授权！", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aDenialThatMayBeAskedAgainShowsTheDialogToo() throws Exception {
        Activity welcome = launcher();
        // Marks every permission the welcome screen asked for as one that may be asked for again.
        // The same partial-grant message must still appear.
        for (String p : shadowOf(welcome).getLastRequestedPermission().requestedPermissions) {
            shadowOf(welcome.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        Start.answerPermissions(welcome, false);
        assertEquals("获取部分权限成功，但部分权限未正常授予", Start.message());
    }
}
