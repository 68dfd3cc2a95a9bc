/*
 * Drives AllFileActivity over files written to Robolectric's external storage directory, checking
 * the list through the adapter's data rather than the drawn rows. The first test enters a folder,
 * renames, zips a selection, unzips two archives, then uses back to leave. The second covers
 * renames from the long-press popup. Each test sets the activity field before calling the helpers
 * rename, row, names and adapter, because they all read it.
 */
package com.torteren.clone.clone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torteren.clone.clone.TestSupport.dialog;
import static com.torteren.clone.clone.TestSupport.find;
import static com.torteren.clone.clone.TestSupport.inDialog;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.clone.clone.activity.AllFileActivity;
import com.torteren.clone.clone.adapter.HomeFileAdapter;
import com.torteren.clone.clone.entity.HomeFileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AllFileTest {
    private AllFileActivity activity;

    @Test
    public void browseRenameZipAndUnzip() throws Exception {
        TestSupport.resetStatics();
        File root = Environment.getExternalStorageDirectory();
        File box = new File(root, "box");
        box.mkdirs();
        // The list has to hide both this Android folder and the dot file, so the root shows only
        // box and notes.txt.
        new File(root, "Android").mkdirs();
        Files.writeString(new File(root, ".hidden").toPath(), "x");
        Files.writeString(new File(root, "notes.txt").toPath(), "n");
        Files.writeString(new File(box, "a.txt").toPath(), "hello");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(box, "B.ZIP")))) {
            out.putNextEntry(new ZipEntry("c.txt"));
            out.write("upper".getBytes());
        }

        activity = Robolectric.buildActivity(AllFileActivity.class).setup().get();
        assertEquals(List.of("box", "notes.txt"), names());
        // A folder row's count is its number of entries with 项 appended: box holds a.txt and
        // B.ZIP, so it shows 2项.
        assertEquals("2项", adapter().getData().get(0).getCount());

        row("box").performClick();
        TextView folder = activity.findViewById(R.id.tv_home_folder);
        // Inside a subfolder the title is 返回上一级, a newline and the folder's absolute path. At the
        // root it is the bare path, as checked after back.
        assertEquals("返回上一级\n" + box.getAbsolutePath(), folder.getText().toString());
        // Plain code-point order would put B.ZIP before a.txt. The expected order matches a
        // case-insensitive sort, which also puts b.txt before B.ZIP below.
        assertEquals(List.of("a.txt", "B.ZIP"), names());

        // The name operation keeps the suffix: a.txt given b becomes b.txt.
        rename("a.txt", R.id.iv_file_update_name, "b");
        assertFalse(new File(box, "a.txt").exists());
        assertEquals(List.of("b.txt", "B.ZIP"), names());

        // select b.txt, zip it into this folder (ads are off), then unzip the archive
        activity.findViewById(R.id.tv_home_check).performClick();
        row("b.txt").performClick();
        activity.findViewById(R.id.iv_home_file_compress).performClick();
        TestSupport.waitFor(() -> names().size() == 3);
        // The new archive is expected to sort first among the three entries.
        String zip = names().get(0);
        assertTrue(zip.endsWith(".zip"));
        row(zip).performClick();
        inDialog("是").performClick();
        // Drops the four characters of .zip, so an archive x.zip should unpack into a folder x
        // holding b.txt.
        String unzipped = zip.substring(0, zip.length() - 4);
        TestSupport.waitFor(() -> names().contains(unzipped));
        assertEquals("hello", Files.readString(new File(box, unzipped + "/b.txt").toPath()));
        // B.ZIP, with its uppercase suffix, gets the same 是 prompt and unpacks into folder B with
        // c.txt inside.
        row("B.ZIP").performClick();
        inDialog("是").performClick();
        TestSupport.waitFor(() -> names().contains("B"));
        assertEquals("upper", Files.readString(new File(box, "B/c.txt").toPath()));

        // system back goes up one level, and at the root closes the screen
        activity.onBackPressed();
        assertEquals(root.getAbsolutePath(), folder.getText().toString());
        assertEquals(List.of("box", "notes.txt"), names());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * A long press opens the operations and does not enter the folder; renaming a folder adds no
     * dot; a new suffix changes how the file opens; the title shows the new path.
     */
    @Test
    public void renameUpdatesTheRow() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "dir").mkdirs();
        Files.writeString(new File(root, "c.txt").toPath(), "t");
        activity = Robolectric.buildActivity(AllFileActivity.class).setup().get();
        rename("dir", R.id.iv_file_update_name, "new");
        // After renaming the long-pressed folder the title still shows the root, so the long press
        // did not enter the folder.
        assertEquals(root.getAbsolutePath(),
                ((TextView) activity.findViewById(R.id.tv_home_folder)).getText().toString());
        // The suffix operation replaces only the suffix: c.txt given zip becomes c.zip.
        rename("c.txt", R.id.iv_file_update_suffix, "zip");
        assertEquals(List.of("c.zip", "new"), names());
        row("c.zip").performClick();
        // A .zip row starts no activity and instead shows the 是 prompt, the same prompt used to
        // unzip above.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(inDialog("是"));
        row("new").performClick();
        assertEquals("返回上一级\n" + new File(root, "new"),
                ((TextView) activity.findViewById(R.id.tv_home_folder)).getText().toString());
    }

    /**
     * Simulates a long press: ACTION_DOWN, then the main looper advances one second so the
     * long-press callback fires, then ACTION_UP with the same down time. The popup the press shows
     * supplies the op button. The dialog that button opens takes the new text, and 确定 confirms it.
     */
    private void rename(String name, int op, String text) {
        View row = row(name);
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
        // getLatestPopupWindow is null if the long press showed no popup, and the chained call
        // then fails here.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(op).performClick();
        find(dialog(), EditText.class, null).setText(text);
        inDialog("确定").performClick();
    }

    private HomeFileAdapter adapter() {
        return (HomeFileAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_home)).getAdapter();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (HomeFileModel m : adapter().getData()) names.add(m.getFileName());
        return names;
    }

    /**
     * Scrolls to the row and drains the looper so it gets laid out.
     * findViewHolderForAdapterPosition returns null for an unbound position, so the name has to be
     * in the list.
     */
    private View row(String name) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_home);
        recycler.scrollToPosition(names().indexOf(name));
        shadowOf(getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(names().indexOf(name)).itemView;
    }


}
