// Stand-in for the accessors that the kotlin-android-extensions plugin (not available for Kotlin 2)
// made from res/layout/fragment_dlyh.xml: one property per view id the code uses.
package kotlinx.android.synthetic.main.fragment_dlyh

import android.widget.EditText
import androidx.fragment.app.Fragment
import com.data.cfdbl.R

val Fragment.txtUser: EditText get() = requireView().findViewById(R.id.txtUser)
val Fragment.txtPass: EditText get() = requireView().findViewById(R.id.txtPass)
