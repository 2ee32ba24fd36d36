/*
 * Cycles a list of asset images in a card, cross-fading two stacked image views every 1500 ms.
 * Assigning imagePaths pushes the list into a behavior relay. On attach, switchMap starts a new
 * tick stream for each list, pairing it with a counter from zero. Each tick calls transition,
 * which picks the front and back views by parity, sizes the card from the image bounds while the
 * card has no height, and posts a Glide load whose ready callback fades the front view in. The
 * subscription is tied to the view's scope through AutoDispose.
 */
package com.prineno.landing

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lorlano.daggie.Foreground
import com.lorlano.daggie.glide.RemoteImageView
import com.lorlano.daggie.injector
import com.lorlano.rxjava.takeWhile
import com.prineno.R
import com.prineno.rx.behaviorRelay
import com.prineno.rx.propertyDelegate
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class IntroSlideshowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
  /**
   * Filled by the injection in init, so it is set before onAttachedToWindow reads it.
   */
  @field:[Inject Foreground] lateinit var foreground: Observable<Boolean>

  /**
   * Starts empty, so no ticks are produced until paths are assigned.
   */
  private val imagePathsRelay = behaviorRelay<List<String>>(emptyList())

  var imagePaths: List<String> by imagePathsRelay.propertyDelegate()

  init {
    context.injector.inject(this)
    inflate(context, R.layout.intro_slideshow_view, this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // An empty list maps to an empty stream, so transition never takes a modulo by zero. Ticks
    // come on the main thread, first at zero delay.
    imagePathsRelay.switchMap { images ->
      if (images.isEmpty()) Observable.empty<Pair<List<String>, Long>>() else Observable
          .interval(0, 1500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
          .map { index -> images to index }
    }.takeWhile(foreground)
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe { (images, index) -> transition(images, index.toInt()) }
  }

  @Throws(IOException::class) private fun transition(images: List<String>, index: Int) {
    // Even ticks put imageView1 in front and odd ticks imageView2, so tick 0 fades imageView1 in
    // over imageView2 and tick 1 does the reverse.
    val showLeftIcon = index % 2 == 0
    val backView = findViewById<RemoteImageView>(if (showLeftIcon) R.id.imageView2 else R.id.imageView1)
    val frontView = findViewById<RemoteImageView>(if (showLeftIcon) R.id.imageView1 else R.id.imageView2)

    // Wraps the counter around the list: with 3 paths, tick 4 shows images[1].
    val imagePath = images[index % images.size]

    // Size the container from the image's aspect ratio while it has no height yet.
    findViewById<CardView>(R.id.imageViewContainer).let { container ->
      if (container.height <= 0) {
        // Throws IOException if the path is not in the assets.
        context.assets.open(imagePath).use { stream ->
          val options = BitmapFactory.Options()
          // Decodes only the header, filling outWidth and outHeight without allocating pixels.
          options.inJustDecodeBounds = true
          BitmapFactory.decodeStream(stream, null, options)
          // A 400x300 image gives 0.75, so a back view 1000 px wide sets the card to 750 px.
          val ratio = options.outHeight.toFloat() / options.outWidth
          findViewById<CardView>(R.id.imageViewContainer).layoutParams.height =
              (backView.measuredWidth * ratio).toInt()
          findViewById<CardView>(R.id.imageViewContainer).requestLayout()
        }
      }
    }

    // Set the incoming icon state to invisible, and outgoing icon to visible.
    frontView.alpha = 0f
    // Raised above the back view so its fade-in draws on top.
    frontView.elevation = 8f
    backView.alpha = 1f
    backView.elevation = 0f

    val uri = Uri.parse("file:///android_asset/$imagePath")
    val requestListener = object : RequestListener<Drawable> {
      override fun onResourceReady(
          resource: Drawable?,
          model: Any?,
          target: Target<Drawable>?,
          dataSource: DataSource?,
          isFirstResource: Boolean
      ): Boolean {
        frontView.clearAnimation()
        // Fades the new image in over 250 ms, then hides the outgoing view.
        frontView.animate().alpha(1f).setDuration(250L).withEndAction {
          backView.alpha = 0f
          backView.elevation = 8f
        }.start()
        // Returning false lets Glide still set the drawable on the target.
        return false
      }

      // On failure the front view stays transparent, while the back view keeps its previous image.
      override fun onLoadFailed(
          e: GlideException?,
          model: Any?,
          target: Target<Drawable>?,
          isFirstResource: Boolean
      ): Boolean = false
    }

    // Load the next image from the assets once the current frame is done; it fades in when ready.
    val glide = Glide.with(frontView)
    // Defers the clear and load to a later main-loop pass, after the layout change requested
    // above.
    post {
      // Cancels any earlier request on frontView, so only the newest load targets it.
      glide.clear(frontView)
      // noAnimation turns off Glide's own transition and leaves the fade to the listener.
      glide.load(uri).listener(requestListener).apply(RequestOptions.noAnimation()).into(frontView)
    }
  }
}
