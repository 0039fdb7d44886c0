// The view properties that kotlin-android-extensions would make for activity_local_audio (that
// compiler plugin can't run under Maven): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_local_audio

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import tai.mengzhu.circle.R

/**
 * Each getter runs findViewById on every read, so no view is cached. The declared types are
 * non-null, so an id missing from the activity's current content makes the read throw instead of
 * returning null.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.recycler_audio: RecyclerView get() = findViewById(R.id.recycler_audio)
val Activity.empty: QMUIEmptyView get() = findViewById(R.id.empty)
val Activity.binTop: FrameLayout get() = findViewById(R.id.binTop)
val Activity.binBot: FrameLayout get() = findViewById(R.id.binBot)
