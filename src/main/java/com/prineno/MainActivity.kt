/*
 * Hosts the main screen, a view pager of tabs driven by a bottom navigation bar, and turns
 * overlay, cutout and backdrop clicks from child fragments into editor or import screens. A cutout
 * helper built in onCreate from the injected user API, the login manager and moshi handles cutout
 * creation and selection. It must exist before onActivityResult, onBackdropClick or
 * onSaveInstanceState run. Back presses and the navigation stack go to whichever fragment the
 * pager currently shows.
 */
package com.prineno

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.value
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Cutout
import com.prineno.api.models.FeedItem
import com.prineno.api.models.Overlay
import com.prineno.backdrop.OnBackdropClickListener
import com.prineno.crop.CroppedImage
import com.prineno.cutouts.CutoutHelper
import com.prineno.cutouts.CutoutUploadHelper
import com.prineno.editor.REQUEST_CODE_CUTOUT
import com.prineno.editor.REQUEST_CODE_IMAGE
import com.prineno.editor.editorActivityIntent
import com.prineno.feed.FeedStackFragment
import com.prineno.feedback.FeedbackController
import com.prineno.images.tryStartImportActivity
import com.prineno.kotlin.defaultTag
import com.prineno.stickers.OnCutoutClickListener
import com.prineno.stickers.OnOverlayClickListener
import com.prineno.user.UserApi
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import javax.inject.Inject

@MainFlow
class MainActivity : BaseFragmentActivity(), OnOverlayClickListener, OnCutoutClickListener, OnBackdropClickListener {
    @Inject
    lateinit var feedbackController: FeedbackController
    @Inject
    lateinit var userApi: UserApi

    private lateinit var cutoutHelper: CutoutHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Once the helper has a cutout, this callback opens the editor with it and its backdrop.
        cutoutHelper = CutoutUploadHelper(userApi, this, loginManager, moshi) { cutout, backdrop ->
            startActivity(editorActivityIntent(this, backdrop = backdrop, cutout = cutout))
        }

        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        NAVIGATION_ITEMS.setupNavigationViews(this, viewPager, findViewById(R.id.bottomNavigationView))
        with(findViewById<BottomNavigationView>(R.id.bottomNavigationView)) {
            // The create item opens a bottom sheet instead of switching tabs. Returning true
            // consumes the click, and the sheet is skipped while the activity is finishing.
            menu.findItem(R.id.create).setOnMenuItemClickListener {
                if (isFinishing.not()) {
                    CreateBottomSheetFragment().run {
                        showNow(supportFragmentManager, defaultTag)
                    }
                }
                true
            }
            disableShiftMode()
        }

        // Reselecting the active tab clears that tab's navigation stack. Nothing happens if the
        // current page is not a StackFragment.
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnNavigationItemReselectedListener { navigationStack?.clear() }

        // Only feed pages pass the filter. switchMap drops the previous page's title stream when
        // the page changes, so the feed tab's label follows the feed being shown until the
        // lifecycle scope disposes the subscription.
        findViewById<ViewPager>(R.id.viewPager)
            .currentFragment()
            .filter { it.value is FeedStackFragment }
            .map { it.value as FeedStackFragment }
            .switchMap { it.title() }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { title -> findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.findItem(R.id.feed).title = title }

        // Runs after the helper is constructed, so it can restore from the saved state.
        cutoutHelper.onCreate(savedInstanceState)

        super.requestNotificationPermissionIfNeeded()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return
        }

        when (requestCode) {
            // If the intent or its "croppedImage" extra is missing, nothing happens.
            REQUEST_CODE_IMAGE -> data?.getParcelableExtra<CroppedImage>("croppedImage")?.apply {
                startActivity(editorActivityIntent(this@MainActivity, croppedImage = this@apply))
            }
            REQUEST_CODE_CUTOUT -> cutoutHelper.createNewCutout(data)
        }
    }

    override fun onBackPressed() {
        if (dispatchBackPressed().not()) {
            super.onBackPressed()
        }
    }

    /**
     * With a cutout, the editor opens directly. Without one, the import flow starts for the
     * current user and keeps the backdrop.
     */
    override fun onCutoutClick(cutout: Cutout?, backdrop: Backdrop?) {
        if (cutout != null) {
            startActivity(editorActivityIntent(
                this,
                backdrop = backdrop,
                cutout = cutout
            ))
        } else {
            tryStartImportActivity(
                activity = this,
                user = loginManager.user,
                backdrop = backdrop,
            )
        }
    }

    override fun onOverlayClick(overlay: Overlay, feedItem: FeedItem?, categoryId: String?) {
        // The editor opens only inside this block, so the feedback controller decides whether and
        // when it runs.
        feedbackController.handleOverlayClicked(this, overlay) {
            startActivity(editorActivityIntent(
                this,
                overlay = overlay,
                feedItem = feedItem,
                overlayCategoryId = categoryId
            ))
        }
    }

    override fun onBackdropClick(backdrop: Backdrop) {
        // Nothing is pushed when the helper returns null or the current page has no navigation
        // stack.
        cutoutHelper.selectCutoutFragment(backdrop)?.let { navigationStack?.push(it) }
    }

    internal fun selectTab(itemId: Int) {
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = itemId
    }

    /**
     * The visible fragment handles back first. The result is false when it is not a BaseFragment,
     * and the activity then handles back itself.
     */
    private fun dispatchBackPressed(): Boolean = findViewById<ViewPager>(R.id.viewPager).currentFragment.let { it as? BaseFragment }
        ?.onBackPressed()
        ?: false

    override fun onSaveInstanceState(outState: Bundle) {
        // The helper writes its state into the bundle before the superclass saves.
        cutoutHelper.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun inject(injector: Injector) {
        injector.inject(this)
    }

    /**
     * This is looked up again on every access, so it always refers to the page currently shown.
     */
    val navigationStack: NavigationStack?
        get() = findViewById<ViewPager>(R.id.viewPager).currentFragment.let { it as? StackFragment }?.navigationStack
}
