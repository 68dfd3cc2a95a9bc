/*
 * Starts the start screen against the local config server, opens each link of its privacy dialog
 * and reads the page title and the HTML given to the page's WebView. TestSupport.follow sets up
 * the page each link starts, and waitFor pumps the main looper until the WebView has been handed
 * data. The last link is opened after the server port stops answering, to check the failure text.
 */
package com.torteren.clone.clone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.torteren.clone.clone.activity.PrivacyActivity;
import com.torteren.clone.clone.activity.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import server.ConfigServer;

/** The privacy dialog's links open the policy pages with the text the server holds. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPageTest {

    /**
     * Stops the server after each test so the next one does not find it still running.
     */
    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Clicks a link of the privacy dialog and returns the page's title and shown text. */
    private static String[] openLink(Activity start, int linkId) {
        // The dialog is the one StartActivity showed at setup and is looked up again on each call,
        // so several links can be clicked in a row.
        ShadowDialog.getLatestDialog().findViewById(linkId).performClick();
        PrivacyActivity page = TestSupport.follow(start, PrivacyActivity.class);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        // The page text arrives asynchronously, so this loops until loadDataWithBaseURL has been
        // called.
        TestSupport.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        String title = ((QMUITopBarLayout) page.findViewById(R.id.topBar)).getTopBar().getTitle().toString();
        return new String[]{title, web.getLastLoadDataWithBaseURL().data};
    }

    @Test
    public void showsEachTypesTextAndAMessageWhenTheServerIsDown() throws Exception {
        ConfigServer server = TestSupport.startServer("stubs/server/config.json");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        String[] policy = openLink(start, R.id.tv_privacy_policy);
        assertEquals("隐私政策", policy[0]);
        assertTrue(policy[1].contains("<h3>隐私政策</h3>"));
        // The policy request's form body must carry channelId 8.
        assertEquals("8", server.lastForm("/m/api/getPolicyInfo").get("channelId"));

        String[] agreement = openLink(start, R.id.tv_user_agreement);
        assertEquals("用户协议", agreement[0]);
        assertTrue(agreement[1].contains("<h3>用户协议</h3>"));

        // After this the proxy points at a freed port, so the next request fails and the page must
        // show its failure text.
        TestSupport.serverDown();
        assertTrue(openLink(start, R.id.tv_privacy_policy)[1].contains("加载失败"));
    }
}
