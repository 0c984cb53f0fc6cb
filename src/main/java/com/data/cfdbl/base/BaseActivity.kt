/*
 * Sets up each screen that extends it with a white window, a transparent navigation bar and a
 * custom title bar placed in the support action bar. Subclasses supply the layout id and finish
 * setup in the no-argument onCreate, which runs after the content and title bar exist. The other
 * helpers look up the title views by id on each call.
 */
package com.data.cfdbl.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import com.data.cfdbl.R

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // Alpha is zero in this ARGB value, so the navigation bar is fully transparent.
        this.window.navigationBarColor = 0x00000000
        setContentView(getLayoutResId())
        setUpTitleBar()
        // Runs last so subclass code can already find its own views and the title views.
        onCreate()
    }

    abstract fun getLayoutResId(): Int
    abstract fun onCreate()

    private var titleView: View? = null

    private fun setUpTitleBar() {
        // Inflated with no parent and then handed to the action bar, which sizes it to fill the
        // bar.
        titleView = layoutInflater.inflate(R.layout.customer_titler, null)
        supportActionBar?.apply {
            displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
            setDisplayShowCustomEnabled(true)
            setCustomView(titleView, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
            elevation = 0f
        }
        // Found through the window, which holds these views only after setCustomView has attached
        // them, so this step requires a support action bar.
        val title: TextView = findViewById(R.id.titlePage)
        title.text = getTitle()
        val back: ImageView = findViewById(R.id.titleBack)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    /**
     * Skips super, so getTitle() keeps returning the Activity's own title. Called before the title
     * bar exists, the null lookup makes it do nothing.
     */
    override fun setTitle(title: CharSequence?) {
        val tv: TextView? = findViewById(R.id.titlePage)
        tv?.text = title
    }

    fun isShowBack(isShowBack: Boolean) {
        val back: ImageView = findViewById(R.id.titleBack)
        back.visibility = if (isShowBack)View.VISIBLE else View.GONE
    }

    fun setRightImage(@DrawableRes resId: Int) {
        val rightImg: ImageView = findViewById(R.id.titleRightImg)
        // A resId of 0 hides the icon and keeps the old drawable. Any other id shows the icon and
        // loads that drawable.
        rightImg.visibility = if (resId == 0) View.GONE else View.VISIBLE
        if (resId != 0) {
            rightImg.setImageResource(resId)
        }
    }

    open fun setRightImageClick(onClickListener: View.OnClickListener) {
        val rightImg: ImageView = findViewById(R.id.titleRightImg)
        rightImg.setOnClickListener(onClickListener)
    }

    open fun hindActionBar() {
        supportActionBar?.hide()
    }

    open fun showActionBar() {
        supportActionBar?.show()
    }

    fun hintSoftInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }
}
