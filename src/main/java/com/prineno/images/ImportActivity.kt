/*
 * Lets the user pick a gallery image or take a photo in a pager of import fragments, then either
 * opens the crop screen with it or returns its URI as this activity's result. Launch options come
 * from intent extras read lazily, and the camera-first flag reverses the tab order and picks the
 * matching bottom menu. In onCreate, a stream of the current page waits for the first image
 * details from an import fragment, then finishes. Between onStart and onStop a second subscription
 * asks for storage or camera permission whenever the gallery or camera page becomes current, and
 * loads images or starts the camera once it is granted.
 */
package com.prineno.images

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.filterPresent
import com.prineno.BaseFragment
import com.prineno.BaseFragmentActivity
import com.prineno.MainFlow
import com.prineno.R
import com.prineno.api.models.Backdrop
import com.prineno.crop.cropActivityIntent
import com.prineno.currentFragment
import com.prineno.setupNavigationViews
import com.uber.autodispose.android.lifecycle.scope
import com.uber.autodispose.autoDispose
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.ofType
import kotlinx.android.synthetic.main.activity_import.*

@MainFlow
class ImportActivity : BaseFragmentActivity() {

    private val cameraFirst by lazy { intent.getBooleanExtra(EXTRA_CAMERA_FIRST, false) }
    private val imageRequest by lazy { intent.getParcelableExtra<ImageRequest?>(EXTRA_IMAGE_REQUEST) }
    private val crop by lazy { intent.getBooleanExtra(EXTRA_CROP, false) }
    private val backdrop by lazy { intent.getParcelableExtra<Backdrop?>(EXTRA_BACKDROP) }

    private var permissionSubscription: Disposable? = null

    // Camera-first reverses the tab order; the photos-tab lookup in the camera-denial handler
    // searches by id so it works with either order.
    private val navigationItems by lazy { if (cameraFirst) NAVIGATION_ITEMS.reversed() else NAVIGATION_ITEMS }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_import)

        navigationItems.setupNavigationViews(this, viewPager, bottomNavigationView)

        // The menu resource must list its items in the same order as navigationItems, or tabs and
        // pages would not line up.
        bottomNavigationView.inflateMenu(
                if (cameraFirst) {
                    R.menu.bottom_navigation_import_camera_first
                } else {
                    R.menu.bottom_navigation_import
                }
        )

        // switchMap drops the previous page's stream when the page changes, and take(1) reacts
        // only to the first image picked, since the activity then finishes.
        viewPager.currentFragment()
                .filterPresent()
                .ofType<ImageImportFragment>()
                .switchMap { it.imageDetails().take(1) }
                .autoDispose(scope())
                .subscribe {
                    if (crop) {
                        // With no request passed in, cropping uses the picked image's own aspect
                        // ratio.
                        val request = imageRequest ?: ImageRequest(aspectRatio = it.aspectRatio)
                        // With FLAG_ACTIVITY_FORWARD_RESULT the crop screen's result goes to
                        // whoever started this activity, so finishing right after is safe for the
                        // caller.
                        startActivity(cropActivityIntent(this, it.uri, request).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                    } else {
                        // The backdrop extra is passed back unchanged next to the image URI.
                        val data = Intent()
                                .putExtra(EXTRA_IMAGE_URI, it.uri)
                                .putExtra(EXTRA_BACKDROP, backdrop)
                        setResult(Activity.RESULT_OK, data)
                    }
                    finish()
                }
    }

    override fun onBackPressed() {
        when (val currentFragment = viewPager.currentFragment) {
            is BaseFragment -> {
                // The fragment's onBackPressed returns true when it handled back itself; only
                // otherwise is the default run.
                if (currentFragment.onBackPressed().not()) {
                    super.onBackPressed()
                }
            }
            else -> super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscribed in onStart and disposed in onStop, so the permission check runs again each
        // time the activity comes back to the foreground; pages of other types are ignored.
        permissionSubscription = viewPager.currentFragment().filterPresent().subscribe {
            when (it) {
                is GalleryFragment -> requestStoragePermission(it)
                is CameraFragment -> requestCameraPermission(it)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        permissionSubscription?.dispose()
    }

    override fun inject(injector: Injector) = injector.inject(this)

    private fun requestStoragePermission(galleryFragment: GalleryFragment) {
        // From Android 13 only READ_MEDIA_IMAGES is asked for; older versions need both storage
        // permissions, combined into one result.
        rxPermissions.requestEachCombined(
                *(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                })
        )
                .autoDispose(scope(Lifecycle.Event.ON_DESTROY))
                .subscribe { permission ->
                    if (permission.granted) {
                        galleryFragment.loadImages()
                    } else {
                        // On denial the dialog either retries the whole request or closes the
                        // import screen.
                        showPermissionDialog( permission, R.string.storage_import_permission_message,
                                positiveAction = { requestStoragePermission(galleryFragment) },
                                negativeAction = this::finish
                        )
                    }
                }
    }

    private fun requestCameraPermission(cameraFragment: CameraFragment) {
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .autoDispose(scope(Lifecycle.Event.ON_DESTROY))
                .subscribe { permission ->
                    if (permission.granted) {
                        cameraFragment.startCamera()
                    } else {
                        // Refusing the camera does not close the screen; it switches the pager to
                        // the photos tab instead.
                        showPermissionDialog(permission, R.string.camera_permission_message,
                                positiveAction = { requestCameraPermission(cameraFragment) },
                                negativeAction = {
                                    viewPager.currentItem = navigationItems
                                            .indexOfFirst { it.first == R.id.photos }
                                })
                    }
                }
    }
}
