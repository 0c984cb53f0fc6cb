// Stand-in for the accessors that the kotlin-android-extensions plugin (not available for Kotlin 2)
// made from res/layout/fragment_zxtlb.xml: one property per view id the code uses.
package kotlinx.android.synthetic.main.fragment_zxtlb

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import com.data.cfdbl.R

/**
 * Each read searches anew and throws when the fragment has no view; the plugin's accessors cache
 * views and give null then.
 */
val Fragment.txtWlbm: AppCompatAutoCompleteTextView get() = requireView().findViewById(R.id.txtWlbm)
val Fragment.btnCx: Button get() = requireView().findViewById(R.id.btnCx)
val Fragment.btnScan: Button get() = requireView().findViewById(R.id.btnScan)
val Fragment.lblWlms: TextView get() = requireView().findViewById(R.id.lblWlms)
val Fragment.TableCxwl: LinearLayout get() = requireView().findViewById(R.id.TableCxwl)
val Fragment.txtTlsl: AppCompatAutoCompleteTextView get() = requireView().findViewById(R.id.txtTlsl)
val Fragment.btnAdd: Button get() = requireView().findViewById(R.id.btnAdd)
val Fragment.btnMinus: Button get() = requireView().findViewById(R.id.btnMinus)
val Fragment.btnTl: Button get() = requireView().findViewById(R.id.btnTl)
val Fragment.TableTl: LinearLayout get() = requireView().findViewById(R.id.TableTl)
val Fragment.btnSc: Button get() = requireView().findViewById(R.id.btnSc)
val Fragment.btnTj: Button get() = requireView().findViewById(R.id.btnTj)
val Fragment.btnClose: Button get() = requireView().findViewById(R.id.btnClose)
