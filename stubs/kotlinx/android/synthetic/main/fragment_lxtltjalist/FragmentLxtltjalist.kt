// Stand-in for the accessors that the kotlin-android-extensions plugin (not available for Kotlin 2)
// made from res/layout/fragment_lxtltjalist.xml: one property per view id the code uses.
package kotlinx.android.synthetic.main.fragment_lxtltjalist

import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.data.cfdbl.R

val Fragment.TableCxlxtl: LinearLayout get() = requireView().findViewById(R.id.TableCxlxtl)
val Fragment.btnTj: Button get() = requireView().findViewById(R.id.btnTj)
val Fragment.btnSx: Button get() = requireView().findViewById(R.id.btnSx)
val Fragment.btnClose: Button get() = requireView().findViewById(R.id.btnClose)
