/*
 * A crop screen that loads the image named in its arguments into a crop view, lets the user choose
 * an aspect ratio, rotate, flip, zoom or reset, and then crops, caches and hands on the result.
 * onViewCreated reads the arguments, lays out the optional collage around the cell being cropped,
 * and wires the buttons before calling loadImage. loadImage wraps a Glide listener in a Single. On
 * success it restores earlier crop data, builds the aspect list and adds the Done menu.
 * onNextButtonClick crops on the io scheduler, caches the bitmap, then either starts the editor or
 * sets the activity result. The selectedAspectRatio relay is the shared state: list items, reset
 * and image loading write to it, while item views and the crop view, from onStart, read it.
 */
package com.prineno.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle.Event.ON_STOP
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.binding.Binder
import com.lorlano.poweradapters.binding.ListBindingAdapter
import com.lorlano.poweradapters.recyclerview.toDebugRecyclerAdapter
import com.lorlano.rxjava.attached
import com.lorlano.rxjava.takeWhile
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.editor.editorActivityIntent
import com.prineno.images.ImageRequest
import com.prineno.images.cacheImage
import com.prineno.kotlin.round
import com.prineno.kotlin.setCompoundDrawables
import com.prineno.kotlin.toast
import com.prineno.transition.TotsieTransition
import com.prineno.widget.AspectRatio
import com.prineno.widget.AspectRatioView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.schedulers.Schedulers.io
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.fragment_crop.view.*
import org.slf4j.LoggerFactory

class CropFragment : SpringFragment(R.layout.fragment_crop) {
    private val log = LoggerFactory.getLogger(CropFragment::class.java.name)

    private val selectedImageUri: Uri? by lazy { requireArguments().getParcelable<Uri?>("selectedImageUri") }
    private val sharedImageUri: Uri? by lazy { requireArguments().getParcelable<Uri?>("sharedImageUri") }
    /**
     * The picked image wins over a shared one, and having neither throws.
     */
    private val imageUri: Uri get() = selectedImageUri ?: sharedImageUri ?: throw IllegalStateException()
    private val imageRequest: ImageRequest? by lazy { requireArguments().getParcelable<ImageRequest?>("imageRequest") }
    private val croppedImage: CroppedImage? by lazy { requireArguments().getParcelable<CroppedImage?>("croppedImage") }

    /**
     * A BehaviorRelay replays its latest value to each new subscriber, so views that subscribe
     * late still get the current ratio. It starts at SQUARE until onViewCreated pushes the real
     * default.
     */
    private val selectedAspectRatio = BehaviorRelay.createDefault(AspectRatio.SQUARE)
    private val aspectBinder: Binder<AspectRatio, AspectRatioView> =
        binder(R.layout.crop_aspect_ratio_item) { _, aspect, _ ->
            selectedAspectRatio.takeWhile(attached()).subscribe { isSelected = aspect.isSelected(it) }
            aspectRatio = aspect
            setOnClickListener { selectedAspectRatio.accept(aspect) }
            // Applies the current selection at once, since the subscription above only covers
            // later changes.
            selectedAspectRatio.value?.let { isSelected = aspect.isSelected(it) }
        }

    /**
     * Compares factors rounded to three decimals. An original item matches any selection with the
     * same factor, but a fixed item never matches an original selection. With an original
     * selection of factor 1.0, only the original entry is highlighted. With SQUARE selected, an
     * original 1.0 entry would be highlighted too.
     */
    private fun AspectRatio.isSelected(aspect: AspectRatio): Boolean =
        aspect.factor.round(3) == factor.round(3) && (original || !aspect.original)

    /**
     * The ratio the reset button goes back to. It may be replaced by the image's own ratio once
     * the bitmap loads.
     */
    private var defaultAspectRatio = AspectRatio.SQUARE

