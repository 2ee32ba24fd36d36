/*
 * Upper-cases incoming text when customAllCaps is set and, when fitWidth is set, shrinks the text
 * size until a single line fits the width inside the padding. Attributes are read once in init.
 * With fitWidth the view is forced to one line with no ellipsis, and a text watcher is attached.
 * Each text change, layout, size change and setText call runs updateScaleToFitRatio, which
 * measures against a fixed baseTextSize and applies baseTextSize times the found ratio.
 * Compound-drawable sizes and vector ids are passed to RichDrawableHelper, which is re-applied
 * after each change.
 */
package com.prineno.widget

import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.tolstykh.textviewrichdrawable.DrawableEnriched
import com.tolstykh.textviewrichdrawable.helper.RichDrawableHelper
import com.prineno.R
import com.prineno.kotlin.toUpperCase
import java.util.Locale

/**
 * The loop keeps shrinking while the ratio is still at least this value, so it can go one step
 * below it. 0.95^27 ≈ 0.2503 still passes the check, which ends at 0.95^28 ≈ 0.238.
 */
private const val MIN_SCALE_TO_FIT = 0.25f
/**
 * Each shrink step multiplies the ratio by this, so the size drops 5% per step.
 */
private const val SCALE_INCREMENT = 0.95f

class CustomTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), DrawableEnriched {

    private val richDrawableHelper = RichDrawableHelper(context, attrs, defStyleAttr, defStyleRes)

    private var customAllCaps = false
    private var fitWidth = false

    /**
     * A value of 0 means not captured yet. It is taken once from textSize on the first fitWidth
     * pass with a positive width and is never reset, so every later pass scales from the same
     * size.
     */
    private var baseTextSize = 0f
    /**
     * The last computed ratio, from about 0.238 up to 1, applied as baseTextSize times this value.
     */
    private var scaleToFit = 0f

    private val displayMetrics: DisplayMetrics

    /**
     * Recomputes on all three callbacks. It is attached only when fitWidth is true.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            updateScaleToFitRatio()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            updateScaleToFitRatio()
        }

        override fun afterTextChanged(s: Editable) {
            updateScaleToFitRatio()
        }
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, defStyleAttr, 0)
        try {
            customAllCaps = array.getBoolean(R.styleable.CustomTextView_customAllCaps, false)
            fitWidth = array.getBoolean(R.styleable.CustomTextView_fitWidth, false)
        } finally {
            array.recycle()
        }

        displayMetrics = context.resources.displayMetrics

        // Without ellipsis and wrapping, the width of the whole text decides the size instead of
        // being cut or split over lines.
        if (fitWidth) {
            ellipsize = null
            setSingleLine()
            addTextChangedListener(textWatcher)
        }

        // The superclass constructor sets text from XML before customAllCaps is read, so that text
        // passed through setText uncapitalised. Setting it again runs the override with the flag
        // now true.
        if (customAllCaps) {
            setText(text)
        }

        richDrawableHelper.apply(this)
    }

    /**
     * Available width depends on the layout, so the ratio is recomputed after each pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        updateScaleToFitRatio()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        updateScaleToFitRatio()
    }

    /**
     * Null text, or any text while customAllCaps is off, passes through unchanged. Non-spanned
     * text is upper-cased with the default locale.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        val finalText = if (text != null && customAllCaps) {
            if (text is Spanned) {
                text.toUpperCase()
            } else {
                text.toString().toUpperCase(Locale.getDefault())
            }
        } else {
            text
        }
        super.setText(finalText, type)

        updateScaleToFitRatio()
    }

    fun updateScaleToFitRatio() {
        // Example: base 20px, 100px available, text 130px wide at 20px. Six steps give 0.95^6 ≈
        // 0.735, so the text measures about 95.6px and the size becomes about 14.7px.
        val widthAvailable = width - paddingLeft - paddingRight
        if (widthAvailable > 0 && fitWidth) {
            if (baseTextSize <= 0) baseTextSize = textSize

            var ratio = 1f
            if (text != null) {
                // A copy is used so that trial sizes never touch the paint the view draws with.
                val paint = TextPaint(paint)
                val transformation = transformationMethod
                // The text is measured after the transformation method runs, since that is what
                // gets drawn. The !! throws if the transformation returns null.
                var desiredWidth =
                        (if (transformation != null) transformation.getTransformation(text, this)!! else text).toString()

                val baseTextSize = baseTextSize
                updatePaintSize(paint, baseTextSize)

                // Shrink step by step until the text fits or the minimum scale is reached.
                while (paint.measureText(desiredWidth) > widthAvailable && ratio >= MIN_SCALE_TO_FIT) {
                    ratio *= SCALE_INCREMENT
                    updatePaintSize(paint, baseTextSize * ratio)
                }
            }

            scaleToFit = ratio
            updateTextSize()
        }
    }

    private fun updatePaintSize(paint: TextPaint, size: Float) {
        // With COMPLEX_UNIT_PX, applyDimension returns the size unchanged, so sizes stay in
        // pixels.
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, displayMetrics)
    }

    private fun updateTextSize() {
        // Changes the size through super with a pixel unit. baseTextSize is not touched, so the
        // next pass starts again from the captured size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * scaleToFit)
        invalidate()
        requestLayout()
    }

    override fun getCompoundDrawableHeight() = richDrawableHelper.compoundDrawableHeight
    override fun getCompoundDrawableWidth() = richDrawableHelper.compoundDrawableWidth

    /**
     * Each vector setter stores the id in the helper, then re-applies the helper so the drawable
     * appears at once.
     */
    override fun setDrawableStartVectorId(drawableStartVectorId: Int) {
        richDrawableHelper.setDrawableStartVectorId(drawableStartVectorId)
        richDrawableHelper.apply(this)
    }

    override fun setDrawableEndVectorId(drawableEndVectorId: Int) {
        richDrawableHelper.setDrawableEndVectorId(drawableEndVectorId)
        richDrawableHelper.apply(this)
    }

    override fun setDrawableTopVectorId(drawableTopVectorId: Int) {
        richDrawableHelper.setDrawableTopVectorId(drawableTopVectorId)
        richDrawableHelper.apply(this)
    }

    override fun setDrawableBottomVectorId(drawableBottomVectorId: Int) {
        richDrawableHelper.setDrawableBottomVectorId(drawableBottomVectorId)
        richDrawableHelper.apply(this)
    }
}
