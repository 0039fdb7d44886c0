// The view properties that kotlin-android-extensions would make for fragment_sub_one (that
// compiler plugin can't run under Maven): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_sub_one

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import tai.mengzhu.circle.R

/**
 * Each read repeats the lookup in the activity's current content. The non-null types make a
 * missing id throw instead of yielding null.
 */
val Activity.back: View get() = findViewById(R.id.back)
val Activity.vvp_main1: ViewPager get() = findViewById(R.id.vvp_main1)
