// Stand-in for the accessors that the kotlin-android-extensions plugin (not available for Kotlin 2)
// made from res/layout/fragment_cx.xml: one property per view id the code uses.
package kotlinx.android.synthetic.main.fragment_cx.view

import android.view.View
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.data.cfdbl.R

val View.txtWlbm: AppCompatAutoCompleteTextView get() = findViewById(R.id.txtWlbm)
val View.txtBlr: AppCompatAutoCompleteTextView get() = findViewById(R.id.txtBlr)
