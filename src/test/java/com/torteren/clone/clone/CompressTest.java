/*
 * Runs both compression flows end to end. pick starts MainActivity and clicks a compress button.
 * It builds the picker from the intent that click started and feeds the picker's result back
 * before following to the compress screen. The picture test writes two blank PNGs, saves them as
 * WebP at the default scale and checks their dimensions. The video test makes clips with a host
 * ffmpeg binary, adds a broken file, then checks each row's status, the summary dialog and the
 * output sizes.
 */
package com.torteren.clone.clone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torteren.clone.clone.TestSupport.inDialog;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torteren.clone.clone.activity.CompressPicActivity;
import com.torteren.clone.clone.activity.CompressVidActivity;
import com.quexin.pickmedialib.PickerMediaActivity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Picture and video compression: Tab2Frament's buttons, the picker, then the compress screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressTest {
    /**
     * Fixtures are written to the directory that Environment reports as external storage under
     * Robolectric.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /** Clicks the tab's button, checks every listed file in the picker and hands its result back. */
    private static <T extends Activity> T pick(int button, Class<T> next) {
        TestSupport.resetStatics();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One-element arrays let the waitFor lambdas store what they found, because a lambda may
        // only capture effectively final locals.
        View[] b = new View[1];
        TestSupport.waitFor(() -> (b[0] = main.findViewById(button)) != null);
        b[0].performClick();
        Intent[] request = new Intent[1];
        TestSupport.waitFor(() -> (request[0] = shadowOf(main).getNextStartedActivity()) != null);
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, request[0]).setup().get();
        // The picker's content root is expected to hold a ListView as child 0 and the confirm
        // control as child 1; a different structure breaks these casts.
        ViewGroup box = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) box.getChildAt(0);
        // Each call passes a null view, position i and id i.
        for (int i = 0; i < list.getCount(); i++) list.performItemClick(null, i, i);
        box.getChildAt(1).performClick();
        // Delivers the picker's result code and intent to MainActivity as its activity result.
        shadowOf(main).receiveResult(request[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return TestSupport.follow(main, next);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }


    /**
     * Writes a blank ARGB_8888 bitmap of w by h as a lossless PNG, so only the dimensions matter
     * to the assertions.
     */
    private void png(String name, int w, int h) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(root, name))) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void picturesScaledToWebp() throws Exception {
        png("a.png", 200, 100);
        png("b.png", 120, 80);
        CompressPicActivity pic = pick(R.id.img, CompressPicActivity.class);
        // Two pages for two files, starting on a.png, whose info begins with its size 200x100.
        assertEquals("1/2", text(pic, R.id.tv_compress_pic_index));
        assertTrue(text(pic, R.id.tv_compress_pic_info).startsWith("200x100"));
        // The system rebuilds the pages from saved state, and each still shows its picture
        ImageView page = Robolectric.buildActivity(CompressPicActivity.class, pic.getIntent()).setup()
                .recreate().get().findViewById(R.id.iv_item);
        TestSupport.waitFor(() -> page.getDrawable() != null);
        ((ViewPager2) pic.findViewById(R.id.vp2_compress_pic)).setCurrentItem(1, false);
        assertEquals("2/2", text(pic, R.id.tv_compress_pic_index));
        // tv_pixel shows 50% without any change to sb_pixel.
        assertEquals("50%", text(pic, R.id.tv_pixel));
        // rb_format2 gives the WebP output checked below by file suffix.
        pic.findViewById(R.id.rb_format2).performClick();

        // No storage permission: the save asks first, and 授权 opens the settings page.
        pic.findViewById(R.id.qib_save).performClick();
        inDialog("授权").performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(pic).getNextStartedActivity().getAction());
        shadowOf(pic.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pic.findViewById(R.id.qib_save).performClick();
        TestSupport.waitFor(pic::isFinishing);
        assertEquals("压缩完成~", ShadowToast.getTextOfLatestToast());

        // Exactly two files in the image output directory, one per picture.
        File[] out = new File(App.getContext().getImgPath()).listFiles();
        assertEquals(2, out.length);
        java.util.Set<String> sizes = new java.util.TreeSet<>();
        for (File f : out) {
            assertTrue(f.getName().endsWith(".webp"));
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), o);
            sizes.add(o.outWidth + "x" + o.outHeight);
        }
        // At 50% each side halves: 200x100 becomes 100x50 and 120x80 becomes 60x40. The TreeSet
        // sorts as strings, so 100x50 comes before 60x40 whatever order the files were listed in.
        assertEquals("[100x50, 60x40]", sizes.toString());
    }

    @Test
    public void videosOneByOneAndFailureCounted() throws Exception {
        // Needs an ffmpeg executable on the host PATH. Each run renders a one-second 320x240 test
        // pattern at 10 frames per second, discards its console output and must exit with 0.
        for (String name : new String[]{"1.mp4", "3.mp4"}) {
            Process p = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10",
                    "-t", "1", new File(root, name).getPath()).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            assertEquals(0, p.waitFor());
        }
        // A text file named 2.mp4 sits between the two good clips.
        Files.write(new File(root, "2.mp4").toPath(), "not a video".getBytes());
        // Granting the permission before saving skips the prompt that the picture test answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CompressVidActivity vid = pick(R.id.video, CompressVidActivity.class);
        VideoView preview = vid.findViewById(R.id.video_view);
        // The first click starts the preview and the second stops it.
        vid.findViewById(R.id.ib_play).performClick();
        assertTrue(preview.isPlaying());
        vid.findViewById(R.id.ib_play).performClick();
        assertFalse(preview.isPlaying());
        ((SeekBar) vid.findViewById(R.id.sb_pixel)).setProgress(15);
        // With 320x240 input, 25% gives the 80x60 outputs checked below.
        assertEquals("25%", text(vid, R.id.tv_pixel));
        vid.findViewById(R.id.qib_save).performClick();

        // Back while compressing asks first; 取消 keeps going.
        vid.onBackPressed();
        inDialog("取消").performClick();
        assertFalse(vid.isFinishing());
        // The summary counts two successes and one failure across the three picks.
        TestSupport.waitFor(() -> inDialog("压缩结束，2个压缩成功，1压缩失败!") != null);
        RecyclerView rows = vid.findViewById(R.id.recycler_compress_vid);
        // Expects rows in the order 1.mp4, 2.mp4, 3.mp4, so only the middle row reads 压缩失败！.
        String[] expected = {"压缩完成~", "压缩失败！", "压缩完成~"};
        for (int i = 0; i < 3; i++) {
            TextView status = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_item2);
            assertEquals(expected[i], status.getText().toString());
        }
        File[] out = new File(App.getContext().getVideoPath()).listFiles();
        // The failed file leaves no output, so only two files remain.
        assertEquals(2, out.length);
        for (File f : out) {
            String info = RxFFmpegInvoke.getInstance().getMediaInfo(f.getPath());
            // getMediaInfo returns a text summary, and the assertion message prints it when a size
            // is wrong.
            assertTrue(info, info.contains("width=80;") && info.contains("height=60;"));
        }
        // Closing the summary with 确定 finishes the screen.
        inDialog("确定").performClick();
        assertTrue(vid.isFinishing());
    }
}
