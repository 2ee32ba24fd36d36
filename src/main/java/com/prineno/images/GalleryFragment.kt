/*
 * Lists device images from MediaStore in a three-column grid, filtered by the bucket held in the
 * bucketName relay, and pushes the image the user taps into the inherited imageDetailsRelay. In
 * that relay, None stands for the merged camera group. loadImages rebuilds the grid from a fresh
 * cursor whenever the filter changes. Tapping the spinner loads buckets on the io scheduler and
 * either opens a BucketListFragment in a child container or closes it. Picking a bucket there
 * updates bucketName, which also closes the list. Images chosen in an external app come back
 * through onActivityResult and go to the same relay.
 */
package com.prineno.images

import android.app.Activity
import android.content.Intent
import android.database.DatabaseUtils
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.database.Cursor
import android.transition.TransitionManager
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.data.DataBindingAdapter
import com.lorlano.poweradapters.data.cursorData
import com.lorlano.poweradapters.recyclerview.toDebugRecyclerAdapter
import com.prineno.R
import com.prineno.kotlin.SnackbarType
import com.prineno.kotlin.defaultTag
import com.prineno.kotlin.isIntentAvailable
import com.prineno.kotlin.showSnackbar
import com.prineno.rx.activeFragment
import com.prineno.transition.TotsieTransition
import com.prineno.widget.AspectRatio
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.fragment_gallery.*
import kotlinx.android.synthetic.main.gallery_item_row.view.*

private const val REQUEST_CODE_EXTERNAL_IMAGE = 102

/**
 * isCameraBucket matches these names ignoring case, while createCursor ORs them into its default
 * selection with plain equality.
 */
private val CAMERA_BUCKETS = listOf("Camera", "100ANDRO", "100MEDIA", "Pictures")

fun galleryFragment() = GalleryFragment()

/**
 * A null name is never a camera bucket, and a name starting with "IMG_" always is. Other names are
 * checked against CAMERA_BUCKETS: "pictures" gives true, "DCIM" gives false.
 */
fun isCameraBucket(bucketName: String?): Boolean {
    if (bucketName == null) {
        return false
    }
    if (bucketName.startsWith("IMG_")) {
        return true
    }
    return CAMERA_BUCKETS.any { it.equals(bucketName, ignoreCase = true) }
}

/**
 * The same intent decides whether the import button is shown and starts the picker, so both checks
 * use identical type and action.
 */
fun externalImportIntent() = Intent().apply {
    type = "image/*"
    action = Intent.ACTION_GET_CONTENT
}