    /**
     * Acts only on a real change, swapping the button's icon and label and then re-running the
     * collage layout.
     */
    private var zoom by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            requireView().zoomButton.setCompoundDrawables(
                top = if (newValue) R.drawable.ic_zoom_out else R.drawable.ic_zoom_in
            )
            requireView().zoomButton.setText(if (newValue) R.string.zoom_out_short else R.string.zoom_in)
            updateCollageLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().backingImageView.uri = imageRequest?.backingImageUri

        val aspectRatio = imageRequest?.aspectRatio
        // Priority order: the request's ratio, then the ratio of an earlier crop, then SQUARE.
        defaultAspectRatio = aspectRatio ?: croppedImage?.croppedAspectRatio ?: AspectRatio.SQUARE
        selectedAspectRatio.accept(defaultAspectRatio)

        imageRequest?.apply {
            requireView().collageContainerLayout.layoutRects = collage?.rootElement?.rects ?: emptyList()
            requireView().collageContainerLayout.aspectRatio = collageAspectRatio
            collageBorderWidth?.let { requireView().collageContainerLayout.borderWidth = it }
            // The collage border is shown darkened behind the crop view.
            collageBorderColor?.let { requireView().collageContainerLayout.borderColor = it.darken(0.85f) }
        }
        requireView().collageContainerLayout.removeOverlayCanvas()

        requireView().toolbar.setTitle(R.string.crop)
        requireView().toolbar.setNavigationIcon(R.drawable.ic_close)
        requireView().toolbar.setNavigationOnClickListener { activity?.finish() }

        val cellIndex = imageRequest?.cellIndex ?: -1
        // The ratio picker appears only for a single image, and only when there is no fixed ratio
        // or no target cell.
        requireView().aspectRatioButton.isVisible = imageRequest.isSingleImage && (aspectRatio == null || cellIndex < 0)
        requireView().aspectRatioButton.setOnClickListener {
            val aspectRecycler = requireView().aspectRecyclerView
            // Starts a delayed transition so that the visibility change below is animated.
            TransitionManager.beginDelayedTransition(requireView().cropFragmentLayout, TotsieTransition())
            aspectRecycler.isVisible = !aspectRecycler.isVisible
            requireView().aspectRatioButton.isSelected = !requireView().aspectRatioButton.isSelected
        }
        requireView().resetButton.setOnClickListener {
            springView(it)
            requireView().cropView.resetToOriginal()
            selectedAspectRatio.accept(defaultAspectRatio)
        }
        requireView().rotateButton.setOnClickListener {
            springView(it)
            requireView().cropView.rotateBitmap()
        }
        requireView().flipButton.setOnClickListener {
            springView(it)
            requireView().cropView.flipBitmap()
        }
        requireView().zoomButton.setOnClickListener { zoom = !zoom }
        // Zoom is offered only when the request is not a single image, which is when there is a
        // collage to zoom out of.
        requireView().zoomButton.isVisible = !imageRequest.isSingleImage

