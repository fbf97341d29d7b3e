package com.melriza.gggjj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import com.melriza.gggjj.View.ProgressHUD;

import gateway.Gateway;

/**
 * Starts the app under Robolectric as a user would: the launcher the manifest names, each
 * permission it asks for allowed, then each screen it opens in turn; prints what each one shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Shared by every test in the JVM. gateway() stops the previous one so the fixed port is free
     * again.
     */
    private static Gateway gateway;

    /** A fresh gateway replacement on the port the app's settings name. */
    public static Gateway gateway() {
        if (gateway != null) {
            gateway.stop();
        }
        gateway = Gateway.start(18750);
        return gateway;
    }

    /** Runs the main thread's work until done holds (replies arrive from other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 50 rounds of 20 ms, about one second. It returns quietly if done never holds, so
        // callers assert afterwards. The sleep lets gateway threads post their replies.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Runs work posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        gateway();
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Ends when a screen starts no other.
        while (screen != null) {
            // Always runs the full wait, so replies arrive before the screen is printed.
            await(() -> false);
            print(screen);
            // Matched by simple name. Jumps to the last guide page, then taps its start button.
            if (screen.getClass().getSimpleName().equals("GuideActivity")) {
                ViewPager pages = (ViewPager) screen.findViewById(R.id.guide_pager);
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                print(screen);
                screen.findViewById(R.id.guide_start).performClick();
            }
            screen = next(screen);
        }
    }

    /** Creates and shows the activity the intent names, or the one the manifest gives its action. */
    public static Activity launch(Intent intent) throws Exception {
        // An implicit intent takes the activity the manifest resolves. No match throws.
        if (intent.getComponent() == null) {
            intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.getComponentName());
        }
        // Throws if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Answers the screen's permission request: granted, or denied for good. */
    public static void answerPermissions(Activity screen, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Only a grant is recorded on the application, so later permission checks see it.
            shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
        }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Allows what the screen asks, lets its timers run, and opens the screen it starts, if any. */
    public static Activity next(Activity screen) throws Exception {
        answerPermissions(screen, true);
        // Advances the main clock by 3 s so timers posted within that span fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Cleared so the same start is not returned twice.
        shadowOf(screen).clearNextStartedActivities();
        return started == null ? null : launch(started);
    }

    /** Whether a progress dialog is still up. */
    public static boolean busy() {
        // Counts only a ProgressHUD that is still showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressHUD && d.isShowing());
    }

    /** The message of the dialog shown last, or null. */
    public static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest dialog has no message view.
        View m = d == null ? null : d.findViewById(R.id.message);
        return m == null ? null : ((TextView) m).getText().toString();
    }

    /** All the texts shown under root, space-separated. */
    public static String texts(View root) {
        // Invisible and gone subtrees add nothing.
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each text is followed by one space, so joined texts stay apart and the result ends in a
        // space.
        StringBuilder all = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + " " : "");
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return all.toString();
    }

    /** The texts of each row the list's adapter makes, header and footer rows included. */
    public static String rows(android.widget.ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh row for each index, with no recycled view. Each row ends in '\n'.
            all.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return all.toString();
    }

    /** The first view under root of the given type. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first, checking root itself first.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view under root showing the text. */
    public static View text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Prints the screen's name and the texts it shows. */
    public static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getName();
        // Names only views outside the platform packages.
        if (!name.startsWith("android") && !name.startsWith("com.android")) {
            System.out.println("  [" + view.getClass().getSimpleName() + "]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