class GalleryFragment :
    ImageImportFragment(R.layout.fragment_gallery) {

    /**
     * A BehaviorRelay replays its latest value to each new subscriber, so loadImages draws the
     * current filter at once. It starts at None, which loadImages shows as the camera title and
     * createCursor treats as the camera group.
     */
    private var bucketName = BehaviorRelay.createDefault<Optional<String>>(None)

    /**
     * Rows come back newest first, ordered by DATE_ADDED DESC, which buckets() relies on when it
     * picks thumbnails. The !! throws if the resolver returns no cursor.
     */
    private fun createCursor(bucketName: String? = null): Cursor {
        val cursorLoader = requireContext().contentResolver
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
        )

        val selection = when {
            // Example: the four names produce "BUCKET_DISPLAY_NAME = 'Camera' " then " OR
            // BUCKET_DISPLAY_NAME = '100ANDRO' " and so on. The LIKE clause is appended last and
            // the pieces are joined with no separator, because each piece already carries its own
            // OR.
            bucketName.isNullOrEmpty() -> CAMERA_BUCKETS.mapIndexed { i, bucketName ->
                buildString {
                    if (i != 0) append(" OR ")
                    append("${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} = ")
                    // sqlEscapeString quotes the name and doubles any apostrophe, so a name like
                    // "Bob's" stays one SQL literal.
                    append(DatabaseUtils.sqlEscapeString(bucketName))
                    append(" ")
                }
            }.plus(" OR ${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} LIKE 'IMG_%' COLLATE NOCASE")
                .joinToString(separator = "")

            else ->
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = " + DatabaseUtils.sqlEscapeString(bucketName)
        }

        return cursorLoader.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            null,
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton.setOnClickListener { requireActivity().finish() }

        val intent = externalImportIntent()
        // The button is hidden when no installed activity can handle the picker intent.
        importButton.visibility = if (requireContext().isIntentAvailable(intent)) View.VISIBLE else View.GONE
        importButton.setOnClickListener { onImportClick() }


        val spanCount = 3
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
    }

    override fun onStart() {
        super.onStart()

        // The chevron reads 180 degrees while the container is empty and 0 while the list is
        // shown. The delayed transition animates the flip.
        childFragmentManager.activeFragment(R.id.bucketListFragmentContainer)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this))
            .subscribe {
                TransitionManager.beginDelayedTransition(spinner, TotsieTransition())
                val rotation = if (it.value == null) 180f else 0f
                bucketChevron.rotation = rotation
            }

        // switchMap follows only the fragment currently in the container and drops the previous
        // one's selection stream. Content that is not a BucketListFragment contributes nothing.
        // Each selected bucket's name is pushed into bucketName.
        childFragmentManager.activeFragment(R.id.bucketListFragmentContainer)
            .switchMap { optional ->
                when (val value = optional.value) {
                    is BucketListFragment -> value.selectedBucket()
                    else -> Observable.empty()
                }
            }
            .map { it.name.toOptional() }
            .autoDisposable(AndroidLifecycleScopeProvider.from(this))
            .subscribe(bucketName)

        // skip(1) ignores the value the relay replays on subscription, so only a new selection
        // closes the list.
        bucketName
            .skip(1)
            .autoDisposable(AndroidLifecycleScopeProvider.from(this))
            .subscribe {
                onBackPressed()
            }

        spinner
            .clicks()
            .switchMap {
                // take(1) samples whether the list is showing at the moment of the click instead
                // of tracking later changes.
                childFragmentManager.activeFragment(R.id.bucketListFragmentContainer)
                    .take(1)
                    .map { it.isPresent }
            }
            .switchMap { isShowing ->
                buckets()
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn { emptyList<Bucket>() }
                    .map { isShowing to it }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(AndroidLifecycleScopeProvider.from(this))
            .subscribe { (isShowing, buckets) ->
                when {
                    // When the list is already showing, the click closes it, even though the
                    // buckets were loaded anyway.
                    isShowing -> {
                        onBackPressed()
                    }
                    // With no buckets found, the click does nothing.
                    buckets.isNotEmpty() -> {
                        val fragment = bucketListFragment(buckets)
                        // The transaction is added to the back stack so onBackPressed can pop it.
                        // commitAllowingStateLoss lets it run even after state has been saved.
                        childFragmentManager.beginTransaction()
                            .setCustomAnimations(
                                R.anim.fragment_vertical_right_in,
                                R.anim.fragment_vertical_left_out,
                                R.anim.fragment_vertical_left_in,
                                R.anim.fragment_vertical_right_out
                            )
                            .replace(R.id.bucketListFragmentContainer, fragment)
                            .addToBackStack(fragment.defaultTag)
                            .commitAllowingStateLoss()
                    }
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only a successful reply to the import request that carries a data Uri is used; any other
        // result is ignored. When no aspect ratio can be read, the image is treated as square.
        if (requestCode == REQUEST_CODE_EXTERNAL_IMAGE && resultCode == Activity.RESULT_OK && intent != null) {
            intent.data?.let { uri ->
                val resolver = requireContext().contentResolver
                val aspectRatio = resolver.imageAspectRatio(uri) ?: AspectRatio.SQUARE
                imageDetailsRelay.accept(ImageDetails(uri, aspectRatio))
            }
        }
    }

    /**
     * Returns true after synchronously popping the bucket list if the container holds a fragment.
     * Otherwise the superclass decides.
     */
    override fun onBackPressed(): Boolean =
        if (childFragmentManager.findFragmentById(R.id.bucketListFragmentContainer) != null) {
            childFragmentManager.popBackStackImmediate()
            true
        } else {
            super.onBackPressed()
        }

    private fun onImportClick() {
        startActivityForResult(externalImportIntent(), REQUEST_CODE_EXTERNAL_IMAGE)
    }

    /**
     * Each row shows the file named in the DATA column. A tap reads only the image bounds, since
     * inJustDecodeBounds fills outWidth and outHeight without decoding pixels.
     */
    private val binder = binder<Cursor, ConstraintLayout>(R.layout.gallery_item_row) { _, cursor, _ ->
        val filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
        // A null DATA value becomes an empty path, so a Uri is still built, but the tap then fails
        // the exists() check.
        val file = File(filePath.orEmpty())
        val uri = Uri.fromFile(file)

        imageView.uri = uri

        setOnClickListener {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            if (filePath != null) {
                BitmapFactory.decodeFile(filePath, options)
            }
            // Example: a 3000 by 4000 image gives AspectRatio(4000, 3000, true), with height
            // passed first. A missing file or zero bounds shows the error snackbar instead.
            if (file.exists() && options.outHeight > 0 && options.outWidth > 0) {
                val aspectRatio = AspectRatio(options.outHeight, options.outWidth, true)
                imageDetailsRelay.accept(ImageDetails(uri, aspectRatio))
            } else {
                this@GalleryFragment.showSnackbar(R.string.generic_error_msg, SnackbarType.ERROR)
            }
        }
    }

    /**
     * Each emission of bucketName sets the title, the data and a brand-new adapter, starting with
     * the replayed current value. The subscription ends with the fragment's lifecycle scope.
     */
    fun loadImages() {
        bucketName
            .autoDisposable(AndroidLifecycleScopeProvider.from(this))
            .subscribe {
                val bucketName = it.value

                galleryTitleView.text = bucketName ?: getString(R.string.camera)

                // createCursor is passed as a factory, so the query runs when the data asks for a
                // cursor, using this emission's bucket name.
                val data = cursorData({ createCursor(bucketName) }, { cursor -> cursor })
                dataLayout.setData(data)
                recyclerView.adapter =
                    DataBindingAdapter(binder, data)
                        .toDebugRecyclerAdapter()
            }
    }

    override fun onDestroyView() {
            // The data layout's data is cleared before super tears down the view.
            dataLayout.data = null

        super.onDestroyView()
    }

    /**
     * Runs on whatever thread subscribes; the spinner chain uses io. Every image row's bucket is
     * visited, but all camera buckets fold into one entry whose name is null. Each new bucket is
     * re-queried through createCursor to count images whose files still exist, and buckets with
     * none are left out.
     */
    private fun buckets(): Observable<List<Bucket>> = Observable.fromCallable {
        ArrayList<Bucket>().apply {
            requireContext().contentResolver
                .query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID
                    ),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(nameColumn) ?: continue
                        val isCamera = isCameraBucket(name)
                        // The camera entry is stored with a null name, so once it exists any
                        // further camera-bucket row is skipped. The next check skips other names
                        // already listed.
                        if (isCamera && any { it.name == null }) continue
                        if (any { it.name == name }) continue

                        // Passing null selects the whole camera group, so a single count covers
                        // every camera folder.
                        createCursor(if (isCamera) null else name).use { c ->
                            val dataColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                            var count = 0
                            var fileUri: Uri? = null
                            while (c.moveToNext()) {
                                val path = c.getString(dataColumn)
                                val file = if (path != null) File(path) else null
                                if (file != null && file.exists()) {
                                    count++
                                    if (fileUri == null) {
                                        // The cursor is ordered newest first, so the first
                                        // existing file becomes the thumbnail.
                                        fileUri = Uri.fromFile(file)
                                    }
                                }
                            }
                            if (count > 0 && fileUri != null) {
                                // The camera entry goes to index 0, and other buckets are
                                // appended.
                                add(
                                    if (isCamera) 0 else size,
                                    Bucket(
                                        if (isCamera) null else name,
                                        count,
                                        fileUri
                                    )
                                )
                            }
                        }
                    }
                }

            // Ensure an alphabetical listing; unnamed bucket will always be first.
            if (size > 1) {
                // Example: null, "Screenshots", "Download" sort to null, "Download",
                // "Screenshots". The comparison is case-sensitive, so "Zoo" sorts before "album".
                sortBy { it.name }
            }
        }.toList()
    }

    override fun inject(injector: Injector) {
        injector.inject(this)
    }
}
