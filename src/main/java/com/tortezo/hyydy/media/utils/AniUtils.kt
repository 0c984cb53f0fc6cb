/*
 * Converts dp sizes to pixels and runs one-shot linear ValueAnimators that pass Int or Float
 * values to a callback. Each animate call builds and starts its own animator and returns nothing,
 * so the caller cannot cancel it.
 */
package com.tortezo.hyydy.media.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.LinearInterpolator

object AniUtils {

    /**
     * For positive input, adding 0.5 before truncating rounds to the nearest pixel: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dp2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * Must run on a thread with a Looper, as ValueAnimator requires. onUpdate gets values from
     * `from` to `to`, evenly spaced over `duration` milliseconds.
     */
    fun animate(
        from: Int,
        to: Int,
        onUpdate: (Int) -> Unit,
        onEnd: (() -> Unit)? = null,
        duration: Long = 200
    ) {
        val anim = ValueAnimator()
        anim.duration = duration
        anim.interpolator = LinearInterpolator()
        anim.setIntValues(from, to)
        anim.addUpdateListener { animation ->
            onUpdate.invoke(animation.animatedValue as Int)
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so onEnd runs in that
                // case too.
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        anim.start()
    }

    /**
     * This matches the Int overload except that it uses setFloatValues, so animatedValue is cast
     * to Float.
     */
    fun animate(
        from: Float,
        to: Float,
        onUpdate: (Float) -> Unit,
        onEnd: (() -> Unit)? = null,
        duration: Long = 200
    ) {
        val anim = ValueAnimator()
        anim.duration = duration
        anim.interpolator = LinearInterpolator()
        anim.setFloatValues(from, to)
        anim.addUpdateListener { animation ->
            onUpdate.invoke(animation.animatedValue as Float)
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        anim.start()
    }

}
