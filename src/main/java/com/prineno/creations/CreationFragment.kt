/*
 * Shows a finished creation and lets the user share it, save it to the device gallery, open it in
 * the editor or delete it. Two lazily built, cached Maybe streams load images through Glide: one
 * writes the created image to a gallery file and the other passes the original image to
 * cacheImage. onCreate starts both loads early. onViewCreated routes every share, edit and status
 * click through a storage permission request and then into saveUri, which reuses the cached
 * result. The observable savedToGallery flag keeps the status line in sync, and the negative
 * button deletes the cloud photo or simply leaves the screen.
 */
package com.prineno.creations

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.clicks
import com.lorlano.daggie.Injector
import com.lorlano.daggie.glide.RemoteImageView
import com.tbruyelle.rxpermissions2.Permission
import com.prineno.Errors
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.StackFragment
import com.prineno.api.models.Photo
import com.prineno.crop.CroppedImage
import com.prineno.editor.editorActivityIntent
import com.prineno.navigationStack
import com.prineno.glide.toMaybe
import com.prineno.images.addImageToGallery
import com.prineno.images.cacheImage
import com.prineno.images.getGalleryFile
import com.prineno.kotlin.SnackbarType
import com.prineno.kotlin.correctAppName
import com.prineno.kotlin.hasTelephony
import com.prineno.kotlin.highlightMatches
import com.prineno.kotlin.isPackageInstalled
import com.prineno.kotlin.showSnackbar
import com.prineno.user.LoginManager
import com.prineno.user.UserApi
import com.prineno.widget.AspectRatio
import com.prineno.widget.RoundButton
import com.prineno.widget.trackLoadingState
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import kotlin.properties.Delegates
import org.slf4j.LoggerFactory

class CreationFragment : SpringFragment(R.layout.creation_fragment) {

    private val log = LoggerFactory.getLogger(CreationFragment::class.java.name)
    private val highlightColor by lazy { ContextCompat.getColor(requireContext(), R.color.colorAccent) }
    /**
     * Read on first use; the `!!` throws if the "creation" argument is missing, so the fragment
     * must always be created with it.
     */
    private val creation by lazy { requireArguments().getParcelable<Creation>("creation")!! }

    /**
     * Because galleryMaybe ends in cache(), every subscriber shares one Glide load and one gallery
     * write, and later subscribers get the stored result.
     */
    private val createdLocalUriMaybe by lazy {
        galleryMaybe(creation.createdUri, true)
    }

    /**
     * A null originalUri becomes Uri.EMPTY, which galleryMaybe turns straight into
     * Maybe.just(Uri.EMPTY), so the editor later opens without a crop.
     */
    private val croppedLocalUriMaybe by lazy {
        galleryMaybe(creation.originalUri ?: Uri.EMPTY)
    }

