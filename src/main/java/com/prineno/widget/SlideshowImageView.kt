/*
 * Cycles a list of asset images by alternating two stacked image views and fading the newly loaded
 * one in over the other. Setting imagePaths or intervalMillis pushes into behavior relays. While
 * the view is attached, the latest non-empty path list and the latest interval drive a main-thread
 * tick stream, and each tick calls transition. The stream is gated by takeWhile on foreground and
 * disposed by AutoDispose when the view detaches.
 */
package com.prineno.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.injector
import com.prineno.rx.propertyDelegate
import com.lorlano.rxjava.takeWhile
import com.prineno.R
import com.prineno.images.imageAspectRatio
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SlideshowImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  @Inject lateinit var foreground: Observable<Boolean>

  /**
   * Starts empty, and the subscription filters empty lists out, so no ticks run until paths are
   * set.
   */
  private val imagePathsRelay = BehaviorRelay.createDefault<List<String>>(emptyList())
  var imagePaths: List<String> by imagePathsRelay.propertyDelegate()

  /**
   * Default of 1500 ms between images; a new value restarts the interval from tick 0.
   */
  private val intervalMillisRelay = BehaviorRelay.createDefault<Long>(1500)
  var intervalMillis: Long by intervalMillisRelay.propertyDelegate()

  init {
    context.injector.inject(this)
    View.inflate(context, R.layout.slideshow_image_view, this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Both switchMaps reset the tick counter whenever the paths or the interval change, and an
    // initial delay of 0 shows the first image at once.
    imagePathsRelay
      .filter { it.isNotEmpty() }
      .switchMap { paths ->
        intervalMillisRelay
          .map { it to paths }
      }
      .switchMap { (interval, images) ->
        Observable.interval(0, interval, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
          .map { images to it }
      }
      .takeWhile(foreground)
      .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
      .subscribe { (images, tick) ->
        transition(images, tick.toInt())
      }
  }

  /**
   * The parity of count picks the roles: an even count makes imageView1 incoming and imageView2
   * outgoing, so count 3 makes imageView2 incoming.
   */
  private fun transition(images: List<String>, count: Int) {
    val idx = count % 2
    val currentImageView = findViewById<ImageView>(if (idx == 0) R.id.imageView2 else R.id.imageView1)
    val nextImageView = findViewById<ImageView>(if (idx == 0) R.id.imageView1 else R.id.imageView2)

    // Wraps around the list, e.g. 3 images and count 4 give images[1].
    val nextImagePath = images[count % images.size]
    (parent as ViewGroup).let { parent ->
      // Size the parent from the image's aspect ratio until it has been laid out
      if (parent.height <= 0) {
        // Height is measuredWidth divided by the ratio's factor, e.g. width 1080 and factor 1.5
        // give 720.
        context.assets
          .imageAspectRatio(nextImagePath)
          .let { aspectRatio ->
            parent.layoutParams
              .apply { height = (parent.measuredWidth / aspectRatio.factor).toInt() }
              .run(parent::setLayoutParams)
          }
      }
    }

    // The incoming view starts transparent and above the outgoing one, so the fade covers it.
    nextImageView.alpha = 0f
    nextImageView.elevation = 8f

    currentImageView.alpha = 1f
    currentImageView.elevation = 0f

    val uri = Uri.parse("file:///android_asset/$nextImagePath")

    // Fades in the next image once loaded, then hides the previous one
    val requestListener = object : RequestListener<Drawable> {

      override fun onLoadFailed(
        exception: GlideException?,
        imageModel: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
      ): Boolean {
        // Returning false leaves failure handling to Glide; no fade runs, so the incoming view
        // stays at alpha 0.
        return false
      }

      override fun onResourceReady(
        imageDrawable: Drawable?,
        imageModel: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
      ): Boolean {
        nextImageView.clearAnimation()
        nextImageView.animate()
          .alpha(1f)
          .setDuration(250)
          .withEndAction {
            // Once the fade ends, the outgoing view is hidden; the next tick resets both views'
            // alpha and elevation anyway.
            currentImageView.alpha = 0f
            currentImageView.elevation = 8f
          }
          .start()
        // Returning false lets Glide still put the drawable into the view.
        return false
      }
    }

    val requestManager = Glide.with(nextImageView)
    // The load runs on a later main-thread pass, and clearing first drops any earlier request on
    // this view.
    post {
      requestManager.clear(nextImageView)
      requestManager.load(uri)
        .listener(requestListener)
        .apply(RequestOptions.noAnimation().diskCacheStrategy(DiskCacheStrategy.NONE))
        .into(nextImageView)
    }
  }
}
