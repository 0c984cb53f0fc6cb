/*
 * Shared Robolectric helpers for the cfdbl tests. init prepares the application and its
 * permissions, and startToMain walks the start screen into MainActivity. The remaining functions
 * click, type, and look up destinations, fragments and table rows. Every action ends with idle,
 * which runs 50 ms of shadow main-looper time so the screen has reacted before the next assertion.
 */
package com.data.cfdbl

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.data.cfdbl.utils.SPUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Starts the cfdbl part as YDYApp does (DataAsyncApplication.init) and drives its screens. */
object Cfdbl {
    val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * A new SPUtils is built on each access, over the current test application.
     */
    val sp get() = SPUtils(app)
    val PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

    fun init(grant: Boolean = true) {
        DataAsyncApplication.init(app)
        // Passing grant = false leaves the four permissions ungranted.
        if (grant) shadowOf(app).grantPermissions(*PERMISSIONS)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** StartActivity as a native:// applet link opens it, then the MainActivity it hands over to. */
    fun startToMain(): MainActivity {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // If setup left a dialog showing, it is answered with agreePermission before waiting for
        // the handoff.
        if (ShadowDialog.getLatestDialog()?.isShowing == true) click(ShadowDialog.getLatestDialog(), R.id.agreePermission)
        idle()
        // Polls the shadow every 10 ms, for up to 5 seconds of wall time, for the activity
        // StartActivity starts. The intent found, if any, is what MainActivity is built with.
        val deadline = System.currentTimeMillis() + 5000
        var next = shadowOf(start).nextStartedActivity
        while (next == null && System.currentTimeMillis() < deadline) { Thread.sleep(10); next = shadowOf(start).nextStartedActivity }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { idle() }
    }

    fun nav(a: Activity): NavController = a.findNavController(R.id.nav_host_fragment)

    fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }
    fun click(d: Dialog, id: Int) { d.findViewById<View>(id).performClick(); idle() }

    /** Presses the dialog button the code labels "sure" (BUTTON_NEGATIVE) on the latest AlertDialog. */
    fun sure() {
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
    }

    /**
     * Throws when the graph has no current destination.
     */
    fun dest(a: Activity) = nav(a).currentDestination!!.id

    /** The shown fragment of type T, searched through the nav host and the ViewPager2 pages. */
    inline fun <reified T : Fragment> frag(a: FragmentActivity): T = find(a.supportFragmentManager, T::class.java)!!

    /**
     * Searches depth first, in fragment manager order. A fragment of the right type that has no
     * view is not returned, but its children are still searched, so a matching page that is not
     * yet created is passed over.
     */
    fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? = fm.fragments.firstNotNullOfOrNull { f ->
        if (type.isInstance(f) && f.view != null) type.cast(f) else find(f.childFragmentManager, type)
    }

    fun <V : View> Fragment.v(id: Int): V = requireView().findViewById(id)

    fun type(f: Fragment, id: Int, text: String) {
        val field = f.v<EditText>(id)
        // Focus comes before the text so the change lands in the focused field, as it would with
        // typing.
        field.requestFocus()
        field.setText(text)
        idle()
    }

    fun click(f: Fragment, id: Int) { f.v<View>(id).performClick(); idle() }

    /** Table rows drawn into a LockTableView container, header first. */
    fun rows(f: Fragment, id: Int): ViewGroup = (f.v<ViewGroup>(id).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
}
