// View properties of layout activity_large_file_cleanup, looked up on the activity (the synthetic-view plugin's job).
package kotlinx.android.synthetic.main.activity_large_file_cleanup

import android.app.Activity
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.torteren.clone.clone.R

/**
 * Each access calls findViewById on the current content view. topBar here is its own declaration
 * with the same id as in the compress packages.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.recycler_large_file: RecyclerView get() = findViewById(R.id.recycler_large_file)
/**
 * A QMUIEmptyView kept beside recycler_large_file, which holds the list itself.
 */
val Activity.empty_large_file: QMUIEmptyView get() = findViewById(R.id.empty_large_file)
/**
 * Typed TextView so its label can be read or set; qib_delete is only a View.
 */
val Activity.qtv_all_check: TextView get() = findViewById(R.id.qtv_all_check)
val Activity.qib_delete: View get() = findViewById(R.id.qib_delete)
