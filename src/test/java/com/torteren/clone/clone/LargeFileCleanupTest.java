/*
 * Drives the large-file cleanup screen end to end under Robolectric. It creates two files on
 * either side of the 20 MiB cut-off and waits until the list fills, then checks the listed path
 * and size text. It then opens a row's detail sheet, checks the row, and deletes it through the
 * confirmation dialog. TestSupport resets the app's statics first, and its waitFor pumps the main
 * looper while the test waits.
 */
package com.torteren.clone.clone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torteren.clone.clone.activity.LargeFileCleanupActivity;
import com.torteren.clone.clone.adapter.LargeFileAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class LargeFileCleanupTest {
    @Test
    public void listsFilesFrom20MiBAndDeletesTheChecked() throws Exception {
        TestSupport.resetStatics();
        // The activity is set up with all-files access already granted, so the test starts from
        // the permitted state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        // 21 MiB and 19 MiB sit just above and below the 20 MiB threshold named by the test, so
        // only big.bin is expected in the list.
        File big = sized(new File(dir, "big.bin"), 21);
        File small = sized(new File(dir, "small.bin"), 19);

        LargeFileCleanupActivity activity = Robolectric.buildActivity(LargeFileCleanupActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler_large_file);
        LargeFileAdapter adapter = (LargeFileAdapter) recycler.getAdapter();
        TestSupport.waitFor(() -> adapter.getItemCount() > 0);
        assertEquals(1, adapter.getItemCount()); // small.bin is not listed
        assertEquals(big.getAbsolutePath(), adapter.getData().get(0).getPath());
        // The byte count 21 * 1024 * 1024 must be shown as 21.0 with one decimal place and an MB
        // suffix.
        assertEquals("21.0 MB", adapter.getData().get(0).getSize());

        // Idling lets the RecyclerView lay out its rows, so the view holder for position 0 can be
        // looked up.
        shadowOf(getMainLooper()).idle();
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertTrue(((TextView) sheet.findViewById(R.id.tv_path)).getText().toString().contains(big.getAbsolutePath()));
        // The sheet is closed through its own button before the row's check box is used.
        sheet.findViewById(R.id.tv_know).performClick();

        row.findViewById(R.id.qib_item).performClick();
        // Checking the only row must also select the select-all control, because every listed item
        // is now checked.
        assertTrue(activity.findViewById(R.id.qtv_all_check).isSelected());
        activity.findViewById(R.id.qib_delete).performClick();
        shadowOf(getMainLooper()).idle();
        // inDialog searches the latest dialog's view tree for a TextView with exactly this text,
        // so the confirmation is pressed by its label rather than by an id.
        TestSupport.inDialog("确定").performClick();
        TestSupport.waitFor(() -> adapter.getItemCount() == 0);
        // Only the checked file is removed; the 19 MiB file was never listed, so it must still be
        // on disk.
        assertFalse(big.exists());
        assertTrue(small.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_large_file).getVisibility());
    }

    /**
     * Sets the length with RandomAccessFile instead of writing content, and the long literal keeps
     * mib * 1024 * 1024 from overflowing int at 2048 MiB or more.
     */
    private static File sized(File file, int mib) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(mib * 1024L * 1024L);
        }
        return file;
    }
}
