/*
 * Hosts the editor screen: an editing fragment with two sliding panels, stickers and backdrops, in
 * one layout. Launch extras are read lazily and handed to the fragments only on first creation.
 * After recreation, the fragment manager and the cutout helper restore state instead. Picks
 * arriving through the listener interfaces are forwarded to the editor fragment, and the panel
 * that produced them slides away.
 */
package com.prineno.editor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.lorlano.daggie.Injector
import com.prineno.BaseFragmentActivity
import com.prineno.MainFlow
import com.prineno.R
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Category
import com.prineno.api.models.Cutout
import com.prineno.api.models.FeedItem
import com.prineno.api.models.Overlay
import com.prineno.api.models.Photo
import com.prineno.backdrop.BackdropsFragment
import com.prineno.backdrop.OnBackdropClickListener
import com.prineno.collage.Collage
import com.prineno.crop.CroppedImage
import com.prineno.cutouts.CutoutUploadHelper
import com.prineno.data.DataManager
import com.prineno.feedback.FeedbackController
import com.prineno.images.tryStartImportActivity
import com.prineno.kotlin.startAnimation
import com.prineno.stickers.OnCutoutClickListener
import com.prineno.stickers.OnOverlayClickListener
import com.prineno.stickers.OnOverlayRequestedListener
import com.prineno.stickers.StickersFragment
import com.prineno.stickers.stickersFragment
import com.prineno.user.UserApi
import com.prineno.widget.AspectRatio
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.MaybeSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_edit.*
import javax.inject.Inject

