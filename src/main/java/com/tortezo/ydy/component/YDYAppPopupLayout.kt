/*
 * Slides its first child sideways by a fraction of the parent's width and darkens its own
 * background as the child moves into place.
 */
package com.tortezo.ydy.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class YDYAppPopupLayout : FrameLayout {
    private var mOffsetPos = 0F

    var offsetPos: Float
        get() {
            return mOffsetPos
        }
        set(value) {
            // Offsets are clamped to -1..1, and with no child the call returns before storing
            // anything. For a parent 1000px wide, 0.3 moves the child 300px right and sets the
            // black background alpha to 100 - 30 = 70. Negative offsets move the child left and
            // keep the last background.
            var offset = value
            val child = getChildAt(0) ?: return
            if (offset > 1F) {
                offset = 1F
            } else if (offset < -1F) {
                offset = -1F
            }
            this.mOffsetPos = offset
            child.translationX = ((parent as View).width * mOffsetPos);
            if (mOffsetPos >=0F){
                val v = 100
                setBackgroundColor(Color.argb((v - v * mOffsetPos).toInt(), 0, 0, 0))
            }

        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

}
