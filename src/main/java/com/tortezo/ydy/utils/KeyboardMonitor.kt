/*
 * Measures the soft keyboard's height with an invisible popup window and reports each change to
 * registered listeners. The popup resizes for input, so each global layout of its root view
 * compares the window's visible bottom with the largest bottom seen since the last rotation; the
 * difference is the keyboard height. An orientation listener clears that maximum when the device
 * turns to another quarter. init must be called to show the popup, and dismiss stops orientation
 * tracking.
 */
package com.tortezo.ydy.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.PopupWindow

// Zero-width, full-height popup whose visible frame shrinks when the soft keyboard opens.
class KeyboardMonitor(private val mActivity: Activity) : PopupWindow(mActivity) {
  private val rootView = View(mActivity)
  private var mKeyboardHeight = 0
  /**
   * Largest visible-frame bottom seen since the last rotation reset. The keyboard height is
   * measured down from it.
   */
  private var heightMax = 0

  private var mOrientation = 0

  private var navInfo: NavInfo? = null

  private val keyboardEventListeners = mutableListOf<(Int) -> Unit>()

  private val mOrientationListener: OrientationEventListener =
    object : OrientationEventListener(mActivity) {
      override fun onOrientationChanged(orientation: Int) {
        // A change of the nearest quarter turn resets the stored maximum, so the next layout after
        // rotating is taken as keyboard closed.
        if (orientation == ORIENTATION_UNKNOWN) return
        // Rounds to the nearest quarter turn: 44 gives 0, 45 gives 1, and 315 gives 4 % 4 = 0.
        val quadrant = ((orientation + 45) / 90) % 4
        if (mOrientation != quadrant) {
          mKeyboardHeight = 0
          heightMax = 0
          mOrientation = quadrant
        }
      }
    }

  init {
    contentView = rootView
    setBackgroundDrawable(
      ColorDrawable(
        0
      )
    )

    width = 0
    height = LinearLayout.LayoutParams.MATCH_PARENT

    softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    inputMethodMode = INPUT_METHOD_NEEDED

    mOrientationListener.enable()

    rootView.viewTreeObserver.addOnGlobalLayoutListener {
      debugLog("mOrientation: $mOrientation, current orientation: ${mActivity.requestedOrientation}")

      if (navInfo == null) {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        // Measured once, on the first layout. A root bottom that differs from the visible frame's
        // bottom is taken to mean a navigation bar is present.
        val deviceHasNotchInScreen = rootView.bottom != r.bottom
        navInfo = NavInfo(
          hasNavBar = deviceHasNotchInScreen,
          navBarHeight = if (deviceHasNotchInScreen) UI.getNavBarHeight(mActivity) else 0
        )
      }

      raiseKeyboardChangeEvent(getKeyboardHeight(mActivity, rootView))
    }
  }

  fun init(): KeyboardMonitor {
    if (!isShowing) {
      mOrientationListener.enable()
      val decor: View = mActivity.window.decorView
      // Posted so the popup is shown after the decor view is attached. Calling init again while
      // the popup is showing does nothing.
      decor.post(Runnable { showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0) })
    }
    return this
  }

  private fun getKeyboardHeight(activity: Activity, view: View): Int {
    val r = Rect()
    rootView.getWindowVisibleDisplayFrame(r)
    // For example, a first layout with bottom 2200 sets the maximum and gives 0. A later bottom of
    // 1400, with the keyboard open, gives 800.
    if (r.bottom > heightMax) {
      heightMax = r.bottom
    }
    mKeyboardHeight = heightMax - r.bottom
    return mKeyboardHeight
  }

  val keyboardHeight: Int
    get() = mKeyboardHeight

  override fun dismiss() {
    mOrientationListener.disable()
    super.dismiss()
  }

  fun addKeyboardChangeEventListener(cb: (Int) -> Unit) {
    synchronized(keyboardEventListeners) {
      // A listener already present (the same lambda instance) is ignored. A new one is called at
      // once with the current height.
      if (!keyboardEventListeners.contains(cb)) {
        keyboardEventListeners.add(cb)
        cb(keyboardHeight)
      }
    }
  }

  fun removeKeyboardChangeEventListener(cb: (Int) -> Unit) {
    synchronized(keyboardEventListeners) {
      keyboardEventListeners.remove(cb)
    }
  }

  private fun raiseKeyboardChangeEvent(newHeight: Int) {
    // The popup's height field also holds the last reported value. It starts as MATCH_PARENT (-1),
    // so the first layout always notifies, even for a height of 0.
    if (height == newHeight) return
    height = newHeight
    debugLog("keyboard height: $height")
    for (cb in keyboardEventListeners) {
      cb(height)
    }
  }

  companion object {
    fun showSoftInput(activity: Activity) {
      val inputMethodManager: InputMethodManager? =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
      inputMethodManager?.showSoftInput(
        activity.window.decorView,
        0
      )
    }

    fun hideSoftInput(activity: Activity) {
      val inputMethodManager: InputMethodManager? = activity.getSystemService(
        Context.INPUT_METHOD_SERVICE
      ) as? InputMethodManager
      inputMethodManager?.hideSoftInputFromWindow(
        activity.window.decorView.windowToken, 0
      )
    }
  }
}
