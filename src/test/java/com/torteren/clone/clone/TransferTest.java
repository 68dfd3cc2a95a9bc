/*
 * Exercises the transfer screens under Robolectric: a receiver and a sender in the same JVM
 * exchange two files over loopback, the old-phone path picks a picture and scans an address with
 * nobody listening, the scanner handles camera permission and address checks, and the send screen
 * copes with a refused hotspot query. Some checks read private fields by reflection to call the
 * scanner's callback directly. Statics are reset before each test because the transfer code keeps
 * addresses and models in static fields.
 */
package com.torteren.clone.clone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torteren.clone.clone.TestSupport.find;
import static com.torteren.clone.clone.TestSupport.inDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.util.CodeUtils;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.torteren.clone.clone.activity.ScanActivity;
import com.torteren.clone.clone.activity.SendMiddleActivity;
import com.torteren.clone.clone.activity.TransMidActivity;
import com.torteren.clone.clone.activity.TransmissionActivity;
import com.torteren.clone.clone.activity.WaitingConnectionActivity;
import com.torteren.clone.clone.util.ThisUtils;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Random;

/**
 * Phone-to-phone transfer (receive, send, scan). The receive thread, once started, listens
 * for the rest of the JVM, so the send with nobody listening runs first (by name), on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TransferTest {
    /**
     * Clears static transfer state such as the send models and address left by earlier tests.
     */
    @Before
    public void reset() {
        TestSupport.resetStatics();
    }

    @Test
    public void sendAndReceiveTwoPicturesByteForByte() throws Exception {
        App app = App.getContext();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        TransMidActivity mid = Robolectric.buildActivity(TransMidActivity.class).setup().get();
        // The new-phone button opens the waiting screen, whose QR code must encode that loopback
        // address.
        mid.findViewById(R.id.ibNew).performClick();
        WaitingConnectionActivity receiver = TestSupport.follow(mid, WaitingConnectionActivity.class);
        ImageView qr = receiver.findViewById(R.id.iv_waiting_connection);
        assertEquals("127.0.0.1", CodeUtils.parseQRCode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        // Two files of 150,000 and 70,000 bytes, filled from a Random seeded with 0 and 1, have
        // repeatable but different content.
        byte[][] data = {new byte[150_000], new byte[70_000]};
        ArrayList<MediaModel> models = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            new Random(i).nextBytes(data[i]);
            File file = new File(Environment.getExternalStorageDirectory(), "p" + i + ".jpg");
            Files.write(file.toPath(), data[i]);
            MediaModel model = new MediaModel();
            model.setPath(file.getPath());
            model.setSizeV(data[i].length);
            model.setFlag(1);
            models.add(model);
        }
        // Sending is started through the static show helper with the receiver as context, so
        // follow must find the started TransmissionActivity on the receiver.
        TransmissionActivity.show(receiver, 1, models, "127.0.0.1");
        TransmissionActivity sender = TestSupport.follow(receiver, TransmissionActivity.class);
        // Waits for the sender's completion dialog, then for the receiver's log to end with its
        // all-received line, so both sides are finished before files are compared.
        TestSupport.waitFor(() -> inDialog("发送完成！") != null);
        TextView log = receiver.findViewById(R.id.tv_waiting_connection);
        TestSupport.waitFor(() -> log.getText().toString().endsWith("全部接收完成！\n"));

        RecyclerView rows = sender.findViewById(R.id.recycler_transmission);
        // Measuring and laying out at 1080 by 1920 creates the row views, so getChildAt can read
        // each row's status and progress.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 2; i++) {
            // Each file saved in the app's download folder must match the sent bytes exactly, and
            // each row's progress must equal the file's byte length, for example 150000 for
            // p0.jpg.
            assertArrayEquals(data[i], Files.readAllBytes(Paths.get(app.getDownloadPath(), "p" + i + ".jpg")));
            View row = rows.getChildAt(i);
            assertEquals("传输完成", ((TextView) row.findViewById(R.id.tv_item1)).getText().toString());
            assertEquals(data[i].length, ((ProgressBar) row.findViewById(R.id.pb_item)).getProgress());
        }
    }

    @Test
    public void oldPhoneSendsPickedPictureAndReportsNobodyListening() throws Exception {
        // A 1000-byte file under DCIM is the picture the picker's first list row is expected to
        // be.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[1000]);
        TransMidActivity mid = Robolectric.buildActivity(TransMidActivity.class).setup().get();
        mid.findViewById(R.id.ibOld).performClick();
        SendMiddleActivity middle = TestSupport.follow(mid, SendMiddleActivity.class);
        // The send screen opens with its same-network notice dialog showing.
        assertNotNull(inDialog("请在同一网络下传输数据"));

        middle.findViewById(R.id.ib_send_pic).performClick();
        // The picker is started for a result; the test builds it from that intent, picks row 0,
        // confirms by label and feeds its result code and intent back to the send screen.
        Intent pick = shadowOf(middle).getNextStartedActivityForResult().intent;
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, pick).setup().get();
        View pickerRoot = picker.getWindow().getDecorView();
        shadowOf((ListView) find(pickerRoot, ListView.class, null)).performItemClick(0);
        find(pickerRoot, TextView.class, "确定").performClick();
        shadowOf(middle).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent scan = shadowOf(middle).getNextStartedActivityForResult().intent;
        // Returning a picked picture makes the send screen start the scanner for an address.
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(middle).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("ipAddress", "127.0.0.1"));
        TestSupport.follow(middle, TransmissionActivity.class);
        TestSupport.waitFor(() -> inDialog("发送失败！请检查两台设备是否在同一网络下！") != null);
        // After the failure the stored send address is back to empty.
        assertEquals("", ThisUtils.sendAddress);
    }

    @Test
    public void scanGrantsCameraInSettingsThenReturnsOnlyIpv4() throws Exception {
        // The scanner starts without camera permission, so its empty view offers a button that
        // leads through a dialog to a settings screen started for a result.
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity scan = controller.get();
        QMUIEmptyView empty = scan.findViewById(R.id.empty_picker_media);
        find(empty, TextView.class, "去授权").performClick();
        inDialog("授权").performClick();
        Intent settings = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(App.getContext()).grantPermissions("android.permission.CAMERA");
        // Coming back from settings with the permission now granted hides the empty view, even
        // though the result code is RESULT_CANCELED.
        shadowOf(scan).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(empty.isShowing());
        // A second return replaces the scanner and releases the first one
        Object first = field(scan, "mCameraScan");
        shadowOf(scan).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse((Boolean) field(first, "isAnalyze"));

        // Calling the registered callback directly takes the place of decoding a camera frame.
        Object cameraScan = field(scan, "mCameraScan");
        CameraScan.OnScanResultCallback callback =
                (CameraScan.OnScanResultCallback) field(cameraScan, "mOnScanResultCallback");
        assertTrue(callback.onScanResultCallback(new Result("127.0.0.256", null, null, null)));
        assertEquals("未识别的设备！", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        // A valid IPv4 address finishes the screen with RESULT_OK and the address in the ipAddress
        // extra.
        assertTrue(callback.onScanResultCallback(new Result("127.0.0.2", null, null, null)));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("127.0.0.2", shadowOf(scan).getResultIntent().getStringExtra("ipAddress"));
        // Destroying the activity must stop analysis on the current scanner too.
        controller.destroy();
        assertFalse((Boolean) field(cameraScan, "isAnalyze"));
    }

    /** A system that refuses the hidden hotspot lookup still opens the send screen, with the advice. */
    @Test
    @Config(shadows = RefusingWifiManager.class)
    public void sendScreenOpensWhenHotspotLookupIsRefused() {
        // With the shadow below throwing SecurityException from isWifiApEnabled, the old-phone
        // button must still reach the send screen and its notice dialog.
        TransMidActivity mid = Robolectric.buildActivity(TransMidActivity.class).setup().get();
        mid.findViewById(R.id.ibOld).performClick();
        TestSupport.follow(mid, SendMiddleActivity.class);
        assertNotNull(inDialog("请在同一网络下传输数据"));
    }

    /**
     * Robolectric shadow of WifiManager that overrides only isWifiApEnabled and keeps the rest of
     * ShadowWifiManager's behaviour.
     */
    @Implements(WifiManager.class)
    public static class RefusingWifiManager extends ShadowWifiManager {
        @Implementation
        protected boolean isWifiApEnabled() {
            throw new SecurityException("hidden API");
        }
    }

    /**
     * Reads a field declared on the object's own runtime class, so inherited fields are not found;
     * setAccessible lets private fields be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }


}
