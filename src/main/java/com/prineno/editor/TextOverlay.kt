/*
 * Draws multi-line text as an overlay, sizing a TextPaint from a base text size times overlayScale
 * times a fit ratio. Lines come from textLines, widths from glyph bounds and heights from font
 * metrics, and desiredDimensions combines them into a size. Outside static layout mode, measuring
 * resets or recomputes scaleToFit, so asking for dimensions changes the paint size that
 * dispatchDraw then uses. Font, colour, alignment and scale changes each refresh the paint.
 */
package com.prineno.editor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.prineno.R
import com.prineno.api.models.OverlayType
import com.prineno.config.Font
import io.github.inflationx.calligraphy3.TypefaceUtils
import java.util.Locale
import kotlin.math.absoluteValue

/**
 * Single blank line used for null text, so it still measures and draws one line.
 */
internal val EMPTY = arrayOf(" ")
/**
 * Each step shrinks the trial size by 2.5%, or grows it by about 2.56% when filling.
 */
private const val SCALE_INCREMENT = 0.975f
/**
 * Shrinking stops once the factor falls below this, after at most 91 steps ending near 0.0998.
 */
private const val MIN_SCALE_TO_FIT = 0.1f
private const val A_LITTLE_POT = "A_Little_Pot.ttf"
private const val PENCILLED = "Pencilled.ttf"

class TextOverlay(context: Context) : OverlayCommon(context) {

    private val applicationContext: Context = context.applicationContext
    private val initialTextSize: Float
    private val displayMetrics = resources.displayMetrics
    private val paint: TextPaint
    private var text: String? = null
    private lateinit var fontMetrics: Paint.FontMetrics
    /**
     * Multiplier on the text size set by updateScaleToFitRatio; 1 means no fitting.
     */
    private var scaleToFit = 1f
    var font: Font? = null
        set(value) {
            // Setting null, or a font whose file is already the current one, is ignored.
            if (value != null && !isFont(value.fileName)) {
                field = value
                updateFont()
            }
        }

    var maxWidth = 0

    override val value: String?
        get() = text

    override val extra: String?
        get() = font?.fontName

    /**
     * Splits the text on new lines, drops trailing empty lines and replaces any remaining empty lines with a single space.
     */
    private val textLines: Array<String>
        get() {
            val text = if (text != null && isFont(PENCILLED)) text!!.toUpperCase(Locale.getDefault()) else text
            // For example "a\n\nb" yields "a", " ", "b", and "a\n\n" yields only "a"; an empty
            // string yields no lines at all.
            val lines = text?.split("\\n".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray() ?: EMPTY
            for (i in lines.indices) {
                if (TextUtils.isEmpty(lines[i])) {
                    lines[i] = " "
                }
            }
            return lines
        }

    val textSize: Float
        get() = paint.textSize

    private val linePadding: Float
        get() = (paint.textSize / 4).coerceAtLeast(4f)

    private val desiredWidth: Float
        get() {
            // Outside static layout the fit ratio is reset so width is measured at full size,
            // which means reading this getter changes the paint.
            if (!staticLayoutMode) {
                scaleToFit = 1f
                updateTextSize()
            }
            val textLines = textLines
            val maxLineWidth = textLines.fold(0f) { acc, next -> acc.coerceAtLeast(getDesiredLineWidth(next)) }
            // Widest line, capped at maxWidth times overlayScale.
            return (maxWidth * overlayScale).coerceAtMost(maxLineWidth)
        }

    init {
        initialTextSize = resources.getDimensionPixelSize(R.dimen.text_overlay_text_size).toFloat()
        paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        setOrientation(LinearLayout.VERTICAL)
        updateFont()
        updateTextSize()
    }

    constructor(context: Context, text: String?, @ColorInt color: Int, alignmentIndex: Int, font: Font?) : this(context) {
        this.color = color
        setShadowDefaults()
        setAlignment(alignmentIndex)
        font?.let {
            this.font = it
        }

        // Runs again after the setters so the paint picks up colour and alignment even when font
        // is null and its setter does nothing.
        updateFont()

        updateText(text)
    }

    fun updateText(text: String?) {
        if (!TextUtils.equals(this.text, text)) {
            this.text = text
            invalidate()
            requestLayout()
        }
    }

    private fun isFont(fontFilename: String): Boolean {
        return font?.fileName == fontFilename
    }

    override fun onAlignmentChanged(alignment: Alignment) {
        updateFont()
    }

    override fun onColorChanged(@ColorInt color: Int) {
        updateFont()
    }

    override fun onScaleChanged(scale: Float) {
        updateTextSize()
    }

    private fun updateFont() {
        paint.color = color
        paint.typeface = font?.let {
            TypefaceUtils.load(applicationContext.assets, it.filePath)
        }
        paint.textAlign = alignment.paintAlign
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val x = width.toFloat()
        // Starts at a sixteenth of the text size, at least 1 px, and is also the inset for left
        // and right alignment.
        var y = linePadding / 4

        val xPos = when (alignment) {
            Alignment.CENTER -> x / 2
            Alignment.RIGHT -> x - y
            Alignment.LEFT -> y
        }

        val textLines = textLines

        textLines.forEach { line ->
            y += desiredLineHeight
            // Each line advances by one line height and sits with its descent above the new
            // bottom.
            canvas.drawText(line, xPos, y - fontMetrics.bottom, paint)
        }
    }

    private fun updateTextSize() {
        // Pixel units pass the value through unchanged, so the size is the base size times both
        // scale factors.
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, initialTextSize * overlayScale * scaleToFit, displayMetrics)
        fontMetrics = paint.fontMetrics
        updateShadow()
        invalidate()
    }

