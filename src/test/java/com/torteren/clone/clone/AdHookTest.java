/*
 * Checks that the home screen's iv_new button still opens WaitingConnectionActivity under two ad
 * settings. The first check has AdConfig.adDisable set; the second clears it and supplies code
 * ids. Each check builds a fresh MainActivity through newPhoneTarget and reads which activity the
 * click started.
 */
package com.torteren.clone.clone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.torteren.clone.clone.activity.WaitingConnectionActivity;
import com.torteren.clone.clone.ad.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video-ad hook ends in the action behind it, whether ads are off or find no fill. */
@RunWith(RobolectricTestRunner.class)
public class AdHookTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    /**
     * Drains the main looper after setup and again after the click so posted work runs.
     * getNextStartedActivity returns null when nothing was started, and the chained call then
     * fails the test with an exception.
     */
    private static String newPhoneTarget() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // No view has been placed in fl_feed once setup has settled.
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.fl_feed)).getChildCount());
        main.findViewById(R.id.iv_new).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeNewPhoneOpensTheReceiverWithAdsOffAndWithNoFill() {
        AdConfig.adDisable = true;
        assertEquals(WaitingConnectionActivity.class.getName(), newPhoneTarget());

        AdConfig.adDisable = false;
        AdConfig.setVideoCodeId("9470001");
        AdConfig.setFeedCodeId("9470004");
        assertEquals(WaitingConnectionActivity.class.getName(), newPhoneTarget());
    }
}
