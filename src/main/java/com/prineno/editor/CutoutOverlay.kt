/*
 * Shows a cropped cutout image, loaded by Glide from a URI, with an optional drop shadow drawn
 * behind it in the same frame. The loaded bitmap is wrapped in an inset so the shadow has room.
 * Each time the inset drawable is set, the shadow is rebuilt: the image is drawn at an offset,
 * blurred, then tinted and faded. Horizontal flipping negates the container's scaleX, which
 * mirrors the image and shadow together. A copy is made by building a new overlay and then copying
 * over the scale and shadow settings.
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
import android.net.Uri
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.Glide
import com.caverock.androidsvg.SVGImageView
import com.jakewharton.rxbinding2.view.detaches
import com.lorlano.daggie.getInjector
import com.prineno.api.models.OverlayType

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlin.properties.Delegates

import org.slf4j.LoggerFactory

private const val IMAGE_PADDING = 40

class CutoutOverlay(
   context: Context,
   val id: Long,
   val imageCroppedUrl: Uri,
   val baseWidth: Int,
   val baseHeight: Int,
   async: Boolean = false
) : OverlayCommon(context) {

  /**
   * Both bitmaps are cached between shadow updates and cleared whenever a new bitmap drawable
   * arrives.
   */
  private val log = LoggerFactory.getLogger(javaClass.name)
  @Inject
  lateinit var renderscriptEngine: RenderscriptEngine
  private var drawableBitmap: Bitmap? = null
  private var shadowBitmap: Bitmap? = null
  private val containerLayout = FrameLayout(context).apply {
    layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
  }
  private val shadowImageView = AppCompatImageView(context).apply {
    layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
  }
  /**
   * Only scaleX is applied, so a value of -1 mirrors the image horizontally while its height stays
   * as it is.
   */
  override var imageScale: Float by Delegates.observable(1F) { _, old, new ->
    if (old != new) {
      containerLayout.scaleX = new
    }
  }
  private val imageView: SVGImageView = object : SVGImageView(context) {
    override fun setImageDrawable(drawable: Drawable?) {
      super.setImageDrawable(drawable)
      // Bitmaps are re-wrapped with padding so the shadow has room; the padded drawable then refreshes the shadow.
      when (drawable) {
        is BitmapDrawable -> {
          // Clearing the caches makes createShadowBitmapsIfNecessary rebuild them from the new,
          // padded drawable.
          drawableBitmap = null
          shadowBitmap = null
          setImageDrawable(InsetDrawable(drawable, IMAGE_PADDING))
        }
        is InsetDrawable -> updateShadow()
      }
    }
  }.apply {
    layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
  }
  override val type = OverlayType.CUTOUT
  val uri: Uri
    get() = imageCroppedUrl
  override val value: String
    get() = uri.toString()
  override val extra: String
    get() = value
  override val flippable = true
  init {
    context.getInjector().inject(this)
    setShadowDefaults()
    addView(containerLayout)
    containerLayout.addView(shadowImageView)
    containerLayout.addView(imageView)
    val glide = Glide.with(context).load(uri)
    // With async set, Glide's get() blocks the constructor until the image is loaded. Otherwise
    // the load runs on the io scheduler and the result is delivered on the main thread, and the
    // load is dropped if the view detaches first.
    if (async) {
      imageView.setImageDrawable(glide.submit().get())
    } else {
      Observable
         .fromCallable {
           glide.submit().get()
         }
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .takeUntil(detaches())
         .subscribe({ imageView.setImageDrawable(it) }, { t ->
           if (log.isErrorEnabled) {
             log.error("Error loading cutout image", t)
           }
         })
    }
  }
  /**
   * Height over width: a 400 by 300 base gives 0.75.
   */
  val desiredAspect: Float
    get() = baseHeight / baseWidth.toFloat()
  override val desiredDimensions: PointF
    get() {
      // With a base width of 400 and overlayScale 2, the result is 800 by 600.
      val baseDimension = baseWidth * overlayScale
      return PointF(baseDimension, desiredAspect * baseDimension)
    }
  fun copyFromOverlay(overlay: CutoutOverlay) {
    imageScale = overlay.imageScale
    shouldShowShadow = overlay.shouldShowShadow
    shadowXOffset = overlay.shadowXOffset
    shadowYOffset = overlay.shadowYOffset
    shadowBlurRadius = overlay.shadowBlurRadius
    shadowColor = overlay.shadowColor
    shadowOpacity = overlay.shadowOpacity
    // This returns early if no drawable is loaded yet. The shadow is then built later, when the
    // inset drawable is set.
    updateShadow()
  }
  override fun updateShadow() {
    createShadowBitmapsIfNecessary()
    val drawableBitmap = drawableBitmap ?: return
    val shadowBitmap = shadowBitmap ?: return
    if (!shouldShowShadow || shadowBitmap.width <= 0 || shadowBitmap.height <= 0) {
      shadowImageView.setImageDrawable(null)
      return
    }
    // The canvas is cleared first so no earlier shadow remains. The image is then drawn shifted by
    // the offsets, which the 40-pixel inset keeps inside the bitmap.
    val canvas = Canvas(shadowBitmap).apply {
      drawColor(0, PorterDuff.Mode.CLEAR)
      drawBitmap(drawableBitmap, shadowXOffset, shadowYOffset, null)
    }
    shadowImageView.setImageDrawable(
       BitmapDrawable(
          resources,
          renderscriptEngine.blur(shadowBitmap, shadowBlurRadius)
       )
    )
    try {
      // Tinting with the shadow colour turns the blurred image into a solid-coloured silhouette,
      // and alpha applies the opacity.
      shadowImageView.setColorFilter(shadowColor)
      shadowImageView.alpha = shadowOpacity
    } catch (t: Throwable) {
      if (log.isErrorEnabled) {
        log.error("Error setting color filter on shadow view", t)
      }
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
  override fun performLayout(l: Int, t: Int, r: Int, b: Int) {
    super.performLayout(l, t, r, b)
    // All three views share the same bounds, so the shadow stays lined up under the image.
    containerLayout.layout(l, t, r, b)
    imageView.layout(l, t, r, b)
    shadowImageView.layout(l, t, r, b)
  }
  private fun createShadowBitmapsIfNecessary() {
    if (shouldShowShadow) {
      if (drawableBitmap == null || shadowBitmap == null || drawableBitmap?.isRecycled == true || shadowBitmap?.isRecycled == true) {
        // The inset drawable's bitmap includes the padding, so a 200 by 100 image gives a 280 by
        // 180 bitmap. The shadow bitmap matches that size.
        imageView.drawable?.toBitmap()?.let {
          drawableBitmap = it
          shadowBitmap = Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)
        }
      }
    }
  }
  override fun flip() {
    imageScale *= -1
  }
  companion object {
    fun from(context: Context, overlay: CutoutOverlay): CutoutOverlay {
      // Passing true loads the image synchronously, so the drawable is in place before
      // copyFromOverlay calls updateShadow.
      return CutoutOverlay(context, overlay.id, overlay.imageCroppedUrl, overlay.baseWidth, overlay.baseHeight, true).apply {
        copyFromOverlay(overlay)
      }
    }
  }
}
