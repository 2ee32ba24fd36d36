/*
 * A vertical LinearLayout that inflates a title, a message, a video title and two IntroVideoView
 * cards. The title, message and their colors come from XML attributes at construction. Callers
 * hand videos in through startVideos, then drive both cards together through updatePlaybackState
 * and onDestroy, which forward to the top and bottom card in that order. removeCardElevation
 * flattens the CardView inside each card.
 */
package com.prineno.landing

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lorlano.daggie.injector
import com.prineno.R
import com.prineno.kotlin.observableIfChanged
import com.prineno.kotlin.setTextOrHide
import com.prineno.widget.CustomTextView

class IntroVideoContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    var title by observableIfChanged<CharSequence?>(null) { _, it ->
        val view = findViewById<CustomTextView>(R.id.titleView)
        view.setTextOrHide(it)
    }

    var message by observableIfChanged<CharSequence?>(null) { _, it ->
        val view = findViewById<CustomTextView>(R.id.messageView)
        view.setTextOrHide(it)
    }

    /**
     * Unlike title and message, videoTitle is never read from attributes and is only set from
     * code.
     */
    var videoTitle by observableIfChanged<CharSequence?>(null) { _, it ->
        val view = findViewById<CustomTextView>(R.id.videoTitleView)
        view.setTextOrHide(it)
    }

    init {
        context.injector.inject(this)
        inflate(context, R.layout.intro_video_container, this)
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false

        // Attribute indices within R.styleable.IntroContainer: 0 message, 1 message color, 2 title, 3 title color
        context.obtainStyledAttributes(attrs, R.styleable.IntroContainer, defStyle, 0).let { a ->
            try {
                // The fallback color here is paragraph_text, not the slideshow container's intro
                // card color.
                val defaultColor = ContextCompat.getColor(context, R.color.paragraph_text)
                title = a.getString(2)
                findViewById<CustomTextView>(R.id.titleView).setTextColor(
                        a.getColor(3, defaultColor)
                )
                message = a.getString(0)
                findViewById<CustomTextView>(R.id.messageView).setTextColor(
                        a.getColor(1, defaultColor)
                )
            } finally {
                a.recycle()
            }
        }
    }

    fun startVideos(topVideo: Video? = null, bottomVideo: Video? = null) {
        // A null video hides its card. For example, startVideos(topVideo = v) shows the top card
        // and hides the bottom one. isVisible = false also sets GONE, so both branches behave the
        // same.
        findViewById<IntroVideoView>(R.id.topVideoCardView).isGone = topVideo == null
        findViewById<IntroVideoView>(R.id.topVideoCardView).video = topVideo
        findViewById<IntroVideoView>(R.id.bottomVideoCardView).isVisible = bottomVideo != null
        findViewById<IntroVideoView>(R.id.bottomVideoCardView).video = bottomVideo
    }

    /**
     * Each call reaches both cards, including hidden ones that hold no video.
     */
    fun updatePlaybackState() {
        findViewById<IntroVideoView>(R.id.topVideoCardView).updatePlaybackState()
        findViewById<IntroVideoView>(R.id.bottomVideoCardView).updatePlaybackState()
    }

    /**
     * Both cards get onDestroy whether or not a video was ever set.
     */
    fun onDestroy() {
        findViewById<IntroVideoView>(R.id.topVideoCardView).onDestroy()
        findViewById<IntroVideoView>(R.id.bottomVideoCardView).onDestroy()
    }

    fun removeCardElevation() {
        // The safe call means a card with no cardView child is left as it is.
        findViewById<IntroVideoView>(R.id.topVideoCardView).findViewById<CardView>(R.id.cardView)?.cardElevation = 0f
        findViewById<IntroVideoView>(R.id.bottomVideoCardView).findViewById<CardView>(R.id.cardView)?.cardElevation = 0f
    }
}