    /**
     * The status line is redrawn only when the value actually changes, so assigning the same value
     * again does nothing.
     */
    private var savedToGallery by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) updateStatusView()
    }

    /**
     * Recomputed on each access. Example: localId "42" gives "created-42", while localId "abc"
     * with an app name "My App" gives "myapp-abc".
     */
    private val galleryFile: File
        get() {
            val prefix = if (TextUtils.isDigitsOnly(creation.localId)) {
                "created"
            } else {
                getString(R.string.app_name).replace(" ", "").toLowerCase()
            }
            return getGalleryFile(requireContext(), "$prefix-${creation.localId}")
        }

    /**
     * Passed to trackLoadingState while a delete runs; needs the view to exist because of
     * `view!!`.
     */
    private val interactiveViews: List<View>
        get() = with(view!!) {
            listOf(
                findViewById(R.id.facebookButton),
                findViewById(R.id.twitterButton),
                findViewById(R.id.instagramButton),
                findViewById(R.id.smsButton),
                findViewById(R.id.mailButton),
                findViewById(R.id.moreButton),
                findViewById(R.id.negativeButton),
                findViewById(R.id.editButton))
        }

    /**
     * Pairs a device check with the button it controls; onViewCreated runs each check and hides
     * the button when the app is not installed or the device has no telephony.
     */
    private val optionalTargets
        get() = with(view!!) {
            listOf(
                { c: Context -> c.isPackageInstalled("com.facebook.katana") } to findViewById<ImageView>(R.id.facebookButton),
                { c: Context -> c.isPackageInstalled("com.instagram.android") } to findViewById<ImageView>(R.id.instagramButton),
                { c: Context -> c.isPackageInstalled("com.twitter.android") } to findViewById<ImageView>(R.id.twitterButton),
                { c: Context -> c.hasTelephony() } to findViewById<ImageView>(R.id.smsButton)
            )
        }

    @Inject
    lateinit var api: UserApi

    @Inject
    lateinit var errors: Errors

    @Inject
    lateinit var loginManager: LoginManager

    override fun inject(injector: Injector) = injector.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // kick off cache ASAP
        croppedLocalUriMaybe
            .`as`(AutoDispose.autoDisposable<Uri>(AndroidLifecycleScopeProvider.from(this)))
            .subscribe({ }, { })

        // watch for changes
        if (creation.saveToGallery) {
            // Subscribed only when the creation asks to be saved. A non-empty URI marks it as
            // saved, and later share clicks reuse this cached write instead of writing again.
            createdLocalUriMaybe
                .observeOn(mainThread())
                .`as`(AutoDispose.autoDisposable<Uri>(AndroidLifecycleScopeProvider.from(this)))
                .subscribe({ savedToGallery = it != Uri.EMPTY }, { })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Draws the initial state, because the observable only redraws on later changes.
        updateStatusView()

        with(view) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.setTitle(R.string.share)
            // The icon matches close(): back arrow when inside a StackFragment (pop), otherwise a
            // close icon (finish).
            toolbar.setNavigationIcon(if (parentFragment is StackFragment) R.drawable.ic_arrow_back else R.drawable.ic_close)
            toolbar.setNavigationOnClickListener { close() }

            findViewById<RemoteImageView>(R.id.previewImageView).uri = creation.createdUri
            findViewById<TextView>(R.id.taglineView).text = getString(R.string.share_screen_tagline)
                .correctAppName(requireContext(), true)
                .toUpperCase()
                .highlightMatches("'#ExampleApp @ExampleApp'", highlightColor)

            optionalTargets.forEach { (about, targetButton) ->
                targetButton.isVisible = about(requireContext())
            }

            // On Android 13 and later only READ_MEDIA_IMAGES is requested; older versions request
            // both external storage permissions.
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            // The identity check means only createdLocalUriMaybe treats Uri.EMPTY as an IO error
            // and skips the block; the cropped stream passes EMPTY through so the editor can run
            // without a crop. Errors from either stream log and show the same snackbar.
            fun saveUri(maybe: Maybe<Uri>, block: (Uri) -> Unit): Disposable {
                return maybe
                    .observeOn(mainThread())
                    .`as`(AutoDispose.autoDisposable<Uri>(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
                    .subscribe({ uri ->
                        if (maybe === createdLocalUriMaybe) {
                            if (uri == Uri.EMPTY) {
                                showSnackbar(R.string.error_general_io, SnackbarType.ERROR)
                                return@subscribe
                            }
                            savedToGallery = true
                        }
                        block.invoke(uri)
                    }, { e ->
                        log.error("Error retrieving image", e)
                        showSnackbar(R.string.error_general_io, SnackbarType.ERROR)
                    })
            }

            // Every click requests the permissions as one combined result; when granted, it
            // subscribes to the cached Maybe, so repeated clicks do not reload the image. The
            // returned Disposable is not needed because AutoDispose ends both subscriptions with
            // the view lifecycle.
            fun mapClickToUri(view: View, maybeUri: Maybe<Uri>, block: (Uri) -> Unit): Disposable = view.clicks()
                .flatMap { rxPermissions.requestEachCombined(*permissions) }
                .`as`(AutoDispose.autoDisposable<Permission>(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
                .subscribe { permission ->
                    if (permission.granted) {
                        saveUri(maybeUri, block)
                    } else {
                        baseActivity?.showPermissionDialog(permission, R.string.storage_permission_message)
                    }
                }

            // All share targets use the gallery URI of the created image, so sharing also saves
            // it.
            mapClickToUri(findViewById<ImageView>(R.id.facebookButton), createdLocalUriMaybe) { tryStartActivity(getFacebookIntent(it)) }
            mapClickToUri(findViewById<ImageView>(R.id.twitterButton), createdLocalUriMaybe) { tryStartActivity(getTwitterIntent(it)) }
            mapClickToUri(findViewById<ImageView>(R.id.instagramButton), createdLocalUriMaybe) { tryStartActivity(getInstagramIntent(it)) }
            mapClickToUri(findViewById<ImageView>(R.id.smsButton), createdLocalUriMaybe) { tryStartActivity(requireContext().getSmsIntent(it)) }
            mapClickToUri(findViewById<ImageView>(R.id.mailButton), createdLocalUriMaybe) { tryStartActivity(requireContext().getEmailIntent(it)) }
            mapClickToUri(findViewById<ImageView>(R.id.moreButton), createdLocalUriMaybe) { tryStartActivity(requireContext().getGenericShareIntent(it)) }
            findViewById<RoundButton>(R.id.negativeButton).setOnClickListener { onNegativeButtonClick() }

            val cloudPhoto = creation.cloudPhoto
            if (cloudPhoto != null) {
                // Edit is offered only for non-collage, non-video photos whose preSubPhoto is not
                // true; a null preSubPhoto counts as allowed.
                findViewById<RoundButton>(R.id.editButton).isVisible = !cloudPhoto.isCollage &&
                                       cloudPhoto.preSubPhoto != true &&
                                       cloudPhoto.backgroundType != "video"
                mapClickToUri(findViewById<RoundButton>(R.id.editButton), croppedLocalUriMaybe) {
                    // remapping to null if failed via or-empty
                    val croppedUri = if (it != Uri.EMPTY) it else null
                    val crop = if (croppedUri != null) {
                        // Each crop dimension falls back to the full photo dimension on its own
                        // when its crop value is null.
                        CroppedImage(croppedUri, croppedUri, AspectRatio(
                            cloudPhoto.cropRectHeight ?: cloudPhoto.height,
                            cloudPhoto.cropRectWidth ?: cloudPhoto.width))
                    } else {
                        // run editor without
                        null
                    }

                    // Photos not made on Android need the user to confirm before the editor opens;
                    // cancel just closes the dialog.
                    if (!cloudPhoto.isAndroid) {
                        AlertDialog.Builder(requireContext())
                            .setTitle(R.string.ios_photo_support_title)
                            .setMessage(getString(R.string.ios_photo_support_msg).correctAppName(requireContext()))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok) { _, _ -> openEditor(cloudPhoto, crop) }
                            .setNegativeButton(R.string.cancel) { _, _ -> }
                            .show()
                    } else {
                        openEditor(cloudPhoto, crop)
                    }
                }
            } else {
                // Without a cloud photo there is nothing to delete or edit, so the negative button
                // only closes.
                findViewById<RoundButton>(R.id.negativeButton).setText(R.string.close_image)
                findViewById<RoundButton>(R.id.editButton).isVisible = false
            }
            // Reflects a file saved earlier, even when no write happens on this visit.
            savedToGallery = galleryFile.exists()
            // Tapping the status saves the image; the block is empty because saveUri already sets
            // savedToGallery.
            mapClickToUri(findViewById<TextView>(R.id.statusView), createdLocalUriMaybe) { }
        }
    }

    /**
     * An empty URI string short-circuits to Uri.EMPTY without touching Glide. Otherwise the bitmap
     * is either written to the gallery or passed to cacheImage, an empty load becomes Uri.EMPTY,
     * and cache() replays the outcome, errors included, to every later subscriber.
     */
    private fun galleryMaybe(uri: Uri, asGalleryUri: Boolean = false): Maybe<Uri> {
        return when {
            uri.toString().isEmpty() -> Maybe.just(Uri.EMPTY)
            else -> Glide.with(requireContext()).asBitmap().load(uri)
                .toMaybe()
                .flatMapSingleElement {
                    if (asGalleryUri) {
                        addToGallery(it)
                    } else {
                        cacheImage(it)
                    }
                }
                .defaultIfEmpty(Uri.EMPTY)
                .cache()
        }
    }

    private fun openEditor(photo: Photo, image: CroppedImage?) {
        startActivity(editorActivityIntent(requireContext(), photo, image))
    }

    /**
     * Runs the write on the IO scheduler; a null result from addImageToGallery becomes Uri.EMPTY,
     * which saveUri reports as an IO error.
     */
    private fun addToGallery(bitmap: Bitmap) = Single.fromCallable {
        requireContext().addImageToGallery(galleryFile, bitmap) ?: Uri.EMPTY
    }.subscribeOn(Schedulers.io())

    /**
     * Shows an error snackbar instead of crashing when no app can handle the share intent.
     */
    private fun tryStartActivity(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showSnackbar(R.string.generic_error_msg, SnackbarType.ERROR)
        }
    }

    private fun onDeleteError(e: Throwable) = showSnackbar(errors.getErrorMessage(e))

    /**
     * Three cases: a cloud photo is deleted after confirmation, a new collage asks before leaving
     * because it cannot be edited later, and anything else finishes the activity at once.
     */
    private fun onNegativeButtonClick() {
        val cloudPhoto = creation.cloudPhoto
        if (cloudPhoto != null) {
            AlertDialog.Builder(requireContext()).apply {
                setMessage(R.string.are_you_sure_delete)
                // On success the returned photo list replaces loginManager.userPhotos before the
                // screen closes; trackLoadingState shows loading on the negative button and uses
                // interactiveViews for the other controls while the call runs.
                setPositiveButton(R.string.delete) { _, _ ->
                    api.imageDeleted(cloudPhoto.id)
                        .doOnSuccess { response -> loginManager.userPhotos = response }
                        .ignoreElement()
                        .observeOn(mainThread())
                        .trackLoadingState(view!!.findViewById<RoundButton>(R.id.negativeButton), interactiveViews)
                        .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this@CreationFragment)))
                        .subscribe({ close() }, { e -> onDeleteError(e) })
                }
                setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
            }.show()
        } else if (creation.isNewCollage) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.confirm)
                .setMessage(R.string.no_edit_collage)
                .setPositiveButton(R.string.close) { _, _ -> activity?.finish() }
                .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
                .show()
        } else {
            activity?.finish()
        }
    }

    /**
     * Switches the icon and the text together from savedToGallery; needs the view to exist because
     * of `view!!`.
     */
    private fun updateStatusView() {
        view!!.findViewById<TextView>(R.id.statusView).setCompoundDrawablesWithIntrinsicBounds(
            if (savedToGallery) {
                R.drawable.ic_saved_to_camera
            } else {
                R.drawable.ic_not_saved_to_camera
            }, 0, 0, 0)
        view!!.findViewById<TextView>(R.id.statusView).text = getString(if (savedToGallery) {
            R.string.saved_camera_roll
        } else {
            R.string.not_saved_camera_roll
        }).correctAppName(requireContext())
    }

    /**
     * Pops back when hosted in a StackFragment, otherwise finishes the whole activity.
     */
    private fun close() {
        if (parentFragment is StackFragment) {
            navigationStack.pop()
        } else {
            requireActivity().finish()
        }
    }

}
