/*
 * Runs the launcher until it opens the main screen under different server behaviours, then checks
 * the ad settings left in static fields. Statics are reset before each test and again between the
 * two launches inside a test, so a second launch sees only what the app stored, not what the first
 * launch left in memory. Requests reach the local server through the JVM HTTP proxy properties set
 * by TestSupport.
 */
package com.torteren.clone.clone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sun.net.httpserver.HttpServer;
import com.torteren.clone.clone.activity.LauncherActivity;
import com.torteren.clone.clone.ad.AdActivity;
import com.torteren.clone.clone.ad.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import server.ConfigServer;

/** The splash fetches the ad config, stores it, and always ends at the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    /**
     * The config endpoint; request counts and recorded forms are looked up by this path.
     */
    private static final String PATH = "/m/api/queryConfigByKey";

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Builds the launcher and waits until it starts MainActivity; follow fails if it starts any
     * other activity.
     */
    private static void launchToMain() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TestSupport.follow(launcher, MainActivity.class);
    }

    @Test
    public void storesTheCodesAndAsksByTheStoredAppIdNextTime() {
        ConfigServer server = TestSupport.startServer("stubs/server/config.json");
        launchToMain();
        // With nothing stored yet, the request key is this fixed string, and the answer's app id
        // and code ids are then saved.
        assertEquals("com.mobile.phone.clone", server.lastForm(PATH).get("key"));
        assertEquals("5401234", AdConfig.getAdAppId());
        assertEquals("887654321", AdConfig.getSplashCodeId());
        assertEquals("9470001", AdConfig.getVideoCodeId());
        assertEquals(2, AdConfig.vacation);
        assertEquals(60 * 1000, AdActivity.AdDelay);
        assertFalse(AdConfig.adDisable);
        assertTrue(TTAdSdk.isInitSuccess());

        TestSupport.resetStatics();
        launchToMain();
        // The second launch asks by the stored app id, and the server has seen two requests in
        // total.
        assertEquals("5401234", server.lastForm(PATH).get("key"));
        assertEquals(2, server.count(PATH));
    }

    @Test
    public void theStoredAppIdsAnswerTurnsAdsOffWhileTheChannelIsUnderReview() {
        TestSupport.startServer("src/test/resources/review.json");
        launchToMain();
        // The first answer sets a two-minute ad delay without disabling ads; only the second
        // launch, which asks by the stored app id, gets the answer that turns ads off.
        assertEquals(2 * 60 * 1000, AdActivity.AdDelay);
        assertFalse(AdConfig.adDisable);

        TestSupport.resetStatics();
        launchToMain();
        assertTrue(AdConfig.adDisable);
    }

    @Test
    public void triesThreeTimesThenOpensMainWithAdsOff() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // Port 0 on loopback lets the system pick a free port; every request is counted and
        // answered 503 with no body.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            tries.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        TestSupport.useProxyPort(down.getAddress().getPort());
        try {
            launchToMain();
        } finally {
            down.stop(0);
        }
        // Exactly three attempts reach the server before the launcher gives up, turns ads off and
        // still opens the main screen.
        assertEquals(3, tries.get());
        assertTrue(AdConfig.adDisable);
    }
}
