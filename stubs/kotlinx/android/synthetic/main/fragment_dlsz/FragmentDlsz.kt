// Stand-in for the accessors that the kotlin-android-extensions plugin (not available for Kotlin 2)
// made from res/layout/fragment_dlsz.xml: one property per view id the code uses.
package kotlinx.android.synthetic.main.fragment_dlsz

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import com.data.cfdbl.R

val Fragment.txtPrint: AppCompatAutoCompleteTextView get() = requireView().findViewById(R.id.txtPrint)
val Fragment.txtBlck: AppCompatAutoCompleteTextView get() = requireView().findViewById(R.id.txtBlck)
val Fragment.txtMaximo: AppCompatAutoCompleteTextView get() = requireView().findViewById(R.id.txtMaximo)
val Fragment.txtSap: AppCompatAutoCompleteTextView get() = requireView().findViewById(R.id.txtSap)