@MainFlow
class EditorActivity : BaseFragmentActivity(),
        OnOverlayClickListener,
        OnOverlayRequestedListener,
        OnCutoutClickListener,
        OnBackdropClickListener {

    /**
     * Each extra is read from the launch intent on first access and cached, and a missing one
     * yields null. Keys must match those written by editorActivityIntent.
     */
    private val photo: Photo? by lazy { intent.getParcelableExtra<Photo>("photo") }
    private val croppedImage: CroppedImage? by lazy { intent.getParcelableExtra<CroppedImage>("croppedImage") }
    private val collageLayout: Collage? by lazy { intent.getParcelableExtra<Collage>("collageLayout") }
    private val collageAspect: AspectRatio? by lazy { intent.getParcelableExtra<AspectRatio>("collageAspect") }
    private val overlay: Overlay? by lazy { intent.getParcelableExtra<Overlay>(EXTRA_OVERLAY) }
    private val feedItem: FeedItem? by lazy { intent.getParcelableExtra<FeedItem>("feedItem") }
    private val overlayCategoryId: String? by lazy { intent.getStringExtra("categoryId") }
    private val backdrop: Backdrop? by lazy { intent.getParcelableExtra<Backdrop>(EXTRA_BACKDROP) }
    private val cutout: Cutout? by lazy { intent.getParcelableExtra<Cutout>(EXTRA_CUTOUT) }

    /**
     * These are looked up by container id on every access. They are null until onCreate's
     * transactions run, and they find the instances the fragment manager recreates after a
     * restore.
     */
    private val editorFragment: EditorStackFragment?
        get() = supportFragmentManager.findFragmentById(R.id.editFragment) as EditorStackFragment?

    private val stickersFragment: StickersFragment?
        get() = supportFragmentManager.findFragmentById(R.id.stickerFragment) as StickersFragment?

    private val backdropsFragment: BackdropsFragment?
        get() = supportFragmentManager.findFragmentById(R.id.backdropFragment) as BackdropsFragment?

    @Inject lateinit var dataManager: DataManager
    @Inject lateinit var userApi: UserApi
    @Inject lateinit var feedbackController: FeedbackController

    /**
     * Set first thing in onCreate, because onActivityResult and onSaveInstanceState both use it.
     */
    private lateinit var cutoutHelper: CutoutUploadHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)

        // Each cutout the helper finishes is added to the editor fragment, and the second callback
        // argument is ignored.
        cutoutHelper = CutoutUploadHelper(userApi, this, loginManager, moshi) { cutout, _ ->
            editorFragment?.addCutout(cutout)
        }

        cutoutHelper.apply {
            // Only a fresh start adds the three fragments, because the fragment manager restores
            // them itself after recreation. In the else branch, cutoutHelper is the apply
            // receiver, so the saved bundle goes to the helper to restore what onSaveInstanceState
            // stored.
            if (savedInstanceState == null) {
                fun add(containerViewId: Int, fragment: Fragment) = supportFragmentManager.beginTransaction()
                        .add(containerViewId, fragment)
                        .commit()

                add(R.id.editFragment, editorStackFragment(photo, croppedImage, collageLayout, collageAspect, overlay, backdrop, cutout))
                add(R.id.stickerFragment, stickersFragment(feedItem, overlayCategoryId))
                add(R.id.backdropFragment, BackdropsFragment())
            } else onCreate(savedInstanceState)
        }
    }

    override fun onBackPressed() {
        // backdropFragment and stickerFragment are the layout's container views, while
        // backdropsFragment and stickersFragment are the fragments inside them. Back goes first to
        // a visible panel's fragment. If it returns false or is absent, the panel hides. Example:
        // with the sticker panel visible and its fragment returning false, the panel slides out
        // and the activity stays open. The editor and then the default handling only see back when
        // both panels are hidden.
        when {
            backdropFragment.visibility == View.VISIBLE ->
                if (backdropsFragment?.onBackPressed() != true) backdropFragment.hide()

            stickerFragment.visibility == View.VISIBLE ->
                if (stickersFragment?.onBackPressed() != true) stickerFragment.hide()

            editorFragment?.onBackPressed() != true -> super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results are dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The sticker panel closes, and the helper's callback from onCreate adds the finished
            // cutout to the editor.
            REQUEST_CODE_CUTOUT -> {
                stickerFragment.hide()
                cutoutHelper.createNewCutout(data)
            }
            else -> return
        }
    }

    override fun inject(injector: Injector) = injector.inject(this)

    override fun onCutoutClick(cutout: Cutout?, backdrop: Backdrop?) {
        when {
            // A null cutout starts the import flow for the logged-in user instead of adding
            // anything.
            cutout == null -> tryStartImportActivity(this, loginManager.user)
            else -> {
                editorFragment?.addCutout(cutout)
                stickerFragment.hide()
            }
        }
    }

    override fun onOverlayClick(overlay: Overlay, item: FeedItem?, categoryId: String?) {
        // Adding and hiding run inside the lambda given to feedbackController, so they happen only
        // when it invokes that lambda.
        feedbackController.handleOverlayClicked(this, overlay) {
            editorFragment?.addOverlay(overlay)
            stickerFragment.hide()
        }
    }

    /**
     * The panel opens for every request, even a null one, but only an ArtworkOverlay leads to a
     * category lookup.
     */
    override fun onOverlayRequested(selectedOverlay: OverlayCommon?) {stickerFragment.show()
        if (selectedOverlay !is ArtworkOverlay) return

        // The category is delivered on the main thread, and the subscription is disposed at
        // ON_DESTROY. An empty Maybe shows nothing. The smart cast from the is-check lets the
        // callback read nameKey.
        dataManager.firstCategoryForOverlay(selectedOverlay)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`<MaybeSubscribeProxy<Category>>(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                this,
                Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    stickersFragment?.showCategory(it, selectedOverlay.nameKey)
                }

    }

    override fun onBackdropClick(backdrop: Backdrop) {
        editorFragment?.setBackdrop(backdrop)
        backdropFragment.hide()
    }

    /**
     * The panel is marked visible at once, so onBackPressed routes to it while the slide-in runs.
     */
    fun onBackdropRequested() {
        backdropFragment.visibility = View.VISIBLE
        backdropFragment.show()
    }

    private fun View.show() = startAnimation(R.anim.fragment_vertical_right_in, { visibility = View.VISIBLE }, { clearAnimation() })

    /**
     * The view stays visible until the slide-out ends, so onBackPressed still treats the panel as
     * open during it.
     */
    private fun View.hide() = startAnimation(R.anim.fragment_vertical_right_out, { }, { visibility = View.GONE; clearAnimation() })

    /**
     * The helper's state is read back in onCreate's else branch.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        cutoutHelper.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }
}
