/*
 * Runs the app from the start screen against the local config server and prints what a user would
 * see. It agrees to the privacy dialog, follows the start screen into the launcher and the
 * launcher into the main screen, then lists the tab titles. The server is stopped in finally, so a
 * failed step does not leave it running.
 */
package com.torteren.clone.clone;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.torteren.clone.clone.activity.LauncherActivity;
import com.torteren.clone.clone.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: runs the app from StartActivity with the stand-in server, agrees to the
 * privacy dialog, lets the splash run and prints the main screen's tabs.
 * Run with: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        TestSupport.startServer("stubs/server/config.json");
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // Idling lets the privacy dialog posted during setup show, so getLatestDialog returns
            // it.
            shadowOf(getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("Privacy dialog shown: " + dialog.isShowing());
            // Clicking the positive button is what makes the start screen open the launcher that
            // follow waits for.
            Button agree = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            agree.performClick();
            LauncherActivity launcher = TestSupport.follow(start, LauncherActivity.class);
            MainActivity main = TestSupport.follow(launcher, MainActivity.class);
            QMUITabSegment tabs = main.findViewById(R.id.tabs);
            StringBuilder titles = new StringBuilder();
            // Tab titles are joined with a space after each, and the trailing space is trimmed
            // when printed.
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.append(tabs.getTab(i).getText()).append(' ');
            }
            System.out.println("Main screen tabs: " + titles.toString().trim());
        } finally {
            TestSupport.stopServer();
        }
    }
}
