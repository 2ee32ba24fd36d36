/*
 * Shows SVG artwork as an editor overlay: a frame stacks a shadow view under the SVG view, and the
 * frame's scaleX carries imageScale so a flip mirrors both. A freshly parsed picture clears the
 * cached bitmaps and is re-set inside a padded inset, and that second set rebuilds the shadow. The
 * shadow is drawn by rasterising the padded drawable once, copying it at an offset into a second
 * bitmap, blurring it with the injected engine and tinting it. A colour change rewrites the SVG's
 * CSS fill and reloads from the URI.
 */
package com.prineno.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap
import com.caverock.androidsvg.SVGImageView
import com.lorlano.daggie.getInjector
import com.prineno.api.models.OverlayType
import javax.inject.Inject
import org.slf4j.LoggerFactory

/**
 * Inset on every side of the artwork drawable, so the bitmaps built from it have a margin around
 * the shapes.
 */
private const val IMAGE_PADDING = 40

class ArtworkOverlay(
        context: Context,
        private val svgUri: Uri,
        val nameKey: String,
        color: Int,
        val colorWheelDisabled: Boolean,
        override val flippable: Boolean,
        val baseWidth: Int,
        val baseHeight: Int,
        svgDrawable: Drawable? = null
) : OverlayCommon(context) {
    companion object {
        /**
         * Reuses the source's current drawable so the SVG is not parsed again. The constructor
         * resets the shadow to defaults, so the shadow fields are copied afterwards and
         * updateShadow redraws with them.
         */
        fun from(context: Context, overlay: ArtworkOverlay): ArtworkOverlay {
            val newOverlay = ArtworkOverlay(
                    context = context,
                    svgUri = overlay.svgUri,
                    nameKey = overlay.nameKey,
                    color = overlay.color,
                    baseWidth = overlay.baseWidth,
                    baseHeight = overlay.baseHeight,
                    colorWheelDisabled = overlay.colorWheelDisabled,
                    flippable = overlay.flippable,
                    svgDrawable = overlay.svgDrawable)

            newOverlay.imageScale = overlay.imageScale
            newOverlay.shouldShowShadow = overlay.shouldShowShadow
            newOverlay.shadowXOffset = overlay.shadowXOffset
            newOverlay.shadowYOffset = overlay.shadowYOffset
            newOverlay.shadowBlurRadius = overlay.shadowBlurRadius
            newOverlay.shadowColor = overlay.shadowColor
            newOverlay.shadowOpacity = overlay.shadowOpacity
            newOverlay.updateShadow()

            return newOverlay
        }
    }

    private val log = LoggerFactory.getLogger(ArtworkOverlay::class.java.name)

    @Inject
    lateinit var renderscriptEngine: RenderscriptEngine

    private var drawableBitmap: Bitmap? = null
    private var shadowBitmap: Bitmap? = null

    /**
     * The equality check skips view updates when the scale is unchanged.
     */
    override var imageScale: Float = 1F
        set(value) {
            if (field != value) {
                field = value
                containerLayout.scaleX = value
            }
        }

    private val containerLayout = FrameLayout(context)

    private val shadowImageView = AppCompatImageView(context)
    private val imageView = object : SVGImageView(context) {
        /**
         * Fill of the artwork's shapes for the next load; Int.MIN_VALUE keeps its own colours.
         */
        var color: Int = Int.MIN_VALUE
            set(value) {
                field = value
                // Only the low 24 bits reach the CSS, so alpha is dropped: 0xFF3366CC gives fill
                // #3366cc.
                setCSS(if (value == Int.MIN_VALUE) null else "* { fill: #%06x }".format(value and 0xFFFFFF))
            }

        override fun setImageDrawable(drawable: Drawable?) {
            super.setImageDrawable(drawable)
            // The inset re-set re-enters this method and takes the InsetDrawable branch, which
            // rebuilds the shadow from the padded picture.
            if (drawable is PictureDrawable) {
                drawableBitmap = null
                shadowBitmap = null
                setImageDrawable(InsetDrawable(drawable, IMAGE_PADDING))
            } else if (drawable is InsetDrawable) {
                updateShadow()
            }
        }
    }

    override val type: OverlayType = OverlayType.ARTWORK
    override val value: String
        get() = svgUri.toString()
    override val extra: String?
        get() = nameKey

    internal val svgDrawable: Drawable?
        get() = imageView.drawable

    /**
     * Float division, so a 200x100 base gives 0.5.
     */
    val desiredAspect: Float
        get() = baseHeight.toFloat() / baseWidth.toFloat()

    init {
        containerLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        shadowImageView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        imageView.layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)

        // Injection and shadow defaults come before the drawable load below, because loading can
        // reach updateShadow, which reads the shadow settings and the engine.
        context.getInjector().inject(this)

        setShadowDefaults()

        if (!colorWheelDisabled) {
            this.color = color
            imageView.color = color
        } else {
            this.color = Int.MIN_VALUE
            imageView.color = Int.MIN_VALUE
        }

        if (null == svgDrawable) {
            imageView.setImageURI(svgUri)
        } else {
            imageView.setImageDrawable(svgDrawable)
        }

        // Adding the shadow view first keeps it drawn beneath the artwork.
        addView(containerLayout)
        containerLayout.addView(shadowImageView)
        containerLayout.addView(imageView)
    }

    /**
     * Returns early when the shadow is off or both bitmaps exist unrecycled, so rasterising
     * happens once per loaded picture. Only the padded InsetDrawable is rasterised, and the shadow
     * bitmap takes its size, margin included.
     */
    private fun createShadowBitmapsIfNecessary() {
        if (!shouldShowShadow ||
                (drawableBitmap != null &&
                        shadowBitmap != null &&
                        (!drawableBitmap!!.isRecycled && !shadowBitmap!!.isRecycled))) {
            return
        }

        val drawable = imageView.drawable as? InsetDrawable ?: return

        drawableBitmap = drawable.toBitmap()

        shadowBitmap = Bitmap.createBitmap(drawableBitmap!!.width, drawableBitmap!!.height, Bitmap.Config.ARGB_8888)
    }

    override fun flip() {
        // Negating the scale mirrors horizontally, so 1 becomes -1 and back again.
        if (flippable)
            imageScale = -imageScale
    }

    override fun updateShadow() {
        createShadowBitmapsIfNecessary()

        val drawable = drawableBitmap ?: return
        val shadow = shadowBitmap ?: return

        // Turning the shadow off after the bitmaps exist clears the shadow view, and the size
        // check keeps an empty bitmap off the canvas.
        if (!shouldShowShadow || shadow.width <= 0 || shadow.height <= 0) {
            shadowImageView.setImageDrawable(null)
            return
        }

        val shadowCanvas = Canvas(shadow)
        // The shadow bitmap is reused across calls, so it is cleared first, or copies at earlier
        // offsets would remain.
        shadowCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // The artwork's colours do not matter here, because the colour filter later tints the
        // blurred copy.
        shadowCanvas.drawBitmap(drawable, shadowXOffset, shadowYOffset, null)

        shadowImageView.setImageDrawable(BitmapDrawable(resources, renderscriptEngine.blur(shadow, shadowBlurRadius)))

        try {
            shadowImageView.setColorFilter(shadowColor)
            shadowImageView.alpha = shadowOpacity
        } catch (t: Throwable) {
            if (log.isErrorEnabled)
                log.error("Error setting color filter on shadow view", t)
        }
    }

    override fun setShadowDefaults() {
        shouldShowShadow = false

        shadowBlurRadius = DEFAULT_SHADOW_BLUR_RADIUS
        shadowColor = Color.BLACK
        shadowOpacity = DEFAULT_SHADOW_OPACITY_ARTWORK
        shadowXOffset = DEFAULT_SHADOW_OFFSET_ARTWORK
        shadowYOffset = DEFAULT_SHADOW_OFFSET_ARTWORK
    }

    override fun performLayout(left: Int, top: Int, right: Int, bottom: Int) {
        super.performLayout(left, top, right, bottom)

        containerLayout.layout(left, top, right, bottom)
        imageView.layout(left, top, right, bottom)
        shadowImageView.layout(left, top, right, bottom)
    }

    /**
     * Artwork stays centred, and any other alignment is reset to CENTER.
     */
    override fun onAlignmentChanged(alignment: Alignment) {
        if (alignment != Alignment.CENTER) {
            this.alignment = Alignment.CENTER
        }
    }

    /**
     * Reloads from the URI because the CSS fill applies only on the next load.
     */
    override fun onColorChanged(color: Int) {
        if (!colorWheelDisabled) {
            this.color = color
            imageView.color = color
        } else {
            this.color = Int.MIN_VALUE
            imageView.color = Int.MIN_VALUE
        }

        imageView.setImageURI(svgUri)
    }

    /**
     * Width is baseWidth times overlayScale, and height follows desiredAspect; a 200x100 base at
     * scale 1.5 gives 300x150.
     */
    override val desiredDimensions: PointF get() {
        val scale = baseWidth * overlayScale

        return PointF(scale, desiredAspect * scale)
    }
}
