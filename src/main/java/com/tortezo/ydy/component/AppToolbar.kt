/*
 * Builds a toolbar row in code: a FrameLayout holding a horizontal LinearLayout with a back icon,
 * a one-line title that takes the leftover width, and one configurable right-hand icon. The first
 * init block creates and wires the child views, and the second runs the public property setters so
 * the stored colours and button states reach those views. Clicks go out through the two nullable
 * callbacks. The right-hand callback receives whichever type is set at click time. Window insets
 * add top padding for the status bar.
 */
package com.tortezo.ydy.component

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.utils.UI

class AppToolbar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var onNavButtonClicked: (() -> Unit)? = null
    /**
     * Receives the value of rightButton as it is when the click happens, so one listener can tell
     * ADD, SEARCH and the other types apart.
     */
    var onRightButtonClicked: ((type: RightButtonType) -> Unit)? = null
    private val mTextView = TextView(context)
    private val mLayout = LinearLayout(context)
    private var mHasNavButton: Boolean = false
    private var mNavButton = ImageView(context)
    private var mMoreButton = ImageView(context)
    private var mRightButtonType: RightButtonType = RightButtonType.NONE
    /**
     * Plain stores for the colours; the textColor and backColor setters copy them into the views.
     */
    private var mTextColor: Int = 0
    private var mBackColor: Int = 0

    constructor(context: Context) : this(context, null)

    init {
        mRightButtonType = RightButtonType.NONE
        // isInEditMode is true in the layout preview, where fixed black on white replaces the app
        // resource colours.
        mTextColor = if (isInEditMode) Color.BLACK else app.getColor(R.color.ydy_color_text)
        mBackColor = if (isInEditMode) Color.WHITE else app.getColor(R.color.ydy_color_back)

        mNavButton.apply {
            setImageResource(R.drawable.ydy_ic_baseline_arrow_back_24)
            setBackgroundResource(R.drawable.ydy_ripple_effect)
            setOnClickListener {
                onNavButtonClicked?.invoke()
            }
        }
        mMoreButton.apply {
            setBackgroundResource(R.drawable.ydy_ripple_effect)
            setOnClickListener {
                onRightButtonClicked?.invoke(mRightButtonType)
            }
        }

        mTextView.apply {
            val padding = UI.dp2px(context, 10f)
            setPadding(padding, 0, padding, 0)
            maxLines = 1
            setLines(1)
            textSize = 18f
            ellipsize = TextUtils.TruncateAt.END
            textAlignment = TEXT_ALIGNMENT_GRAVITY
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

        mLayout.apply {
            this.orientation = LinearLayout.HORIZONTAL
            minimumHeight = UI.dp2px(context, 54f)
            setVerticalGravity(Gravity.CENTER_VERTICAL)
            setPadding(UI.dp2px(context, 10f),0,UI.dp2px(context, 10f),0)

            val iconWidth = LinearLayout.LayoutParams.WRAP_CONTENT
            val iconHeight = LinearLayout.LayoutParams.WRAP_CONTENT
            addView(mNavButton, LinearLayout.LayoutParams(iconWidth, iconHeight));

            // Width 0 with weight 1 lets the title fill the space between the two icons, so a long
            // title is cut with an ellipsis instead of pushing the right icon out.
            val textWidth = 0
            val textHeight = LinearLayout.LayoutParams.WRAP_CONTENT
            val textParams = LinearLayout.LayoutParams(textWidth, textHeight)
            textParams.weight = 1F
            addView(mTextView, textParams);

            val moreWidth = LinearLayout.LayoutParams.WRAP_CONTENT
            val moreHeight = LinearLayout.LayoutParams.WRAP_CONTENT
            addView(mMoreButton, LinearLayout.LayoutParams(moreWidth, moreHeight));
        }

        addView(mLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // Default params, used when a parent adds the toolbar without supplying its own.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    var hasNavButton: Boolean
        get() = mHasNavButton
        set(value) {
            mHasNavButton = value
            // GONE rather than INVISIBLE, so the title moves to the left padding when there is no
            // back icon.
            mNavButton.visibility = if (mHasNavButton) View.VISIBLE else View.GONE
            mNavButton.isClickable = mHasNavButton
        }

    var rightButton: RightButtonType
        get() = mRightButtonType
        set(value) {
            mRightButtonType = value

            // NONE hides the icon and returns early, leaving the previous image in place until
            // another type is set.
            if (mRightButtonType == RightButtonType.NONE) {
                mMoreButton.visibility = View.GONE
                mMoreButton.isClickable = false
                return
            }

            when (mRightButtonType) {
                RightButtonType.ADD -> mMoreButton.setImageResource(R.drawable.ydy_ic_baseline_add_24)
                RightButtonType.ACCEPT -> mMoreButton.setImageResource(R.drawable.ydy_ic_baseline_check_24)
                RightButtonType.SEARCH -> mMoreButton.setImageResource(R.drawable.ydy_ic_baseline_search_24)
                RightButtonType.INFO -> mMoreButton.setImageResource(R.drawable.ydy_ic_baseline_info_24)
                RightButtonType.CLOSE -> mMoreButton.setImageResource(R.drawable.ydy_ic_baseline_close_24)
                RightButtonType.MENU -> mMoreButton.setImageResource(R.drawable.ydy_ic_baseline_more_vert_24)
                else -> {}
            }

            mMoreButton.visibility = View.VISIBLE
            mMoreButton.isClickable = true
        }

    var title: String
        get() = mTextView.text.toString()
        set(value) {
            mTextView.text = value
        }

    var textColor: Int
        get() = mTextColor
        set(value) {
            mTextColor = value
            mTextView.setTextColor(mTextColor)



            // Both icons are tinted with the title colour, so one call recolours the whole row.
            mNavButton.imageTintList = ColorStateList.valueOf(mTextColor)
            mMoreButton.imageTintList = ColorStateList.valueOf(mTextColor)
        }

    var backColor: Int
        get() = mBackColor
        set(value) {
            mBackColor = value
            setBackgroundColor(mBackColor)
        }

    /**
     * Runs after the property declarations above so their setters push the defaults into the
     * views. The back icon starts hidden because mHasNavButton is false, and the right icon starts
     * hidden as NONE. The colours from the first init block are also applied.
     */
    init {
        textColor = mTextColor
        hasNavButton = mHasNavButton
        rightButton = RightButtonType.NONE
        backColor = mBackColor
    }

    // Pads the toolbar below the status bar, falling back to 20dp when no inset is known
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        val statusBarTop: Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            insets?.getInsets(WindowInsets.Type.statusBars())?.top
        } else {
            @Suppress("DEPRECATION")
            insets?.systemWindowInsetTop
        }
        // When the insets or their top are missing, the fallback applies; a resolved top of 0
        // leaves the current padding as it is. A 63px status bar gives top padding 63 and 0 on the
        // other sides, replacing any earlier padding.
        val top = statusBarTop ?: UI.dp2px(context, 20f)
        if (top > 0) {
            setPadding(0, top, 0, 0)
        }
        return super.onApplyWindowInsets(insets)
    }

    /**
     * Chooses the right-hand icon; NONE hides it, and each other value maps to one drawable in the
     * rightButton setter.
     */
    enum class RightButtonType {
        NONE,
        ADD,
        SEARCH,
        ACCEPT,
        CLOSE,
        INFO,
        MENU
    }
}
