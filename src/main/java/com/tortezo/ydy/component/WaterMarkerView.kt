/*
 * Draws a repeating, rotated text watermark over the whole view area. The text, colour and size
 * properties each store a value and then recompute the paint and the text measurements. init
 * creates the paint, so every constructor runs it before any setter can be used. onDraw reads only
 * the paint and the current text.
 */
package com.tortezo.ydy.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.tortezo.ydy.utils.UI

class WaterMarkerView : View {
    private var _str: String? = "test water marker"
    private var _color = -0x10000
    private var _textSize = 10f

    private var textWidth: Float = 0f
    private var textHeight: Float = 0f
    private lateinit var textPaint: TextPaint

    var text: String?
        get() = _str
        set(value) {
            _str = value
            invalidateTextPaintAndMeasurements()
        }

    var color: Int
        get() = _color
        set(value) {
            _color = value
            invalidateTextPaintAndMeasurements()
        }
    var textSize: Float
        get() = _textSize
        set(value) {
            _textSize = value
            invalidateTextPaintAndMeasurements()
        }

    var exampleDrawable: Drawable? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Replaces the field's initial colour with a 20%-alpha grey, so the watermark is faint by
        // default.
        _color = Color.argb(0.2f,0.5f,0.5f,0.5f)
        textPaint = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            textAlign = Paint.Align.CENTER
        }
        invalidateTextPaintAndMeasurements()
    }

    private fun invalidateTextPaintAndMeasurements() {
        textPaint.let { textPaint ->
            textPaint.textSize = UI.dp2px(context,_textSize).toFloat()
            textPaint.color = _color
            textWidth = textPaint.measureText(_str)
            textPaint.textAlign = Paint.Align.CENTER
            textHeight = textPaint.fontMetrics.bottom
        }
    }

    // Tiles the text rotated by 45 degrees on a staggered grid of quarter-width cells
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        _str?.let { text ->
            val step = this.width / 4
            // A view narrower than 4px gives a step of 0, which would never advance yPos, so
            // nothing is drawn.
            if (step <= 0) return
            var yPos = step
            var i = 1
            while (yPos < this.height) {
                // Rows alternate columns because i flips between 1 and 0 below. With width 400 the
                // step is 100: the row at y=100 uses j=1,3 (x=100,300), and the row at y=200 uses
                // j=0,2,4 (x=0,200,400).
                for (j in i..4 step 2) {
                    val x = j * step
                    // Rotating about the anchor and back by the same angle leaves the canvas
                    // unchanged for the next cell; centre alignment puts the middle of the text on
                    // x.
                    canvas.rotate(-45F, x.toFloat(), yPos.toFloat())
                    canvas.drawText(text, x.toFloat(), yPos.toFloat(), textPaint)
                    canvas.rotate(45F, x.toFloat(), yPos.toFloat())
                }
                i = i.xor(1)
                yPos += step
            }
        }
    }
}