        loadImage()
    }

    override fun onStart() {
        super.onStart()
        // AutoDispose ties this subscription to the lifecycle, ending it at the matching stop
        // event, so each onStart makes a fresh one. The replayed value gives the crop view its
        // ratio at once.
        selectedAspectRatio.`as`(AutoDispose.autoDisposable<AspectRatio>(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { requireView().cropView?.setAspectRatio(it.factor) }
    }

    private fun loadImage() {
        // If the crop view already holds this URI's bitmap, nothing is loaded. The aspect list and
        // Done menu are then not set up here, since that only happens on load success.
        if (!requireView().cropView.hasBitmap(imageUri)) {
            showProgressView()
            // Both views stay invisible until hideProgressView fades them in after the load.
            requireView().cropView.alpha = 0f
            requireView().backingImageView.alpha = 0f
            val both = Single.create<BitmapResult> { emitter ->
                val listener = object : RequestListener<Bitmap> {
                    // Both callbacks return false so Glide still delivers the bitmap to the crop
                    // view's target, and the Single only reports the outcome.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ) = false.also { emitter.onError(e ?: GlideException("Unknown error loading bitmap")) }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any?,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean = false.also { emitter.onSuccess(BitmapResult(resource)) }
                }
                requireView().cropView.setImageURI(imageUri, listener)
            }.delay(500, MILLISECONDS).observeOn(mainThread())
            // Disposed at ON_STOP, so a load finishing after the fragment stops is dropped.
            both.`as`(AutoDispose.autoDisposable<BitmapResult>(AndroidLifecycleScopeProvider.from(this, ON_STOP)))
                .subscribe({ result ->
                    requireView().cropView.cropData = croppedImage?.croppedData
                    updateCollageLayout()
                    hideProgressView()

                    val aspects = ArrayList<AspectRatio>()
                    result.bitmap?.let { bitmap ->
                        aspects += ASPECTS
                        // add original aspect ratio
                        val originalAspect = AspectRatio(bitmap.height, bitmap.width, original = true)
                        // Applies only to a request with no cell and a fixed ratio that differs
                        // from the image's own at three decimals. For example, a request of 1.0
                        // for an image of factor 0.75 makes the image's ratio both the default and
                        // the selection.
                        if (imageRequest != null && imageRequest!!.cellIndex < 0 &&
                            imageRequest?.aspectRatio != null &&
                            originalAspect.factor.round(3) != imageRequest!!.aspectRatio!!.factor.round(3)
                        ) {
                            // Override default aspect ratio with the image's own aspect
                            defaultAspectRatio = originalAspect
                            selectedAspectRatio.accept(originalAspect)
                        }
                        // This is an exact float test. A square image drops the SQUARE entry so
                        // that two 1.0 entries are not listed.
                        if (originalAspect.factor == 1f) {
                            aspects -= AspectRatio.SQUARE
                        }
                        // The image's own ratio always heads the list.
                        aspects.add(0, originalAspect)
                    }

                    requireView().aspectRecyclerView.adapter = ListBindingAdapter(aspectBinder, aspects.toList()).toDebugRecyclerAdapter()
                    // The Done menu is added only after a successful load, so cropping cannot
                    // start before there is a bitmap.
                    requireView().toolbar.inflateMenu(R.menu.crop)
                    requireView().toolbar.setOnMenuItemClickListener {
                        if (it.itemId == R.id.done) {
                            onNextButtonClick()
                        }
                        true
                    }
                }, { e ->
                    log.error("Error loading bitmap", e)
                    hideProgressView(abort = true)
                })
        }
    }

    /**
     * Called on each zoom change and after loading. It sizes the backing image to the collage's
     * target rect and hides the collage while zoomed. For a request with a cell, it places the
     * crop view exactly over that cell, or enlarges it while zoomed.
     */
    internal fun updateCollageLayout() {
        val targetRect = requireView().collageContainerLayout.getTargetRect()
        requireView().backingImageView.isVisible = !zoom
        requireView().backingImageView.updateLayoutParams {
            height = targetRect.height().toInt()
            width = targetRect.width().toInt()
        }
        requireView().collageContainerLayout.isVisible = !zoom
        imageRequest?.apply {
            val cellIndex = cellIndex
            if (cellIndex >= 0) {
                val imageRect = requireView().collageContainerLayout.getMeasuredRect(cellIndex)
                requireView().cropView.updateLayoutParams {
                    // A size of 0 here means match-constraints, so in zoom the view fills the area
                    // between the ratio button and the guideline.
                    height = if (zoom) 0 else imageRect.height().toInt()
                    width = if (zoom) 0 else imageRect.width().toInt()
                }
                val cropToCellConstraints = ConstraintSet()
                cropToCellConstraints.clone(requireView().cropFragmentLayout)
                if (zoom) {
                    cropToCellConstraints.connect(R.id.cropView, TOP, R.id.aspectRatioButton, BOTTOM, 0)
                    cropToCellConstraints.connect(R.id.cropView, BOTTOM, R.id.guideline, TOP, 0)
                    cropToCellConstraints.connect(R.id.cropView, START, ConstraintSet.PARENT_ID, START, 0)
                    cropToCellConstraints.connect(R.id.cropView, END, ConstraintSet.PARENT_ID, END, 0)
                } else {
                    // Offsets the view from the collage's top-left corner by the cell rect's top
                    // and left. Clearing the bottom and end anchors below leaves the explicit size
                    // in charge.
                    cropToCellConstraints.connect(
                        R.id.cropView,
                        TOP,
                        R.id.collageContainerLayout,
                        TOP,
                        imageRect.top.toInt()
                    )
                    cropToCellConstraints.clear(R.id.cropView, BOTTOM)
                    cropToCellConstraints.connect(
                        R.id.cropView,
                        START,
                        R.id.collageContainerLayout,
                        START,
                        imageRect.left.toInt()
                    )
                    cropToCellConstraints.clear(R.id.cropView, END)
                }
                cropToCellConstraints.applyTo(requireView().cropFragmentLayout)
            }
        }
    }

    /**
     * The progress view is shown before the null-activity check, so a detached fragment leaves it
     * showing.
     */
    private fun onNextButtonClick() {
        showProgressView()
        val activity = activity ?: return
        // Runs the crop off the main thread. A null crop becomes an error, which goes to the abort
        // path.
        Single.fromCallable { requireView().cropView.crop().toOptional() }
            .flatMap { optional ->
                val bitmap = optional.value ?: throw IllegalStateException("Cropped bitmap cannot be null")
                // Pairs the cached image's URI with an AspectRatio built from the cropped bitmap's
                // dimensions.
                cacheImage(bitmap).map { it to AspectRatio(bitmap.height, bitmap.width) }
            }
            .delay(500, MILLISECONDS)
            .subscribeOn(io())
            .observeOn(mainThread())
            .`as`(AutoDispose.autoDisposable<Pair<Uri, AspectRatio>>(AndroidLifecycleScopeProvider.from(this, ON_STOP)))
            .subscribe({ (imageUri, imageAspect) ->
                hideProgressView()
                // this.imageUri is the source image, while the lambda's imageUri is the cached
                // crop.
                val croppedImage =
                    CroppedImage(this.imageUri, imageUri, imageAspect, requireView().cropView.cropData)
                // A shared-in image goes straight on to the editor. Otherwise the caller gets both
                // the crop and its original request back.
                if (sharedImageUri != null) {
                    // If we shared in an image, then we actually want to start the editor next
                    startActivity(editorActivityIntent(activity, croppedImage = croppedImage))
                } else {
                    activity.setResult(Activity.RESULT_OK, Intent().also {
                        it.putExtra("croppedImage", croppedImage)
                        it.putExtra("imageRequest", imageRequest)
                    })
                }
                // The activity finishes on both paths.
                activity.finish()
            }, {
                log.error("Error cropping photo", it)
                hideProgressView(abort = true)
            })
    }

    private fun showProgressView() {
        requireView().progressView.animate().alpha(1f).duration = 350
        requireView().progressView.animate().start()
    }

    /**
     * With abort, the user sees a toast and the activity finishes. Otherwise, after 300 ms, the
     * backing image fades to half opacity and the crop view fades in fully.
     */
    private fun hideProgressView(abort: Boolean = false) {
        requireView().progressView.animate().alpha(0f).duration = 350
        requireView().progressView.animate().start()
        if (abort) {
            activity?.apply { toast(R.string.unable_to_select_title) }
            activity?.finish()
        } else {
            requireView().backingImageView.animate().alpha(0.5f).setStartDelay(300).setDuration(350).start()
            requireView().cropView.animate().alpha(1f).setStartDelay(300).setDuration(350).start()
        }
    }

    override fun inject(injector: Injector) {
        injector.inject(this)
    }
}
