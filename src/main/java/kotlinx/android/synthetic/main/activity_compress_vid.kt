// View properties of layout activity_compress_vid, looked up on the activity (the synthetic-view plugin's job).
package kotlinx.android.synthetic.main.activity_compress_vid

import android.app.Activity
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.torteren.clone.clone.R

/**
 * Each access calls findViewById again. This layout reuses topBar and the pixel, quality and save
 * ids of activity_compress_pic, so both screens' controls answer to the same ids.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
/**
 * The preview that CompressTest starts and stops through ib_play, checking isPlaying after each
 * click.
 */
val Activity.video_view: VideoView get() = findViewById(R.id.video_view)
/**
 * ib_play is typed ImageView, while qib_save is a plain View.
 */
val Activity.ib_play: ImageView get() = findViewById(R.id.ib_play)
val Activity.sb_video: SeekBar get() = findViewById(R.id.sb_video)
val Activity.tv_video_time_start: TextView get() = findViewById(R.id.tv_video_time_start)
val Activity.tv_video_time_end: TextView get() = findViewById(R.id.tv_video_time_end)
val Activity.tv_compress_vid_info: TextView get() = findViewById(R.id.tv_compress_vid_info)
/**
 * Holds one row per picked video. CompressTest reads each row's tv_item2 for that video's status
 * after compression.
 */
val Activity.recycler_compress_vid: RecyclerView get() = findViewById(R.id.recycler_compress_vid)
/**
 * In CompressTest, setting this to 15 shows 25% in tv_pixel and turns 320x240 input into 80x60
 * output.
 */
val Activity.sb_pixel: SeekBar get() = findViewById(R.id.sb_pixel)
val Activity.tv_pixel: TextView get() = findViewById(R.id.tv_pixel)
val Activity.sb_quality: SeekBar get() = findViewById(R.id.sb_quality)
val Activity.tv_quality: TextView get() = findViewById(R.id.tv_quality)
val Activity.qib_save: View get() = findViewById(R.id.qib_save)
