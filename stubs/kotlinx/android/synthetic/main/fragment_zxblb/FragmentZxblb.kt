// Stand-in for the accessors that the kotlin-android-extensions plugin (not available for Kotlin 2)
// made from res/layout/fragment_zxblb.xml: one property per view id the code uses.
package kotlinx.android.synthetic.main.fragment_zxblb

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import com.data.cfdbl.R

val Fragment.txtWlbm: AppCompatAutoCompleteTextView get() = requireView().findViewById(R.id.txtWlbm)
val Fragment.lblWlms: TextView get() = requireView().findViewById(R.id.lblWlms)
val Fragment.txtBlsl: AppCompatAutoCompleteTextView get() = requireView().findViewById(R.id.txtBlsl)
val Fragment.btnSc: Button get() = requireView().findViewById(R.id.btnSc)
val Fragment.btnTj: Button get() = requireView().findViewById(R.id.btnTj)
val Fragment.btnClose: Button get() = requireView().findViewById(R.id.btnClose)
