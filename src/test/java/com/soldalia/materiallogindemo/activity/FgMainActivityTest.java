/*
 * Tests the main screen with its bottom bar and three tabs. Each tab shows its own fragment and
 * hides the other two, and the chosen tab survives recreation. Back must be pressed twice within
 * two seconds to exit. An update dialog appears only when the installed version name differs from
 * the server's, and a failed check shows nothing and raises no error.
 */
package com.soldalia.materiallogindemo.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.soldalia.materiallogindemo.AppTest;
import com.soldalia.materiallogindemo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FgMainActivityTest extends AppTest {

    /** The main screen of a signed-in user, once its update check has been answered. */
    public static FgMainActivity openMain() {
        FgMainActivity activity = Robolectric.setupActivity(FgMainActivity.class);
        // Twenty steps of 50 ms give the startup request up to a second of looper time to be
        // answered and handled.
        for (int i = 0; i < 20; i++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return activity;
    }

    private static void assertShown(FgMainActivity activity, String shown) {
        FragmentManager fm = activity.getSupportFragmentManager();
        for (String tag : new String[]{"Home", "Transform", "Mine"}) {
            Fragment fragment = fm.findFragmentByTag(tag);
            // The tag is used as the assertion message, so a failure names the fragment; only the
            // shown one may be visible.
            assertEquals(tag, !tag.equals(shown), fragment.isHidden());
        }
    }

    @Test
    public void tabsShowTheirFragmentAndSurviveRecreation() {
        signedIn("101");
        // A controller is used instead of setupActivity so the same activity can be recreated
        // further down.
        ActivityController<FgMainActivity> controller = Robolectric.buildActivity(FgMainActivity.class).setup();
        assertShown(controller.get(), "Home");
        BottomNavigationBar bar = (BottomNavigationBar) controller.get().findViewById(R.id.bottom_navigation_bar);
        bar.selectTab(2);
        idle();
        assertShown(controller.get(), "Mine");
        bar.selectTab(1);
        idle();
        assertShown(controller.get(), "Transform");

        // After recreation the Transform tab must still be the one shown, not the default Home.
        controller.recreate();
        idle();
        assertShown(controller.get(), "Transform");
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        signedIn();
        FgMainActivity activity = openMain();
        activity.onBackPressed();
        // The first press only shows a warning toast.
        assertEquals("再按一次退出程序", toast());
        // The app reads the wall clock, which the host does not fake.
        Thread.sleep(2100);
        activity.onBackPressed();
        idle();
        // After more than two seconds the press counts as a first press again, so it warns instead
        // of exiting.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        // This press comes within two seconds of the previous one, so the activity finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateOfferedOnlyWhenServerVersionDiffers() throws Exception {
        signedIn();
        openMain();
        assertNull(ShadowDialog.getLatestDialog());

        // Changing the installed versionName to 0.9 makes it differ from the server's, so the next
        // launch offers the update.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        FgMainActivity activity = Robolectric.setupActivity(FgMainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://site.example/apk/app.apk", download.getDataString());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining only dismisses the dialog; it starts nothing.
        assertFalse(dialog.isShowing());

        // A failed check offers nothing; on a device an error left to the thread would end the app.
        final List<Throwable> uncaught = new ArrayList<>();
        // Errors that reach this thread's handler are collected, so the test can require that none
        // occurred.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        serverDown(() -> {
            openMain();
            // The extra sleep gives the refused connection time to fail before the looper handles
            // the outcome.
            sleepThenIdle();
        });
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals("[]", uncaught.toString());
        // No new dialog appeared: the latest dialog is still the one from the earlier launch.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
