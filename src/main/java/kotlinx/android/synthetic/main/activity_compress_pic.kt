// View properties of layout activity_compress_pic, looked up on the activity (the synthetic-view plugin's job).
package kotlinx.android.synthetic.main.activity_compress_pic

import android.app.Activity
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.torteren.clone.clone.R

/**
 * Each access calls findViewById again. topBar, sb_pixel, tv_pixel, sb_quality, tv_quality and
 * qib_save are declared with the same names and ids in activity_compress_vid's package, so
 * star-importing both packages into one file makes those names ambiguous.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
/**
 * Typed as ViewPager2 so callers can page it directly; CompressTest does this with setCurrentItem.
 */
val Activity.vp2_compress_pic: ViewPager2 get() = findViewById(R.id.vp2_compress_pic)
val Activity.tv_compress_pic_index: TextView get() = findViewById(R.id.tv_compress_pic_index)
val Activity.tv_compress_pic_info: TextView get() = findViewById(R.id.tv_compress_pic_info)
/**
 * Pairs with tv_pixel, as sb_quality pairs with tv_quality. CompressTest reads tv_pixel as a
 * percentage such as 50%.
 */
val Activity.sb_pixel: SeekBar get() = findViewById(R.id.sb_pixel)
val Activity.tv_pixel: TextView get() = findViewById(R.id.tv_pixel)
val Activity.sb_quality: SeekBar get() = findViewById(R.id.sb_quality)
val Activity.tv_quality: TextView get() = findViewById(R.id.tv_quality)
/**
 * Only the group is exposed. CompressTest clicks rb_format2 inside it before saving and then
 * expects .webp files.
 */
val Activity.rg_format: RadioGroup get() = findViewById(R.id.rg_format)
val Activity.qib_save: View get() = findViewById(R.id.qib_save)
