/*
 * Shows a collage grid inside an overlay canvas and renders the same collage into a bitmap for
 * export. Cell layout arrives as layoutRects in fractions of the canvas; remeasureCellRects turns
 * them into pixel rects inside the overlayCanvas bounds, which the border view shares by
 * reference, and derives per-cell offsets that centre the add-image icon. On screen, onDraw fills
 * the target area with the cell colour or the background bitmap, then draws borders and the icon
 * on empty cells. drawToBitmap repeats that layout at bitmap size, loading and optionally
 * filtering each cell's cropped image, then layering borders, foreground cells and scaled overlay
 * copies in a fixed order. Touches on overlayCanvas are passed back to callers through
 * ShimCanvasCommunicator.
 */
package com.prineno.collage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.withRotation
import androidx.core.graphics.withTranslation
import androidx.core.view.children
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorlano.widget.ExtendedConstraintLayout
import com.prineno.R
import com.prineno.crop.BitmapLoader
import com.prineno.crop.CroppedImage
import com.prineno.editor.ArtworkOverlay
import com.prineno.editor.CutoutOverlay
import com.prineno.editor.OverlayCommon
import com.prineno.editor.TextOverlay
import com.prineno.editor.canvas.BPCanvas
import com.prineno.images.MAX_RES_SIZE
import com.prineno.widget.AspectRatio
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlinx.android.synthetic.main.collage_layout_view.view.overlayCanvas
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.properties.Delegates

class CollageLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExtendedConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Each RectF holds fractions of the canvas, so 0 and 1 mark the outer edges. The observer
     * compares lists by content, so assigning an equal list does not remeasure.
     */
    var layoutRects: List<RectF> by Delegates.observable<List<RectF>>(emptyList()) { _, old, new ->
        if (old != new) remeasureCellRects()
    }

    /**
     * One entry per layout cell, built in remeasureCellRects. left and top are positive insets and
     * right and bottom are negative ones, so half of each pair's sum is how far the icon shifts
     * off the cell centre.
     */
    private var drawableOffsets: List<RectF> = emptyList()

    /**
     * Only a non-null change is applied, so setting null leaves the last ratio in place. The ratio
     * goes onto the canvasGroup constraint.
     */
    var aspectRatio: AspectRatio? by Delegates.observable<AspectRatio?>(null) { _, old, new ->
        if (old != new && new != null) {
            // The set must be cloned from this layout before it is edited, so that the other
            // constraints survive applyTo.
            val cs = ConstraintSet()
            cs.clone(this)
            cs.setDimensionRatio(
                R.id.canvasGroup,
                "${new.widthComponent.toInt()}:${new.heightComponent.toInt()}"
            )
            cs.applyTo(this)
        }
    }

    /**
     * Only affects drawing of the add-image icon, so a redraw is enough and no remeasure is
     * needed.
     */
    var addImageButtonVisible: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            invalidate()
        }
    }

    private var _backgroundImage: Bitmap? = null
    val backgroundImage get() = _backgroundImage

    var canvasCommunicator: ShimCanvasCommunicator? = null

    /**
     * Forwarded to overlayCanvas. The overlays that drawToBitmap reads are still its children
     * whatever this is set to.
     */
    var showOverlays: Boolean by Delegates.observable(true) { _, old, new ->
        if (old != new) {
            overlayCanvas.setOverlaysVisible(new)
        }
    }

    /**
     * Distance in pixels from the bottom of overlayCanvas down to the bottom of this view.
     */
    val bottomInset: Int
        get() = measuredHeight - overlayCanvas.bottom

    /**
     * Kept in sync in two places: borderPaint for strokes drawn here, and the border view inside
     * overlayCanvas.
     */
    var borderColor: Int by Delegates.observable(Color.WHITE) { _, old, new ->
        if (old != new) {
            borderPaint.color = new
            overlayCanvas.borderView.borderColor = new
            invalidate()
        }
    }

    /**
     * A null value clears cellPaint, so onDraw falls back to the background bitmap and
     * drawCroppedCells leaves cells without an image unfilled.
     */
    var cellColor: Int? by Delegates.observable<Int?>(Color.GRAY) { _, old, new ->
        if (old != new) {
            cellPaint = if (new != null) {
                Paint().apply { color = new }
            } else {
                null
            }
            invalidate()
        }
    }

    /**
     * The width changes both the stroke and the icon offsets, so it triggers a full remeasure
     * rather than just a redraw.
     */
    var borderWidth: Int by Delegates.observable(0) { _, old, new ->
        if (old != new) remeasureCellRects()
    }

    /**
     * Bounds are square at the dimen size. drawBorders reads bounds.width() for both axes when
     * centring the icon.
     */
    private val addImageDrawable: VectorDrawableCompat? = VectorDrawableCompat.create(
        resources,
        R.drawable.ic_editor_add_image,
        null
    )?.apply {
        val buttonSize =
            resources.getDimensionPixelSize(R.dimen.collage_layout_add_image_button_size)
        bounds = Rect(0, 0, buttonSize, buttonSize)
    }

    private val borderPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
    }

    /**
     * Derived only in the cellColor observer. Other code reads it directly to fill cells.
     */
    internal var cellPaint: Paint? = null
    /**
     * The border view holds this same list (see init), so it is cleared and refilled in place and
     * never reassigned.
     */
    private val measuredRects = ArrayList<RectF>()
    private val targetRect = RectF()
    private val emptyCells = mutableListOf<Int>()

    /**
     * Runs on every layout change of overlayCanvas and whenever layoutRects or borderWidth change.
     */
    internal fun remeasureCellRects() {
        overlayCanvas.borderWidth = borderWidth
        measuredRects.clear()
        targetRect.set(
            overlayCanvas.left.toFloat(),
            overlayCanvas.top.toFloat(),
            overlayCanvas.right.toFloat(),
            overlayCanvas.bottom.toFloat()
        )
        // Example: with targetRect (0,0,1000,500), a cell (0.5,0,1,1) becomes (500,0,1000,500).
        measuredRects.addAll(targetRect.measuredRects())

        // Cells touching the outer edge get a full border inset, inner edges half of it.
        val newDrawableOffsets = ArrayList<RectF>(layoutRects.size)
        // Example with borderWidth 8: a cell pinned left but not right gets left 8 and right −4,
        // so its icon shifts right by (8−4)/2 = 2 px.
        layoutRects.forEach { r ->
            val pinnedTop = r.top == 0f
            // These are exact float comparisons, so only values stored as exactly 0 or 1 count as
            // outer edges.
            val pinnedBottom = r.bottom == 1f
            val pinnedLeft = r.left == 0f
            val pinnedRight = r.right == 1f
            val left = if (pinnedLeft) borderWidth.toFloat() else borderWidth / 2f
            val top = if (pinnedTop) borderWidth.toFloat() else borderWidth / 2f
            val right = -if (pinnedRight) borderWidth.toFloat() else borderWidth / 2f
            val bottom = -if (pinnedBottom) borderWidth.toFloat() else borderWidth / 2f
            newDrawableOffsets += RectF(left, top, right, bottom)
        }
        drawableOffsets = newDrawableOffsets

        // Redraw is needed because borders and icons are painted in onDraw from these rects.
        invalidate()
    }

    /**
     * overlayCanvas comes from the inflated layout, so inflate must run before anything touches
     * it. setWillNotDraw(false) is needed so that this ViewGroup's onDraw is called at all.
     */
    init {
        inflate(context, R.layout.collage_layout_view, this)
        setWillNotDraw(false)

        // The lists are shared by reference, so later in-place updates reach the border view
        // without being reassigned.
        overlayCanvas.borderView.measuredRects = measuredRects
        overlayCanvas.borderView.dstRect = targetRect

        // Each assignment goes through its property observer. A styled value equal to the
        // property's current value fires nothing, so derived state such as cellPaint stays as
        // initialised.
        context.obtainStyledAttributes(attrs, R.styleable.CollageLayoutView, defStyleAttr, 0)
            .apply {
                addImageButtonVisible = getBoolean(R.styleable.CollageLayoutView_addImageVisible, false)
                cellColor = getColor(R.styleable.CollageLayoutView_cellColor, Color.GRAY)
                borderColor = getColor(R.styleable.CollageLayoutView_borderColor, Color.WHITE)
                borderWidth = getDimensionPixelSize(R.styleable.CollageLayoutView_borderWidth, 0)
            }.recycle()

        overlayCanvas.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> remeasureCellRects() }

        val collageView = this
        overlayCanvas.canvasCommunicator = object : BPCanvas.BPCanvasCommunicator {
            override fun onClick(touchPoint: PointF) {

                // The first rect containing the point wins, so on a shared edge the cell with the
                // lower index is chosen.
                val touchedCellIndex = measuredRects.indexOfFirst { rect ->
                    rect.contains(touchPoint.x, touchPoint.y)
                }

                when {
                    // A click listener on the view takes priority, and no cell click is reported
                    // while one is set.
                    collageView.hasOnClickListeners() -> performClick()
                    touchedCellIndex >= 0 -> {
                        val touchedRect = measuredRects[touchedCellIndex]
                        val aspectRatio =
                            AspectRatio(touchedRect.height(), touchedRect.width())
                        canvasCommunicator?.onCellClicked(touchedCellIndex, aspectRatio)
                    }
                }
            }

            override fun onOverlayPressedUp(tapCount: Int) {
                canvasCommunicator?.onOverlayPressedUp(tapCount)
            }

            override fun onOverlayAdded() {
                canvasCommunicator?.onOverlayAdded()
            }

            override fun onOverlayRemoved() {
                canvasCommunicator?.onOverlayRemoved()
            }

            override fun onDragChange(isDragging: Boolean) {
                overlayCanvas.dragging = isDragging
            }
        }
        // Called last, after the communicator and the shared rect references are set up.
        overlayCanvas.configureCanvas()
    }

    /**
     * Notifies the communicator on every ACTION_DOWN but never intercepts, so child views still
     * get the gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            canvasCommunicator?.onCanvasTouched()
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {
        super.setOnClickListener(onClickListener)

        // With a click listener set, the overlay canvas is hidden, so taps reach this view instead
        // of the overlays.
        overlayCanvas.visibility = if (onClickListener != null) View.INVISIBLE else View.VISIBLE
    }

    fun removeOverlayCanvas() {
        overlayCanvas.visibility = View.INVISIBLE
    }

    /**
     * Throws if position is outside the current cells.
     */
    fun getMeasuredRect(position: Int): RectF = measuredRects[position]

    /**
     * Returns a copy so that callers cannot change the rect shared with the border view.
     */
    fun getTargetRect(): RectF = RectF(targetRect)

    override fun onDraw(canvas: Canvas) {
        // Clipping confines drawPaint and the bitmap to the canvas area.
        canvas.clipRect(targetRect)

        // When both a cell paint and a background image are present, only the paint is drawn.
        when {
            cellPaint != null -> canvas.drawPaint(cellPaint!!)
            _backgroundImage != null -> canvas.drawBitmap(_backgroundImage!!, null, targetRect, null)
        }

        drawBorders(canvas, measuredRects, targetRect)

        super.onDraw(canvas)
    }

    private fun inset(targetRect: RectF, amount: Float) = RectF(targetRect).apply {
        inset(
            amount,
            amount
        )
    }

    /**
     * cellColor is written as a string only when it is non-null, so a missing key reads back as
     * null on restore.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putParcelable("superState", super.onSaveInstanceState())
            cellColor?.also { putString("cellColor", it.toString()) }
            putInt("borderColor", borderColor)
            putInt("borderWidth", borderWidth)
        }
    }

    /**
     * Assigning the properties runs their observers, so restoring borderWidth remeasures and
     * redraws. The saved super state is then unwrapped for the superclass.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var tmpState = state
        (tmpState as? Bundle)?.apply {
            cellColor = getString("cellColor")?.toInt()
            borderColor = getInt("borderColor")
            borderWidth = getInt("borderWidth")
            tmpState = getParcelable("superState")
        }
        super.onRestoreInstanceState(tmpState)
    }

    fun updateForegroundBitmap(bitmap: Bitmap?) {
        overlayCanvas.foregroundBitmap = bitmap
    }

    /**
     * emptyCells lists the cell indices that drawBorders marks with the add-image icon.
     */
    fun updateBaseBitmap(bitmap: Bitmap?, emptyCells: Collection<Int> = emptyList()) {
        val previousBitmap = backgroundImage
        // The fade-in plays only when a first bitmap arrives after none, not when one bitmap
        // replaces another.
        val shouldAnimate = previousBitmap == null && bitmap != null

        _backgroundImage = bitmap

        this.emptyCells.clear()
        this.emptyCells.addAll(emptyCells)

        invalidate()
        // Any running fade is cancelled before a new one may start, so a fade never stacks on
        // another.
        clearAnimation()

        if (shouldAnimate) {
            alpha = 0f
            animate().alpha(1f).start()
        }
    }

    /**
     * Maps each fractional layout cell into this rect's pixel space, in layoutRects order, so
     * indices line up with the cells.
     */
    private fun RectF.measuredRects(): List<RectF> {
        val rect = this
        val newRects = ArrayList<RectF>(layoutRects.size)
        layoutRects.forEach { r ->
            val newRect = RectF(
                rect.left + (r.left * rect.width()),
                rect.top + (r.top * rect.height()),
                rect.left + (r.right * rect.width()),
                rect.top + (r.bottom * rect.height())
            )
            newRects += newRect
        }
        return newRects
    }

    /**
     * borderScale is 1 on screen; when exporting it is the bitmap-to-view height ratio.
     */
    private fun drawBorders(
        canvas: Canvas,
        measuredRects: List<RectF>,
        dstRect: RectF,
        borderScale: Float = 1f
    ) {
        borderPaint.strokeWidth = borderWidth * borderScale
        // Each cell stroke is centred on the cell edge, so shared edges show a full width split
        // between neighbours.
        if (borderPaint.strokeWidth > 0f) {
            measuredRects.forEach { rect ->
                canvas.drawRect(rect, borderPaint)
            }
            // Pulling the frame in by half the stroke keeps the whole outer border inside dstRect.
            val borderInset = borderPaint.strokeWidth / 2f
            canvas.drawRect(
                dstRect.left + borderInset,
                dstRect.top + borderInset,
                dstRect.right - borderInset,
                dstRect.bottom - borderInset,
                borderPaint
            )
        }

        // Without the icon drawable this returns from drawBorders entirely.
        measuredRects.forEachIndexed { index, rect ->
            val addImageDrawable = addImageDrawable ?: return

            // The icon is shown only when enabled, when there is more than one cell, and on cells
            // listed as empty.
            if (addImageButtonVisible && layoutRects.size > 1 && emptyCells.contains(index)) {
                canvas.withTranslation(
                    (rect.left + rect.width() / 2f - addImageDrawable.bounds.width() / 2f).let { rl ->
                        (drawableOffsets[index].run { left + right } / 2f) + rl
                    },
                    (rect.top + rect.height() / 2f - addImageDrawable.bounds.width() / 2f).let { tb ->
                        (drawableOffsets[index].run { top + bottom } / 2f) + tb
                    }
                ) { addImageDrawable.draw(this) }
            }
        }
    }

    /**
     * Draws into the given bitmap and returns that same object. The layers go in this order: cell
     * images, then borders, foreground cells and overlays according to the mode.
     */
    fun drawToBitmap(
        bitmap: Bitmap,
        croppedImageMap: MutableMap<Int, CroppedImage?>? = null,
        foregroundCroppedImages: MutableMap<Int, CroppedImage?>? = null,
        filter: GPUImageFilter? = null,
        bitmapsOnly: Boolean = false,
        shouldDrawBorders: Boolean = false,
        disableShadows: Boolean = false
    ): Bitmap {
        val dstRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        val layerRects = dstRect.measuredRects()

        // Scales view-space sizes to the bitmap. Example: a bitmap 2000 px tall over a 500 px
        // canvas gives 4, so an 8 px border becomes 32 px.
        val borderWidthFactor = bitmap.height.toFloat() / overlayCanvas.measuredHeight

        val canvas = Canvas(bitmap)

        if (croppedImageMap != null) {
            drawCroppedCells(croppedImageMap, filter, layerRects, this, bitmap)
        }

        when {
            // In bitmapsOnly mode no overlays are drawn, and borders appear only when asked for.
            bitmapsOnly -> {
                foregroundCroppedImages
                    ?.also { drawForegroundCells(it, filter, layerRects, this, bitmap) }

                if (shouldDrawBorders) {
                    drawBorders(canvas, layerRects, dstRect, borderWidthFactor)
                }
            }
            foregroundCroppedImages.isNullOrEmpty() -> {
                drawBorders(canvas, layerRects, dstRect, borderWidthFactor)
                overlayCanvas.children.filterIsInstance(OverlayCommon::class.java)
                    .drawOverlays(this, canvas, borderWidthFactor, disableShadows)
            }
            else -> {
                // Overlays before this child index go beneath the foreground cells and the rest go
                // above. With index 2 and five overlays, two go under and three over.
                val foregroundIndex = overlayCanvas.foregroundIndex
                val overlays = overlayCanvas.children.filterIsInstance(OverlayCommon::class.java)
                overlays
                    .take(foregroundIndex)
                    .drawOverlays(this, canvas, borderWidthFactor, disableShadows)
                drawForegroundCells(foregroundCroppedImages, filter, layerRects, this, bitmap)
                drawBorders(canvas, layerRects, dstRect, borderWidthFactor)
                overlays
                    .drop(foregroundIndex)
                    .drawOverlays(this, canvas, borderWidthFactor, disableShadows)
            }
        }

        return bitmap
    }

    /**
     * Builds a new Canvas and GPUImage for each entry. A cell index outside layerRects throws.
     */
    private fun drawCroppedCells(
        croppedImageMap: MutableMap<Int, CroppedImage?>,
        filter: GPUImageFilter?,
        layerRects: List<RectF>,
        collageCanvasView: CollageLayoutView,
        bitmap: Bitmap
    ) {
        croppedImageMap.forEach { (cellIndex, croppedImage) ->
            val canvas = Canvas(bitmap)
            val gpu = when {
                filter != null -> GPUImage(collageCanvasView.context).apply { setFilter(filter) }
                else -> null
            }
            var rect = layerRects[cellIndex]
            var targetWidth = rect.width().toInt()
            // On low-RAM devices each requested dimension is capped at MAX_RES_SIZE. The result is
            // still stretched to fill the rect.
            if (BitmapLoader.isLowRamDevice()) {
                targetWidth = min(MAX_RES_SIZE, targetWidth)
            }
            var targetHeight = rect.height().toInt()
            if (BitmapLoader.isLowRamDevice()) {
                targetHeight = min(MAX_RES_SIZE, targetHeight)
            }
            if(croppedImage != null) {
                // Any cell that has an image clears cellColor on the view itself, which also
                // clears cellPaint for the remaining cells and for onDraw.
                collageCanvasView.cellColor = null
            }
            // Any load failure counts as no image, and the cell falls back to the cell paint when
            // one exists.
            var bmp: Bitmap? = try {
                croppedImage?.let { collageCanvasView.loadBitmap(it, targetWidth, targetHeight) }
            } catch (e: Throwable) {
                null
            }

            if (bmp != null) {
                val filteredBitmap: Bitmap? = when {
                    gpu != null -> {
                        gpu.setImage(bmp)
                        gpu.bitmapWithFilterApplied
                    }
                    else -> null
                }

                bmp = filteredBitmap ?: bmp

                canvas.drawBitmap(bmp, null, rect, null)

                // Only the filtered copy is recycled. The loaded bitmap is left to the loader.
                filteredBitmap?.recycle()
            } else if (collageCanvasView.cellPaint != null) {
                canvas.drawRect(rect, collageCanvasView.cellPaint!!)
            }
        }
    }

    /**
     * Draws the cells onto a separate layer, then paints that layer over the bitmap
     * through its own alpha mask.
     */
    private fun drawForegroundCells(
        croppedImageMap: MutableMap<Int, CroppedImage?>,
        filter: GPUImageFilter?,
        layerRects: List<RectF>,
        collageCanvasView: CollageLayoutView,
        bitmap: Bitmap
    ) {
        // The layer is the same size and config as the target, so rects and coordinates line up
        // one to one.
        val foregroundBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        drawCroppedCells(
            croppedImageMap,
            filter,
            layerRects,
            collageCanvasView,
            foregroundBitmap
        )
        val canvas = Canvas(bitmap)

        // Drawing an alpha-only bitmap paints the paint's shader where the mask is opaque, so only
        // cell pixels cover the target and transparent areas leave it untouched.
        val alpha = foregroundBitmap.extractAlpha()

        val paint = Paint().apply {
            shader = BitmapShader(
                foregroundBitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
            )
        }

        canvas.drawBitmap(alpha, 0f, 0f, paint)
    }

    /**
     * Draws the overlays in sequence order, so later children land on top.
     */
    private fun Sequence<OverlayCommon>.drawOverlays(
        collageCanvasView: CollageLayoutView,
        canvas: Canvas,
        borderWidthFactor: Float,
        disableShadows: Boolean
    ) {
        forEach { it ->
            collageCanvasView.drawOverlay(
                canvas,
                borderWidthFactor,
                disableShadows,
                it
            )
        }
    }

    /**
     * Draws a scaled copy of the overlay, placed and rotated as the original is within
     * overlayCanvas.
     */
    private fun CollageLayoutView.drawOverlay(
        canvas: Canvas,
        scaleFactor: Float,
        disableShadows: Boolean,
        it: OverlayCommon
    ) {
        // Draws a fresh copy of the overlay, so scaling and relaying it out leave the on-screen
        // view unchanged.
        val overlay = when (it) {
            is ArtworkOverlay -> ArtworkOverlay.from(context, it)
            is TextOverlay -> TextOverlay.from(context, it)
            is CutoutOverlay -> CutoutOverlay.from(context, it)
            else -> error("WTF. There isn't any other type of overlay :/")
        }

        if (disableShadows) {
            overlay.shouldShowShadow = false
        }

        // The copy is sized from the original's layout params, scaled to the output bitmap.
        val lp = it.layoutParams as FrameLayout.LayoutParams

        // Example: a width of 101 at factor 1.5 gives 151.5, which rounds up to 152, so the copy
        // is never narrower than the scaled original.
        val scaledLayoutParams = FrameLayout.LayoutParams(
            ceil(lp.width * scaleFactor).roundToInt(),
            ceil(lp.height * scaleFactor).roundToInt()
        )

        overlay.scaleOverlayBy(it.overlayScale * scaleFactor)

        overlay.layoutParams = scaledLayoutParams

        // The copy is not attached to any window, so it needs an explicit measure and layout
        // before it can draw.
        overlay.measure(overlay.layoutParams.width, overlay.layoutParams.height)
        overlay.performLayout(0, 0, overlay.layoutParams.width, overlay.layoutParams.height)

        // The pivot is the original's centre in view coordinates, scaled. For left 100, width 200
        // and factor 2, pX = 2 × 200 = 400.
        val pX = scaleFactor * (it.left + it.width / 2f)
        val pY = scaleFactor * (it.top + it.height / 2f)
        val angle = it.rotation

        // The canvas is rotated about that centre first, then shifted so the copy's own centre
        // sits on the pivot.
        canvas.withRotation(angle.toFloat(), pX.toFloat(), pY.toFloat()) {
            canvas.withTranslation(
                (pX.toFloat() - overlay.layoutParams.width / 2f),
                (pY.toFloat() - overlay.layoutParams.height / 2f)
            ) {
                overlay.draw(this)
            }
        }
    }

    /**
     * Blocks the calling thread until Glide delivers the bitmap, with the decode size overridden
     * to the requested cell size. Failures surface as exceptions from get.
     */
    private fun loadBitmap(c: CroppedImage, width: Int, height: Int) = Glide.with(context)
        .asBitmap()
        .load(c.croppedUri)
        .apply(RequestOptions().override(width, height))
        .submit(-1, -1)
        .get()

    /**
     * Callbacks from this view to its owner. onCellClicked receives the index into the measured
     * cell rects.
     */
    interface ShimCanvasCommunicator {
        fun onCellClicked(cellIndex: Int, aspectRatio: AspectRatio)
        fun onOverlayAdded()
        fun onOverlayRemoved()
        fun onOverlayPressedUp(tapCount: Int)
        fun onCanvasTouched()
    }
}
