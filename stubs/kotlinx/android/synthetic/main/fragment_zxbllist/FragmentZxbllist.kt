// Stand-in for the accessors that the kotlin-android-extensions plugin (not available for Kotlin 2)
// made from res/layout/fragment_zxbllist.xml: one property per view id the code uses.
package kotlinx.android.synthetic.main.fragment_zxbllist

import android.widget.Button
import androidx.fragment.app.Fragment
import com.data.cfdbl.R

val Fragment.btnSc: Button get() = requireView().findViewById(R.id.btnSc)
val Fragment.btnTj: Button get() = requireView().findViewById(R.id.btnTj)
val Fragment.btnSx: Button get() = requireView().findViewById(R.id.btnSx)
val Fragment.btnClose: Button get() = requireView().findViewById(R.id.btnClose)
