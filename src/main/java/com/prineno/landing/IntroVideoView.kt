/*
 * Plays a looping intro clip from the app's assets and shows a placeholder image when playback
 * fails. Setting video resizes the texture and image views to the clip's aspect ratio, then gives
 * the shared presenter an asset source and starts it. Listeners registered in init stretch the
 * texture to cover the view, restart the clip at the end and switch to the placeholder. The host
 * must call updatePlaybackState when visibility may change and onDestroy when done.
 */
package com.prineno.landing

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.prineno.R
import com.prineno.kotlin.displayRect
import com.prineno.kotlin.setAssetPath
import com.prineno.widget.AspectRatio
import jp.satorufujiwara.player.VideoTexturePresenter
import jp.satorufujiwara.player.VideoTextureView
import jp.satorufujiwara.player.assets.AssetsVideoSource
import kotlin.properties.Delegates
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class IntroVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val log: Logger = LoggerFactory.getLogger(IntroVideoView::class.java.name)
    /**
     * Built on first use, which happens in init right after inflate; touching it earlier would
     * look up R.id.videoView before the layout exists.
     */
    private val videoTexturePresenter by lazy { VideoTexturePresenter(findViewById<VideoTextureView>(R.id.videoView)) }

    /**
     * Only a change to a non-null value reloads the player; setting null or an equal value leaves
     * the current playback untouched.
     */
    var video by Delegates.observable<Video?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            if (newValue != null) {
                val source = AssetsVideoSource.newBuilder(Uri.parse("file:///android_asset/${newValue.videoAssetPath}"), "UserAgent")
                        .bufferSegmentSize(65536)
                        .bufferSegmentCount(512)
                        .build()

                // Sizing runs before the source is set, so the views already match the new clip's
                // aspect ratio.
                updateSize()
                videoTexturePresenter.setSource(source)
                videoTexturePresenter.play()
            }
        }
    }

    init {
        inflate(context, R.layout.intro_video_view, this)
        videoTexturePresenter.onCreate()
        videoTexturePresenter.addOnVideoSizeChangedListener { width, height, _ ->
            if (width > 0 && height > 0) {
                // Cross-multiplied ratio test: for a 1000x1000 view and a 1920x1080 video,
                // 1000*1920 > 1000*1080, so the width becomes 1000*1920/1080 = 1777 and the
                // texture overflows sideways to cover the view.
                if (this.height * width < this.width * height)
                    findViewById<VideoTextureView>(R.id.videoView).layoutParams.height = (this.width * height / width)
                else if (this.height * width > this.width * height)
                    findViewById<VideoTextureView>(R.id.videoView).layoutParams.width = (this.height * width / height)
            }
        }
        videoTexturePresenter.addOnStateChangedListener { _, state ->
            when (state) {
                // Playback ended: loop from the start
                5 -> {
                    videoTexturePresenter.seekTo(0)
                    videoTexturePresenter.play()
                }
                // Player fell back to idle: show the placeholder instead
                1 -> showErrorPlaceholder()
                else -> {
                }
            }
        }
        videoTexturePresenter.addOnErrorListener { e ->
            if (log.isErrorEnabled) log.error("Video error", e)
            showErrorPlaceholder()
        }
    }

    /**
     * Does nothing while video is null, since the placeholder path comes from it.
     */
    private fun showErrorPlaceholder() {
        video?.let { it ->
            findViewById<ImageView>(R.id.errorImageView)
                    .setAssetPath(it.placeholderAssetPath)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateSize()
    }

    private fun updateSize() {
        // Skipped until the view has been measured; onSizeChanged calls it again once a width
        // exists.
        if (measuredWidth > 0) {
            val aspectRatio = video?.aspectRatio ?: AspectRatio.SQUARE
            val videoAspectFactor = aspectRatio.factor
            findViewById<VideoTextureView>(R.id.videoView).layoutParams.width = measuredWidth
            // Height is the width divided by the factor and truncated, e.g. width 900 with a
            // factor of 1.5 gives 600.
            findViewById<VideoTextureView>(R.id.videoView).layoutParams.height = (measuredWidth / videoAspectFactor).toInt()
            findViewById<ImageView>(R.id.errorImageView).layoutParams.width = measuredWidth
            findViewById<ImageView>(R.id.errorImageView).layoutParams.height = (measuredWidth / videoAspectFactor).toInt()
        }
    }

    fun updatePlaybackState() {
        if (isOnScreen())
            videoTexturePresenter.play()
        else
            videoTexturePresenter.pause()
    }

    fun onDestroy() {
        videoTexturePresenter.release()
        videoTexturePresenter.onDestroy()
    }

    /**
     * Counts as on screen only when the view is shown and its global visible rectangle overlaps
     * the display rectangle.
     */
    private fun isOnScreen(): Boolean {
        if (!isShown) return false
        val actualPosition = Rect()
        getGlobalVisibleRect(actualPosition)
        return actualPosition.intersect(context.displayRect)
    }
}
