/*
 * Tells whether a click falls within one second of the last accepted click, using one timestamp
 * shared by all callers.
 */
package com.data.cfdbl.utils

class FastClickUtils {
    companion object {
        var mLastClickTime: Long = 0

        fun isFastClick(): Boolean {
            val currentTime = System.currentTimeMillis()
            // E.g. last 5000, now 5800: gap 800, so true and the stamp stays; at 6001 it is false.
            return if (currentTime - mLastClickTime > 1000) {
                // 超过点击间隔后再将lastClickTime重置为当前点击时间
                mLastClickTime = currentTime
                false
            } else {
                true
            }
        }
    }
}
