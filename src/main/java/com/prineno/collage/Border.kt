/*
 * A view that strokes the outline of each rectangle in measuredRects and an inset frame around
 * dstRect, all with one paint whose width is borderWidth times borderScale. Callers set the
 * rectangles, width and scale, and only a colour change triggers a redraw by itself. Nothing is
 * drawn until dstRect is set.
 */
package com.prineno.collage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

internal class Border(context: Context) : View(context) {

    var borderWidth: Int = 0

    var borderColor: Int
        get() = borderPaint.color
        set(value) {
            borderPaint.color = value
            invalidate()
        }

    var borderScale: Float = 1f
    var measuredRects: List<RectF> = emptyList()
    var dstRect: RectF? = null
    private val borderPaint = Paint().apply {
        color = DEFAULT_BORDER_COLOR
        style = Paint.Style.STROKE
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val dstRect = dstRect ?: return
        // Effective stroke width, for example a width of 4 at scale 1.5 gives 6.
        val borderWidth = borderWidth * borderScale
        borderPaint.strokeWidth = borderWidth
        // The stroke width is stored first, but a zero or negative width draws nothing.
        if (borderWidth <= 0) return
        val count = canvas.save()
        try {
            // Shifts the canvas so that rectangles given in dstRect's coordinates land at the
            // view's origin.
            canvas.translate(-dstRect.left, -dstRect.top)
            // draw child outlines
            measuredRects.forEach { canvas.drawRect(it, borderPaint) }
            // The stroke is centred on the rectangle's edge, so an inset of half the width (3 for
            // width 6) keeps the whole frame inside dstRect.
            borderWidth.div(2).also { value ->
                canvas.drawRect(
                    dstRect.left + value,
                    dstRect.top + value,
                    dstRect.right - value,
                    dstRect.bottom - value,
                    borderPaint
                )
            }
        } finally {
            canvas.restoreToCount(count)
        }
    }
}