    override fun updateShadow() {
        if (shouldShowShadow) {
            // Opacity 0 to 1 maps to alpha 0 to 255, so 0.5 gives 127.
            val adjustedShadowColor = Color.argb(
                (shadowOpacity * 255).toInt(),
                Color.red(shadowColor),
                Color.green(shadowColor),
                Color.blue(shadowColor)
            )
            // Blur is kept above zero because a zero radius removes the shadow layer; all values
            // scale with the text.
            paint.setShadowLayer(
                (shadowBlurRadius / 3f * overlayScale * scaleToFit).coerceAtLeast(0.001f),
                shadowXOffset * overlayScale * scaleToFit,
                shadowYOffset * overlayScale * scaleToFit,
                adjustedShadowColor
            )
        } else {
            paint.clearShadowLayer()
        }
        invalidate()
    }

    override fun setShadowDefaults() {
        shouldShowShadow = false
        shadowBlurRadius = DEFAULT_SHADOW_BLUR_RADIUS
        shadowColor = Color.BLACK
        shadowOpacity = DEFAULT_SHADOW_OPACITY_TEXT
        shadowXOffset = DEFAULT_SHADOW_OFFSET_TEXT
        shadowYOffset = DEFAULT_SHADOW_OFFSET_TEXT
    }

    private fun updatePaintSize(paint: TextPaint, size: Float) {
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, displayMetrics)
    }

    private fun getDesiredLineWidth(line: String): Float {
        val bounds = Rect()
        paint.getTextBounds(line, 0, line.length, bounds)

        // Inked glyph width plus linePadding, not the advance width.
        return (bounds.right - bounds.left).absoluteValue + linePadding
    }

    private val desiredLineHeight: Float
        get() {
            var desiredHeight = (fontMetrics.bottom - fontMetrics.top).absoluteValue
            if (isFont(A_LITTLE_POT)) {
                // Halving tightens spacing for this one font, and both measuring and drawing use
                // this value.
                desiredHeight /= 2
            }
            return desiredHeight
        }

    fun updateScaleToFitRatio(width: Float, fill: Boolean) {
        val textLines = textLines
        // Filling starts from the largest float and fitting from 1, so the minimum keeps every
        // line within width, and fitting never enlarges.
        val newScale = textLines.fold(if (fill) Float.MAX_VALUE else 1f) { acc, next ->
            acc.coerceAtMost(
                if (fill) {
                    getScaleToFillRatio(next, width)
                } else {
                    getScaleToFitRatio(next, width)
                }
            )
        }
        // With no lines, filling would leave Float.MAX_VALUE, so 1 is used instead.
        scaleToFit = if (textLines.isEmpty()) 1f else newScale
        updateTextSize()
    }

    private fun getScaleToFillRatio(line: CharSequence, width: Float): Float {
        val maxLineWidth = width - linePadding
        val measurePaint = TextPaint(paint)
        val initialTextSize = initialTextSize * overlayScale
        updatePaintSize(measurePaint, initialTextSize)
        var charWidth = measurePaint.measureText(line.toString())
        // A line already wider than the box falls back to shrinking.
        if (charWidth > width) {
            return getScaleToFitRatio(line, width)
        }
        var textSize = initialTextSize
        var scaleFactor = 1f
        // Grows until the line reaches width minus padding, so it can end one step past it.
        while (charWidth < maxLineWidth) {
            scaleFactor /= SCALE_INCREMENT
            textSize = initialTextSize * scaleFactor
            updatePaintSize(measurePaint, textSize)
            charWidth = measurePaint.measureText(line.toString())
        }
        return scaleFactor
    }

    private fun getScaleToFitRatio(line: CharSequence, width: Float): Float {
        val maxLineWidth = width - linePadding
        val measurePaint = TextPaint(paint)
        val initialTextSize = initialTextSize * overlayScale
        updatePaintSize(measurePaint, initialTextSize)
        var textSize = initialTextSize
        var charWidth = measurePaint.measureText(line.toString())
        var scaleFactor = 1f
        while (charWidth > maxLineWidth && scaleFactor >= MIN_SCALE_TO_FIT) {
            scaleFactor *= SCALE_INCREMENT
            textSize = initialTextSize * scaleFactor
            updatePaintSize(measurePaint, textSize)
            charWidth = measurePaint.measureText(line.toString())
        }
        return scaleFactor
    }

    fun getDesiredHeight(width: Float, scaleToFill: Boolean): Float {

        var height = 0
        val textLines = textLines
        if (!staticLayoutMode) {
            updateScaleToFitRatio(width, scaleToFill)
        }

        // Line height is truncated to whole pixels per line, then padding is added above and
        // below.
        textLines.forEach { _ ->
            height += desiredLineHeight.toInt()
        }

        return height + 2 * linePadding
    }

    override val desiredDimensions get() = PointF().apply {
        x = desiredWidth
        // Measured at the computed width without filling, which outside static mode recomputes
        // scaleToFit.
        y = getDesiredHeight(x, false)
    }

    override val type: OverlayType get() = OverlayType.TEXT

    companion object {

        fun from(context: Context, overlay: TextOverlay): TextOverlay {
            // The fit ratio and shadow are copied directly, then updateTextSize applies them to
            // the paint.
            return TextOverlay(context, overlay.value, overlay.color, overlay.alignment.ordinal, overlay.font).apply {
                scaleToFit = overlay.scaleToFit
                shouldShowShadow = overlay.shouldShowShadow
                shadowXOffset = overlay.shadowXOffset
                shadowYOffset = overlay.shadowYOffset
                shadowBlurRadius = overlay.shadowBlurRadius
                shadowColor = overlay.shadowColor
                shadowOpacity = overlay.shadowOpacity
                updateTextSize()
            }
        }
    }
}
