// View properties of layout activity_all_file, looked up on the activity (the synthetic-view plugin's job).
package kotlinx.android.synthetic.main.activity_all_file

import android.app.Activity
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torteren.clone.clone.R

/**
 * Each property calls findViewById on every read and returns the view with that id from the
 * activity's current content view. Nothing is cached, so each read searches the view tree as it is
 * at that moment.
 */
val Activity.rl_home_title: View get() = findViewById(R.id.rl_home_title)
/**
 * rl_home_title_ is its own id, separate from rl_home_title; the trailing underscore is part of
 * the resource name.
 */
val Activity.rl_home_title_: View get() = findViewById(R.id.rl_home_title_)
val Activity.iv_home_sort: View get() = findViewById(R.id.iv_home_sort)
val Activity.tv_home_back: View get() = findViewById(R.id.tv_home_back)
/**
 * The type argument of findViewById comes from the declared property type. If the view with this
 * id is not a TextView, the read throws ClassCastException.
 */
val Activity.tv_home_check: TextView get() = findViewById(R.id.tv_home_check)
val Activity.tv_home_folder: TextView get() = findViewById(R.id.tv_home_folder)
val Activity.recycler_home: RecyclerView get() = findViewById(R.id.recycler_home)
val Activity.tv_home_empty: View get() = findViewById(R.id.tv_home_empty)
val Activity.ll_home_file_op: View get() = findViewById(R.id.ll_home_file_op)
val Activity.iv_home_file_compress: View get() = findViewById(R.id.iv_home_file_compress)
val Activity.iv_home_file_delete: View get() = findViewById(R.id.iv_home_file_delete)
