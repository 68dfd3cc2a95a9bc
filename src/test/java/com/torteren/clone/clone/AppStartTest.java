/*
 * Covers StartActivity's consent dialog and MainActivity's tab bar. start builds a StartActivity
 * and drains the main looper so the dialog is showing. next drains again and returns the class the
 * activity launched, failing with an exception when nothing was launched. The consent tests press
 * the positive or negative button and check what was launched and that the screen finished; the
 * tab test checks the labels and the pager.
 */
package com.torteren.clone.clone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.torteren.clone.clone.activity.LauncherActivity;
import com.torteren.clone.clone.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** First-run consent and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String next(Activity activity) {
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreeingOpensTheSplashAndLaterRunsSkipTheDialog() {
        StartActivity first = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Agreeing launches LauncherActivity and finishes StartActivity.
        assertEquals(LauncherActivity.class.getName(), next(first));
        assertTrue(first.isFinishing());

        StartActivity second = start();
        // The latest dialog is still the first one, so the second start showed no dialog and went
        // straight to LauncherActivity.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), next(second));
        assertTrue(second.isFinishing());
    }

    @Test
    public void decliningCloses() {
        StartActivity activity = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Declining finishes the screen and launches nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mainShowsThreeTabsAndTheCompressPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTab(0).getText().toString());
        assertEquals("压缩", tabs.getTab(1).getText().toString());
        assertEquals("我的", tabs.getTab(2).getText().toString());

        // Selecting tab 1 moves the QMUIViewPager to item 1, whose page holds the img button that
        // CompressTest clicks to pick pictures.
        tabs.selectTab(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((QMUIViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        View img = main.findViewById(R.id.img);
        assertTrue(img.isShown());
    }
}
