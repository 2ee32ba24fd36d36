/*
 * Hosts StickersFragment in a single-container layout and acts as its overlay click listener.
 * FeedbackController handles the clicked overlay, and the trailing lambda returns that overlay to
 * the caller under EXTRA_OVERLAY and closes the screen. Dependencies arrive through Injector.
 */
package com.prineno.stickers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lorlano.daggie.Injector
import com.prineno.BaseFragmentActivity
import com.prineno.MainFlow
import com.prineno.R
import com.prineno.api.models.FeedItem
import com.prineno.api.models.Overlay
import com.prineno.feedback.FeedbackController
import javax.inject.Inject

@MainFlow
class StickerActivity : BaseFragmentActivity(), OnOverlayClickListener {

	@Inject lateinit var feedbackController: FeedbackController

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_fragment)

		// After recreation the fragment manager restores the fragment, so adding it again would
		// stack a duplicate.
		if (savedInstanceState == null) {
			supportFragmentManager.beginTransaction().add(R.id.fragment, StickersFragment()).commit()
		}
	}

	override fun onOverlayClick(overlay: Overlay, feedItem: FeedItem?, categoryId: String?) = feedbackController.handleOverlayClicked(this, overlay) {
		setResult(Activity.RESULT_OK, Intent().apply { putExtra(EXTRA_OVERLAY, overlay) })
		finish()
	}

	override fun inject(injector: Injector) {
		injector.inject(this)
	}
}
