// View properties of layout activity_transmission, looked up on the activity (the synthetic-view plugin's job).
package kotlinx.android.synthetic.main.activity_transmission

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.torteren.clone.clone.R

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.recycler_transmission: RecyclerView get() = findViewById(R.id.recycler_transmission)
