/*
 * Checks the settings tab, the feedback form, the personal centre and the top-bar back button by
 * building each activity under Robolectric and pressing its views. Most clicks go through a helper
 * that idles the main looper afterwards, so toasts and started activities are settled before the
 * asserts read them. The ad-toggle test builds the main screen twice to show the toggle state
 * outlasts the first activity.
 */
package com.torteren.clone.clone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.torteren.clone.clone.activity.FeedbackActivity;
import com.torteren.clone.clone.activity.MineActivity;
import com.torteren.clone.clone.activity.PrivacyActivity;
import com.torteren.clone.clone.ad.TTAdManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The settings tab, the feedback form, the personal centre and the screens' top-bar back button. */
@RunWith(RobolectricTestRunner.class)
public class MineAndSettingsTest {

    /**
     * Clicks the view and then runs the main looper's pending tasks, so effects posted by the
     * click are visible to the next assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Builds a fresh MainActivity on each call, switches to the tab at index 2 and checks its
     * top-bar title before returning the notice toggle; calling it twice acts as a restart.
     */
    private static ImageView settingsNoticeIcon() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        shadowOf(getMainLooper()).idle();
        assertEquals("个人中心", ((QMUITopBarLayout) main.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        return main.findViewById(R.id.qib_user_notice);
    }

    /**
     * Returns the resource id the current drawable was created from, so icons are compared by id
     * rather than by pixels.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void personalisedAdsToggleFlipsAndSurvivesARestart() {
        ImageView notice = settingsNoticeIcon();
        assertEquals(R.mipmap.icon_set_notice_open, icon(notice));
        // One click turns personalised ads off, and TTAdManagerHolder then reports the state as
        // false.
        notice.performClick();
        assertFalse(TTAdManagerHolder.getNoticeState());
        assertEquals(R.mipmap.icon_set_notice_close, icon(notice));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());

        // A second main screen, built from scratch, still shows the closed icon, so the state is
        // kept outside the first activity.
        assertEquals(R.mipmap.icon_set_notice_close, icon(settingsNoticeIcon()));
    }

    @Test
    public void feedbackNeedsSomeText() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // An empty form only shows a toast and keeps the screen open.
        click(feedback, R.id.btnSubmit);
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.etContent2)).setText("闪退");
        // Once the content field has text, submitting shows a different toast and finishes the
        // activity.
        click(feedback, R.id.btnSubmit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    /** The top bar's back button draws dark on the white bar, and still closes the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void topBarBackButtonShowsAndCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View back = feedback.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back);
        // The test runs in native graphics mode, so drawing the back button into this ARGB_8888
        // bitmap produces real pixel data sized to the laid-out view.
        Bitmap bitmap = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        back.draw(new Canvas(bitmap));
        int dark = 0;
        // Counts pixels that are more than half opaque and below half luminance; a single such
        // pixel is enough to show the icon is drawn dark rather than blending into the white bar.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 128 && Color.luminance(pixel) < 0.5f) dark++;
            }
        }
        assertTrue(dark > 0);
        back.performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void personalCentreOpensItsThreeScreensAndCloses() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        click(mine, R.id.feedback);
        // getNextStartedActivity removes the intent it returns, so each later read sees only the
        // intent started by the following click.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        click(mine, R.id.policy);
        Intent agreement = shadowOf(mine).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link passes type 1 and the privacy link type 0; -1 is only the default
        // that would appear if the extra were missing.
        assertEquals(1, agreement.getIntExtra("type", -1));
        click(mine, R.id.layoutPrivacy);
        assertEquals(0, shadowOf(mine).getNextStartedActivity().getIntExtra("type", -1));
        // The back view finishes the personal centre instead of starting another screen.
        click(mine, R.id.back);
        assertTrue(mine.isFinishing());
    }
}
