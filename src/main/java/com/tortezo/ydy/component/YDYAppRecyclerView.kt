package com.tortezo.ydy.component

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.tortezo.ydy.R

class YDYAppRecyclerView : RecyclerView {
    private var mMaxHeight: Int = 0

    var maxHeight: Int
        get() = mMaxHeight
        set(value) {
            mMaxHeight = value
            // Measure again so the new cap applies.
            requestLayout()
        }

    constructor(context: Context) : super(context, null) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.YDYAppRecyclerView, defStyle, 0);
        // The default 0 means no cap.
        mMaxHeight = array.getDimensionPixelSize(R.styleable.YDYAppRecyclerView_maxHeight, 0)
        array.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // A positive maxHeight replaces the parent's height spec with AT_MOST the smaller of that
        // value and the parent's limit. For example, EXACTLY 200 with max 300 becomes AT_MOST 200.
        // 0 or less keeps the parent's spec.
        var hSpec = mMaxHeight.takeIf { it > 0 }?.run {
            val cap = if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) this
                else minOf(this, MeasureSpec.getSize(heightSpec))
            MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST)
        } ?: heightSpec
        super.onMeasure(widthSpec, hSpec)
    }
}
