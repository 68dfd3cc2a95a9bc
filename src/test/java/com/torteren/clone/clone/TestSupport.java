package com.torteren.clone.clone;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.clone.clone.ad.AdActivity;
import com.torteren.clone.clone.ad.AdConfig;
import com.torteren.clone.clone.util.ThisUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import server.ConfigServer;

/**
 * Shared test steps: the stand-in server behind the JVM proxy setting, waiting on the main looper,
 * following started activities, and resetting the app's statics.
 */
public final class TestSupport {
    private static ConfigServer server;

    /** Starts the stand-in config server on this machine and points ApiConfig.baseUrl at it. */
    public static ConfigServer startServer(String jsonPath) {
        server = new ConfigServer(jsonPath);
        useProxyPort(server.start(0));
        return server;
    }

    /** Points the base URL at a port where nothing listens. */
    public static void serverDown() throws IOException {
        stopServer();
        try (ServerSocket socket = new ServerSocket(0)) {
            useProxyPort(socket.getLocalPort());
        }
    }

    public static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Runs the main looper (with its delayed posts) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, and sets that one up. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]);
        return controller.setup().get();
    }

    public static void resetStatics() {
        AdConfig.adDisable = false;
        AdConfig.isShowSplashAd = false;
        AdConfig.vacation = 0;
        AdActivity.AdDelay = 60 * 1000;
        AdActivity.lastWatchVideo = 0;
        ThisUtils.sendModels.clear();
        ThisUtils.sendAddress = "";
        ThisUtils.statusModels.clear();
        ThisUtils.receiveStatus = 0;
    }

    /** The first view of the type (with the text, if one is given) in the tree. */
    public static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The latest dialog's view tree. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The text view with this text in the latest dialog, or null. */
    public static TextView inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : find(dialog.getWindow().getDecorView(), TextView.class, text);
    }
}
