package com.prineno.editor

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.layoutChanges
import com.jakewharton.rxbinding2.widget.changes
import com.jakewharton.rxbinding2.widget.textChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.lorlano.daggie.optional.filterPresent
import com.lorlano.daggie.optional.toOptional
import com.lorlano.poweradapters.binding.Binder
import com.lorlano.poweradapters.data.Data
import com.lorlano.poweradapters.data.DataBindingAdapter
import com.lorlano.poweradapters.recyclerview.toDebugRecyclerAdapter
import com.lorlano.poweradapters.rxjava2.showOnlyWhile
import com.lorlano.rxjava.takeWhile
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Photo
import com.prineno.backdrop.getAspectRatio
import com.prineno.collage.Collage
import com.prineno.collage.CollageLayoutView
import com.prineno.collage.collage1x1
import com.prineno.config.Font
import com.prineno.crop.CroppedImage
import com.prineno.images.cacheImage
import com.prineno.kotlin.clamp
import com.prineno.kotlin.highlightMatches
import com.prineno.rx.Quad
import com.prineno.rx.RxMap
import com.prineno.rx.started
import com.prineno.widget.AspectRatio
import com.prineno.widget.CustomTextView
import com.prineno.widget.ItemOffsetDecoration
import com.prineno.widget.RoundButton
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class EditorFragment : SpringFragment() {

    /*____________________________________________________________________________
     |
     | fields and state
     |___________________________________________________________________________
    */

    lateinit var collage: Collage
    var photo: Photo? = null
    private var backdrop: Backdrop? = null
    var collageAspectRatio: AspectRatio? = null
    var backgroundColor: Int? = null

    private lateinit var colorData: Data<Selectable<Int>>
    private lateinit var colorBinder: Binder<Selectable<Int>, ColorView>

    private lateinit var shadowColorData: Data<Selectable<Int>>
    private lateinit var shadowColorBinder: Binder<Selectable<Int>, ColorView>
    private lateinit var shadowTabRelay: BehaviorRelay<ShadowTab>

    private lateinit var fontData: Data<Selectable<Font>>
    private lateinit var fontBinder: Binder<Selectable<Font>, View>

    private lateinit var filterData: Data<Selectable<FilterItem>>
    private lateinit var filterBinder: Binder<Selectable<FilterItem>, ConstraintLayout>

    private lateinit var refreshFilterTrigger: PublishRelay<Any>

    // The image map keyed by cell index.
    lateinit var croppedImageMap: RxMap<Int, CroppedImage>

    /*____________________________________________________________________________
     |
     | view creation
     |___________________________________________________________________________
    */

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Turning off change animations stops a rebound item, such as a selection change, from
        // cross-fading. Animators that are not SimpleItemAnimator are left as they are.
        fun disableChangeAnimations(recyclerView: RecyclerView) {
            (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        super.onViewCreated(view, savedInstanceState)
        // The filter button is enabled only when cell 0 already holds an image. The subscription
        // below covers images that arrive later.
        if (croppedImageMap[0] != null) requireView().findViewById<TextView>(R.id.filterButton).isEnabled = true

        requireView().findViewById<RoundButton>(R.id.addImageButton).setText(R.string.flavor_add_background)
        setBackdrop(backdrop)

        // This keeps photo in step with the latest copy that has the same photoId. When no copy
        // matches, nothing is emitted and photo keeps its value.
        getLoginManager()
            .photos()
            .map { photos -> photos to photo?.photoId }
            .map { (photos, id) -> photos.firstOrNull { it.photoId == id }.toOptional() }
            .filterPresent()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe { photo = it }

        // Collage container.
        requireView()
            .findViewById<CollageLayoutView>(R.id.collageContainerLayout)
            .setAspectRatio(
                backdrop?.let {
                    // When a backdrop is set, its aspect ratio takes precedence over
                    // collageAspectRatio.
                    AspectRatio(1f, getAspectRatio(it).toFloat())
                } ?: collageAspectRatio
            )
        requireView()
            .findViewById<CollageLayoutView>(R.id.collageContainerLayout)
            .setLayoutRects(collage.rootElement.rects)

        // The cropped image map.
        croppedImageMap.asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe {
                // Each emission re-applies every entry in the map. A cell whose entry was removed
                // is not cleared here.
                it.forEach { (collagePosition, croppedImage) ->
                    requireView()
                        .findViewById<CollageLayoutView>(R.id.collageContainerLayout)
                        .setCroppedImage(
                            collagePosition,
                            null,
                            croppedImage.uri,
                            croppedImage.isLightRemoved,
                            0,
                            null
                        )
                }
                // This only ever enables the filter button. Once cell 0 has had an image, it stays
                // enabled for this view.
                if (it[0] != null) {
                    requireView().findViewById<TextView>(R.id.filterButton).isEnabled = true
                }
            }

        // Setup collage canvas.
        requireView()
            .findViewById<CollageLayoutView>(R.id.collageContainerLayout)
            .setCanvasCommunicator(
                object : CollageLayoutView.ShimCanvasCommunicator() {
                    override fun onCanvasTouched() {
                        hideTextEntry()
                    }

                    // The background bitmap is cached to a file on the io scheduler so
                    // processCellClick gets a Uri. Uri.EMPTY stands in when there is no
                    // background. The result is disposed at ON_STOP, so a cell click is lost if
                    // the fragment stops before caching finishes.
                    override fun onCellClicked(
                        cellIndex: Int,
                        aspectRatio: AspectRatio
                    ) {
                        (requireView()
                            .findViewById<CollageLayoutView>(R.id.collageContainerLayout)
                            .backgroundImage
                            ?.let { bitmap: Bitmap ->
                                bitmap.cacheImage().subscribeOn(Schedulers.io())
                            } ?: Single.just(Uri.EMPTY))
                            .observeOn(AndroidSchedulers.mainThread())
                            .`as`(
                                AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(this@EditorFragment, Lifecycle.Event.ON_STOP)
                                )
                            )
                            .subscribe { backgroundCacheUri: Uri ->
                                processCellClick(
                                    cellIndex, aspectRatio, backgroundCacheUri
                                )
                            }
                    }

                    // On a text overlay, a double tap opens text entry and a single tap closes it.
                    // On artwork, only a double tap requests a new overlay.
                    override fun onOverlayPressedUp(tapCount: Int) {
                        val overlay = bpCanvas.selectedOverlay
                        if (overlay is TextOverlay) {
                            // Toggle text entry.
                            if (tapCount >= 2) {
                                showTextEntry()
                            } else {
                                hideTextEntry()
                            }
                        } else if (overlay is ArtworkOverlay) {
                            if (tapCount >= 2) {
                                onOverlayRequested()
                            }
                        }
                        // Filters refresh after every tap, including when no overlay is selected.
                        refreshFilterTrigger.accept(Unit)
                    }

                    override fun onOverlayAdded() {
                        refreshFilterTrigger.accept(Unit)
                    }

                    override fun onOverlayRemoved() {
                        refreshFilterTrigger.accept(Unit)
                    }
                }
            )

        // Setup filters data.
        val canvasPoints = bpCanvas.layoutChanges()
            .map { Point(bpCanvas.width, bpCanvas.height) }
            .filter { it.x > 0 }
            .distinctUntilChanged()
        // Each filter map is also pushed into filterRelay before it is combined with the canvas
        // size.
        val filters = getFiltersSingle().toObservable()
            .doOnNext { filterRelay.push(it) }
        // combineLatest waits for both a measured canvas size and the filter map. Each switchMap
        // cancels decoding still running for an older size or filter set. The background bitmap is
        // read once per such pair, so a new background alone does not re-run this step.
        Observables.combineLatest(canvasPoints, filters)
            .observeOn(Schedulers.computation())
            .switchMap {
                val (canvasPoint, filters) = it

                val backdrop =
                    requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout)
                        .backgroundImage

                // The inner switchMapSingle restarts decoding whenever the cropped image map
                // changes and drops the older result. Images whose Maybe completes empty are left
                // out of the list, and flatMapMaybe does not promise cell order.
                croppedImageMap.asObservable()
                    .switchMapSingle { map ->
                        Observable
                            .fromIterable(map.entries)
                            .observeOn(Schedulers.io()) // Do the decoding on a background thread
                            .flatMapMaybe { (_, croppedImage) ->
                                requireContext()
                                    .cropImage(croppedImage.uri)
                                    .scaledImage(canvasPoint)
                            }
                            .toList()
                    }
                    .map { croppedImages -> Quad(canvasPoint, filters, backdrop, croppedImages) }
            }
            .debounce(20L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnNext { (_, _, _, croppedImages) ->
                imageRelay.push(croppedImages)
            }
            .observeOn(Schedulers.io()) // Do the filtering on a background thread.
            .map { (_, filters, backdrop, croppedImages) ->
                val filter = filters.getValue(filterRelay.value)
                // getValue needs the selected filter key in the map. A missing key throws and ends
                // this stream through the error handler below.
                Triple(filter, backdrop, croppedImages)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showProgress(false) }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe(
                {
                    collageFilterRelay.push(it)
                },
                {
                    // After an error this subscription is finished, so later size, filter or image
                    // changes no longer reach collageFilterRelay.
                    onCollageError()
                }
            )

        // Setup help text.
        requireView().findViewById<CustomTextView>(R.id.noImageHelpView).text =
            getString(R.string.start_creating_editor)
                .replace(". ", ".\n")
                .highlightMatches(
                    getString(R.string.precious),
                    highlightColor
                )

        // Setup top menu bar.
        requireView().findViewById<TextView>(R.id.backgroundButton).setOnClickListener {
            onSetBackdropClicked()
        }
        requireView().findViewById<TextView>(R.id.filterButton).setOnClickListener {
            onChangeFilterClicked()
        }
        requireView().findViewById<TextView>(R.id.stickerButton).setOnClickListener {
            onChangeStickerClicked()
        }
        requireView().findViewById<TextView>(R.id.textButton).setOnClickListener {
            onInsertTextClicked()
        }
        requireView().findViewById<FrameLayout>(R.id.cropButton).setOnClickListener {
            onCropImageClicked()
        }

        requireView().findViewById<RoundButton>(R.id.addImageButton).setOnClickListener {
            onAddImageClicked()
        }
        requireView().findViewById<FrameLayout>(R.id.swapButton).setOnClickListener {
            onSwapLockClicked()
        }
        requireView().findViewById<FrameLayout>(R.id.bordersButton).setOnClickListener {
            onBordersClicked()
        }
        requireView().findViewById<FrameLayout>(R.id.colorButton).setOnClickListener {
            onChangeColorClicked()
        }
        requireView()
            .findViewById<AppCompatSeekBar>(R.id.borderWidthSeekBar)
            .max = resources.getInteger(R.integer.editor_border_width_max_dp)
        // changes() emits the seek bar's current value on subscribe as well as on each later move.
        requireView()
            .findViewById<AppCompatSeekBar>(R.id.borderWidthSeekBar)
            .changes()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe {
                onBorderWidthChanged(it)
            }
        // This must follow setting max so the clamp uses the configured maximum. If max were 20, a
        // saved width of 35 would become 20 and a negative one would become 0. The changes()
        // subscription is already live, so this assignment also reaches onBorderWidthChanged.
        requireView().findViewById<AppCompatSeekBar>(R.id.borderWidthSeekBar).progress =
            photo?.let {
                it.borderWidth.toInt()
                    .clamp(0, requireView().findViewById<AppCompatSeekBar>(R.id.borderWidthSeekBar).max)
            }
                ?: resources.getInteger(
                    if (collage == collage1x1) {
                        R.integer.editor_border_width_single_default_dp
                    } else {
                        R.integer.editor_border_width_collage_default_dp
                    }
                )
        requireView().findViewById<ImageView>(R.id.borderColorButton).setOnClickListener {
            onBorderColorClicked()
        }
        photo?.borderColor?.let { requireView().findViewById<CollageLayoutView>(R.id.collageContainerLayout).setBorderColor(
            it.toInt()
        ) }
        // The photo's saved background color overrides whatever was set before, but only when it
        // is present.
        photo?.backgroundColor?.let { setBackgroundColor(it.toInt()) }
        requireView().findViewById<ImageView>(R.id.dismissBordersButton).setOnClickListener {
            onDismissBordersClicked()
        }
        requireView().findViewById<ImageView>(R.id.dismissColorWheelButton).setOnClickListener {
            onDismissColorWheelClicked()
        }

        requireView().findViewById<ImageView>(R.id.dismissButton).setOnClickListener {
            onDismissOverlayClicked()
        }
        requireView().findViewById<ImageView>(R.id.deleteButton).setOnClickListener {
            onDeleteOverlayClicked()
        }
        requireView().findViewById<ImageView>(R.id.resetButton).setOnClickListener {
            onResetOverlayClicked()
        }
        requireView().findViewById<ImageView>(R.id.editButton).setOnClickListener {
            onEditOverlayClicked()
        }
        requireView().findViewById<ImageView>(R.id.fontsButton).setOnClickListener {
            onFontsClicked()
        }
        requireView().findViewById<ImageView>(R.id.fontSelectionDismissButton).setOnClickListener {
            onDismissFontsClicked()
        }
        requireView().findViewById<ImageView>(R.id.alignButton).setOnClickListener {
            onAlignClicked()
        }
        requireView().findViewById<ImageView>(R.id.layerMoveButton).setOnClickListener {
            onLayerMoveClicked()
        }
        requireView().findViewById<ImageView>(R.id.shadowButton).setOnClickListener {
            onShadowClicked()
        }
        requireView().findViewById<ImageView>(R.id.shadowDismissButton).setOnClickListener {
            onDismissShadowClicked()
        }

        requireView().findViewById<TextView>(R.id.shadowOffButton).setOnClickListener {
            // The tab relay drives both the seek bar sync and the shadow value stream below.
            shadowTabRelay.accept(ShadowTab.Off)
        }
        requireView().findViewById<TextView>(R.id.shadowBlurButton).setOnClickListener {
            shadowTabRelay.accept(ShadowTab.Blur)
        }
        requireView().findViewById<TextView>(R.id.shadowOpacityButton).setOnClickListener {
            shadowTabRelay.accept(ShadowTab.Opacity)
        }
        requireView().findViewById<TextView>(R.id.shadowWidthButton).setOnClickListener {
            shadowTabRelay.accept(ShadowTab.Width)
        }
        requireView().findViewById<TextView>(R.id.shadowHeightButton).setOnClickListener {
            shadowTabRelay.accept(ShadowTab.Height)
        }
        shadowTabRelay
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe {
                // With no selected overlay, the seek bar keeps its previous value.
                val overlay = bpCanvas.selectedOverlay ?: return@subscribe
                when (it) {
                    // Off and Blur do not use the seek bar, so its value is left unchanged.
                    ShadowTab.Off, ShadowTab.Blur -> Unit

                    // Overlay values lie in 0..1 and the seek bar works in hundredths, so an
                    // opacity of 0.35 shows as 35.
                    ShadowTab.Opacity ->
                        requireView().findViewById<AppCompatSeekBar>(R.id.shadowSeekBar).progress =
                            (overlay.shadowColorOpacity * 100).toInt()
                    ShadowTab.Width ->
                        requireView().findViewById<AppCompatSeekBar>(R.id.shadowSeekBar).progress =
                            (overlay.shadowOffsetWidth * 100).toInt()
                    ShadowTab.Height ->
                        requireView().findViewById<AppCompatSeekBar>(R.id.shadowSeekBar).progress =
                            (overlay.shadowOffsetHeight * 100).toInt()
                }
            }
        // Only the Opacity, Width and Height tabs listen to the seek bar, and switching tabs drops
        // the previous listener. This is subscribed after the tab-sync subscription above, so when
        // changes() emits its current value on subscribe, the bar already holds the new tab's
        // value.
        shadowTabRelay.switchMap {
            when (it) {
                // An empty stream means seek bar moves on these tabs change nothing.
                ShadowTab.Off, ShadowTab.Blur -> Observable.empty<Int>()
                ShadowTab.Opacity, ShadowTab.Width, ShadowTab.Height ->
                    requireView()
                        .findViewById<AppCompatSeekBar>(R.id.shadowSeekBar)
                        .changes()
                        .distinctUntilChanged()
            }
        }
            .withLatestFrom(bpCanvas.selectedOverlay())
            .filter { (_, overlay) -> overlay.value != null }
            .map { (value, overlay) -> value to overlay.value!! }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe { (progress, overlay) ->
                val fProgress = (progress / 100f).coerceIn(0f, 1f)
                // This expects the selected overlay to be a StickerOverlay. Any other overlay type
                // throws here.
                val stickerOverlay = overlay as StickerOverlay
                // This reads the tab at the moment of the change. switchMap has already dropped
                // listeners from earlier tabs, so it matches the tab that started this stream.
                when (shadowTabRelay.value) {
                    ShadowTab.Opacity -> stickerOverlay.setShadowColorOpacity(fProgress)
                    ShadowTab.Width -> stickerOverlay.setShadowOffsetWidth(fProgress)
                    ShadowTab.Height -> stickerOverlay.setShadowOffsetHeight(fProgress)
                    else -> Unit
                }
                // Rendering is requested after each shadow change so the new value shows while
                // dragging.
                bpCanvas.requestRenderingAsContinuous()
                onOverlayInteractionEnded()
            }
        requireView().findViewById<ImageView>(R.id.keyboardDismissButton).setOnClickListener {
            onKeyboardDismissClicked()
        }
        requireView().findViewById<ImageView>(R.id.flipButton).setOnClickListener {
            onArtworkFlipClicked()
        }
        requireView().findViewById<ImageView>(R.id.swapArtworkButton).setOnClickListener {
            onSwapArtworkClicked()
        }

        // Setup color data.
        requireView()
            .findViewById<RecyclerView>(R.id.colorWheelRecyclerView)
            .addItemDecoration(ItemOffsetDecoration(requireContext(), R.dimen.color_wheel_item_spacing))
        requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView).adapter =
            DataBindingAdapter(colorBinder, colorData).toDebugRecyclerAdapter()
        disableChangeAnimations(requireView().findViewById<RecyclerView>(R.id.colorWheelRecyclerView))

        // Shadow color.
        requireView()
            .findViewById<RecyclerView>(R.id.shadowColorRecyclerView)
            .addItemDecoration(ItemOffsetDecoration(requireContext(), R.dimen.shadow_color_wheel_item_spacing))
        requireView().findViewById<RecyclerView>(R.id.shadowColorRecyclerView).adapter =
            DataBindingAdapter(shadowColorBinder, shadowColorData).toDebugRecyclerAdapter()
        disableChangeAnimations(requireView().findViewById<RecyclerView>(R.id.shadowColorRecyclerView))

        // Setup font data.
        requireView().findViewById<RecyclerView>(R.id.fontRecyclerView).adapter =
            DataBindingAdapter(fontBinder, fontData)
                .showOnlyWhile(
                    bpCanvas.selectedOverlay()
                        .filterPresent()
                        .map { it is TextOverlay }
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeWhile(started())
                )
                .toDebugRecyclerAdapter()
        requireView().findViewById<RecyclerView>(R.id.fontRecyclerView).addItemDecoration(FontItemDecoration())
        disableChangeAnimations(requireView().findViewById<RecyclerView>(R.id.fontRecyclerView))

        // Setup filters data.
        requireView().findViewById<RecyclerView>(R.id.filterRecyclerView).adapter =
            DataBindingAdapter(filterBinder, filterData).toDebugRecyclerAdapter()
        disableChangeAnimations(requireView().findViewById<RecyclerView>(R.id.filterRecyclerView))

        // Setup saving.
        val permissions = if (SDK_INT >= TIRAMISU) {
            // From TIRAMISU on, the old storage permissions no longer cover media, so only
            // READ_MEDIA_IMAGES is requested.
            arrayOf(READ_MEDIA_IMAGES)
        } else {
            // Earlier versions need both read and write storage access to save.
            arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        }
        requireView()
            .findViewById<TextView>(R.id.saveButton)
            .clicks()
            .flatMap {
                // requestEachCombined emits a single Permission that is granted only when every
                // requested permission is granted. Each tap makes a new request.
                RxPermissions(this@EditorFragment).requestEachCombined(*permissions)
            }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe { permission: Permission ->
                onSaveClicked(permission.granted)
            }

        // Setup text entry.
        requireView()
            .findViewById<EditText>(R.id.editText)
            .textChanges()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner)))
            .subscribe { charSequence: CharSequence
                ->
                val overlay = bpCanvas.selectedOverlay
                // Only text overlays receive typed text. Other overlays ignore the keyboard.
                if (overlay is TextOverlay) {
                    val textOverlay = overlay
                    textOverlay.setText(requireContext(), charSequence.toString())
                    // The text color is written on every change. apply() stores it without
                    // blocking the main thread.
                    sharedPreferences
                        .edit()
                        .putInt(PREF_TEXT_COLOR, textOverlay.textColor)
                        .apply()
                    bpCanvas.requestRenderingAsContinuous()
                }
            }

        // Refine cutout button.
        requireView().findViewById<Button>(R.id.refineCutoutButton).setOnClickListener {
            onRefineCutoutRequested()
        }
    }

}
