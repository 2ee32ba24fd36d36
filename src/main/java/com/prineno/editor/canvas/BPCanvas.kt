/*
 * Hosts editable overlays (cutouts, artwork and text) over and under a foreground image layer, and
 * lets the user select, drag, pinch, rotate and resize them. Overlays are tracked in the
 * `overlays` list and also as child views. Child order is drawing order, and the single foreground
 * container child divides the overlays drawn beneath the image from those drawn above it.
 * onTouchEvent runs a small state machine over drag anchors, tap timing and scale-handle mode, and
 * feeds movement into layout-param margins, processPinch and updateScaleHandle. Selection lives in
 * a BehaviorRelay. Instance state is saved as BPCanvasData and rebuilt through the add methods,
 * and configureCanvas must run before pinch or rotation gestures have any effect.
 */
package com.prineno.editor.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.injector
import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.Optional
import com.prineno.rx.optionalPropertyDelegate
import com.prineno.R
import com.prineno.api.models.OverlayType
import com.prineno.collage.Border
import com.prineno.config.Font
import com.prineno.config.Fonts
import com.prineno.editor.Alignment
import com.prineno.editor.ArtworkOverlay
import com.prineno.editor.CutoutOverlay
import com.prineno.editor.DEFAULT_SHADOW_BLUR_RADIUS
import com.prineno.editor.DEFAULT_SHADOW_OFFSET_ARTWORK
import com.prineno.editor.DEFAULT_SHADOW_OFFSET_TEXT
import com.prineno.editor.DEFAULT_SHADOW_OPACITY_ARTWORK
import com.prineno.editor.DEFAULT_SHADOW_OPACITY_TEXT
import com.prineno.editor.OverlayCommon
import com.prineno.editor.ScaleHandle
import com.prineno.editor.TextOverlay
import com.prineno.kotlin.marginLayoutParams
import io.reactivex.Observable
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import org.slf4j.LoggerFactory

class BPCanvas @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks to the host. Each one fires only from the touch handling or the add and remove
     * paths below.
     */
    interface BPCanvasCommunicator {
        /**
         * Invoked by tapRunnable on the main looper after ACTION_UP, with the number of DOWNs
         * counted since the last reset. For example, two quick taps on an overlay arrive as a
         * single call with 2.
         */
        fun onOverlayPressedUp(tapCount: Int)
        /**
         * Invoked only when the touch went down off every overlay and stayed a tap. The point is
         * offset by this view's left and top, so it is in the parent's coordinates.
         */
        fun onClick(touchPoint: PointF)
        /**
         * Receives true on the first ACTION_MOVE of a gesture and false on ACTION_UP or
         * ACTION_CANCEL.
         */
        fun onDragChange(dragging: Boolean)
        /**
         * Fired by addOverlay on every add, including restores, resets and artwork replacements.
         */
        fun onOverlayAdded()
        /**
         * Fired only by removeOverlay(index). reset() and reloadCanvasData remove views without
         * calling it.
         */
        fun onOverlayRemoved()
    }

    private val log = LoggerFactory.getLogger(BPCanvas::class.java.name)

    /**
     * Filled by the injector in init. reloadCanvasData uses it to turn a saved text overlay's
     * extra key back into a Font.
     */
    @Inject lateinit var fonts: Fonts

    var canvasCommunicator: BPCanvasCommunicator? = null
    /**
     * Set only from a restored Bundle; reloadCanvasData rebuilds the children from it.
     */
    private var canvasData: BPCanvasData? = null
    /**
     * Besides feeding the image view, a null value makes fixCutouts do nothing.
     */
    var foregroundBitmap: Bitmap? = null
        set(value) {
            field = value
            foregroundImageView.setImageBitmap(value)
        }
    /**
     * True from the first MOVE until UP or CANCEL; used only to decide when onDragChange fires.
     */
    var dragging = false

    /**
     * Becomes true once a MOVE lands more than 10 px from the DOWN point on either axis, and stays
     * true until UP or CANCEL.
     */
    var draggingSufficientDistance: Boolean = false
        set(value) {
            field = value

            // Appear to put overlays below the cutout within the UI
            foregroundImageView.alpha = if (value && indexOfChild(selectedOverlay) < indexOfChild(foregroundView)) {
                0.5f
            } else {
                1f
            }
        }

    /**
     * Not a child until focusOverlay first selects something. After that, updateScaleHandle
     * positions it through its margins.
     */
    private val scaleHandle: ScaleHandle = ScaleHandle(context).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }
    /**
     * Added first in construction, so it starts at child index 0 beneath every overlay. Its index
     * is what fixCutouts, onSaveInstanceState and foregroundIndex treat as the divider.
     */
    private val foregroundView = FrameLayout(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        this@BPCanvas.addView(this)
    }
    /**
     * Shows foregroundBitmap. Its clip bounds and alpha are driven by borderWidth and
     * draggingSufficientDistance.
     */
    private val foregroundImageView = ImageView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        foregroundView.addView(this)
    }
    /**
     * Drawn above the foreground image inside the same container, so it shares that container's
     * z-position among the overlays.
     */
    internal val borderView = Border(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        foregroundView.addView(this)
    }

    /**
     * Insertion order, not z-order (z-order is child order). Used for hit tests on UP,
     * addTextIfNecessary and index-based removal.
     */
    private val overlays: MutableList<OverlayCommon> = mutableListOf()
    /**
     * Starts at None, so a new subscriber immediately receives an empty selection.
     */
    private val selectedOverlayRelay: BehaviorRelay<Optional<OverlayCommon>> =
        BehaviorRelay.createDefault<Optional<OverlayCommon>>(None)
    // An optional referencing the currently "selected" overlay
    var selectedOverlay: OverlayCommon? by selectedOverlayRelay.optionalPropertyDelegate()
    /**
     * A copy, so callers can't change the internal list through it.
     */
    val allOverlays: Set<OverlayCommon> get() = overlays.toSet()
    /**
     * Reads as white when nothing is selected or when the selection is artwork with the color
     * wheel disabled. Writes skip such artwork and only log when nothing is selected.
     */
    var selectedColor: Int
        get() = selectedOverlay?.let { if (it is ArtworkOverlay && it.colorWheelDisabled) Color.WHITE else it.color } ?: Color.WHITE
        set(color) {
            selectedOverlay?.let {
                if (it !is ArtworkOverlay || !it.colorWheelDisabled) {
                    it.color = color
                }
            } ?: log.error("color wheel pressed but no selected overlay")
        }
    /**
     * Reads as black when nothing is selected; writes go straight to the selected overlay.
     */
    var selectedShadowColor: Int
        get() = selectedOverlay?.shadowColor ?: Color.BLACK
        set(color) {
            selectedOverlay?.let {
                it.shadowColor = color
            } ?: log.error("color wheel pressed but no selected overlay")
        }
    /**
     * Raw child index, so it also counts overlays beneath the image and the scale handle if it
     * sits below.
     */
    val foregroundIndex: Int get() = indexOfChild(foregroundView)

    /**
     * Both detectors stay null until configureCanvas, and the safe calls in onTouchEvent make
     * pinch and rotation no-ops until then.
     */
    private var scaleDetector: ScaleGestureDetector? = null
    private var rotationDetector: RotationGestureDetector? = null
    /**
     * Set on DOWN and cleared once the selected overlay is moved beyond minimumDragDistance or on
     * UP. It decides whether UP is treated as a tap.
     */
    private var wasTap = false
    /**
     * A dimension resource, separate from the fixed 10 px threshold that drives
     * draggingSufficientDistance.
     */
    private val minimumDragDistance = resources.getDimensionPixelSize(R.dimen.minimum_drag_distance)
    /**
     * Vertical space reserved when auto-sizing new artwork or cutouts, so their height stays below
     * the canvas height minus this value.
     */
    private val artworkOverlayPadding = resources.getDimensionPixelSize(R.dimen.artwork_overlay_vertical_padding)
    /**
     * Recomputed on each read because the measured width can change. For example, a canvas 1080
     * wide with 24 px padding gives 1032.
     */
    private val textOverlayMaxWidth get() =
        canvasSize.x - resources.getDimensionPixelSize(R.dimen.text_overlay_horizontal_padding) * 2

    /**
     * The clip rect is taken from the image view's size at the moment of assignment; nothing here
     * recomputes it when the view later resizes. For example, a 1000×800 image with a value of 20
     * is clipped to (20, 20, 980, 780).
     */
    var borderWidth: Int = 0
        set(value) {
            field = value

            foregroundImageView.clipBounds = Rect(value,
                                                  value,
                                                  foregroundImageView.width - value,
                                                  foregroundImageView.height - value)
            borderView.borderWidth = value
        }

    /**
     * Injection must happen before fonts is read. clipChildren and clipToPadding set to false let
     * rotated overlays and the handle draw past their own bounds.
     */
    init {
        context.injector.inject(this)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Walks the children in z-order rather than the overlays list, so a restore recreates the
     * stacking. The selected index counts only overlay children and is -1 with no selection; the
     * foreground index is a raw child index.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()

        val bundle = Bundle().apply {
            putParcelable("superState", superState)
            putParcelable("canvasData", BPCanvasData(
                    children
                            .mapNotNull { it as? OverlayCommon }
                            .map {
                                // Cutout is tested before artwork, and anything that is neither is
                                // recorded as TEXT.
                                BPCanvasOverlayDetails(if (it is CutoutOverlay) {
                                                           OverlayType.CUTOUT
                                                       } else if (it is ArtworkOverlay) {
                                                           OverlayType.ARTWORK
                                                       } else {
                                                           OverlayType.TEXT
                                                       },
                                                       it.value,
                                                       it.extra,
                                                       (it as? ArtworkOverlay)?.colorWheelDisabled ?: false,
                                                       it.flippable,
                                                       it.rotation,
                                                       it.imageScale,
                                                       (it as? ArtworkOverlay)?.baseWidth ?: (it as? CutoutOverlay)?.baseWidth
                                                                                              ?: 0,
                                                       (it as? ArtworkOverlay)?.baseHeight ?: (it as? CutoutOverlay)?.baseHeight
                                                                                               ?: 0,
                                                       it.width,
                                                       it.height,
                                                       it.left,
                                                       it.top,
                                                       it.alignment.ordinal,
                                                       it.color,
                                                       it.shouldShowShadow,
                                                       it.shadowBlurRadius,
                                                       it.shadowColor,
                                                       it.shadowOpacity,
                                                       it.shadowXOffset,
                                                       it.shadowYOffset,
                                                       (it as? CutoutOverlay)?.id,
                                                       (it as? CutoutOverlay)?.uri)
                            }
                            .toList(),
                    children.mapNotNull { it as? OverlayCommon }.indexOf(selectedOverlay),
                    indexOfChild(foregroundView)))
        }

        return bundle
    }

    /**
     * If state is not a Bundle it is handed to super unchanged, and canvasData keeps any earlier
     * value, which is still reloaded.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var superState: Parcelable? = state
        if (state is Bundle) {
            superState = state.getParcelable("superState")

            canvasData = state.getParcelable("canvasData")
        }

        // Runs before super so the children exist when the framework restores their own state.
        reloadCanvasData()
        super.onRestoreInstanceState(superState)
    }

    /**
     * Tears down every child, including the foreground container and the scale handle, then
     * re-adds the saved overlays in saved order. The foreground goes back last so its saved index
     * refers to the final child positions.
     */
    private fun reloadCanvasData() {
        overlays.clear()
        removeAllViews()

        val canvasData = canvasData ?: return

        val selectedOverlayIndex = canvasData.selectedOverlayIndex

        canvasData.overlays.forEachIndexed { i, overlayDetails ->
            when (overlayDetails.type) {
                // A selected entry is marked by comparing its position with the saved selected
                // index, so at most one entry is focused. Saved top and left offsets go back into
                // the same parameters.
                OverlayType.ARTWORK -> overlayDetails.apply {
                    // The saved value is the artwork URI as a string, and a missing extra becomes
                    // an empty name key.
                    addArtwork(Uri.parse(value),
                               extra ?: "",
                               desiredWidth,
                               desiredHeight,
                               colorWheelDisabled,
                               flippable,
                               i == selectedOverlayIndex,
                               rotationAngle,
                               scale,
                               currentWidth,
                               currentHeight,
                               currentTopOffset,
                               currentLeftOffset,
                               color,
                               shouldShowShadow,
                               shadowRadius,
                               shadowColor,
                               shadowOpacity,
                               shadowOffsetWidth,
                               shadowOffsetHeight)
                }
                OverlayType.TEXT -> overlayDetails.apply {
                    // The font is resolved from the saved key, and scaleToFill is true so the
                    // restored width governs the text scale.
                    addText(value,
                            i == selectedOverlayIndex,
                            extra?.let { fonts.getFont(it) },
                            rotationAngle,
                            scale,
                            currentWidth,
                            currentHeight,
                            currentTopOffset,
                            currentLeftOffset,
                            color,
                            alignmentIndex,
                            true,
                            shouldShowShadow,
                            shadowRadius,
                            shadowColor,
                            shadowOpacity,
                            shadowOffsetWidth,
                            shadowOffsetHeight)
                }
                OverlayType.CUTOUT -> overlayDetails.apply {
                    // An entry without both a cutout id and a URI is dropped silently.
                    cutoutId?.let { cutoutId ->
                        cutoutUrl?.let { cutoutUrl ->
                            addCutout(cutoutId,
                                      cutoutUrl,
                                      extra ?: "",
                                      desiredWidth,
                                      desiredHeight,
                                      i == selectedOverlayIndex,
                                      rotationAngle,
                                      scale,
                                      currentWidth,
                                      currentHeight,
                                      currentTopOffset,
                                      currentLeftOffset,
                                      shouldShowShadow = shouldShowShadow,
                                      shadowRadius = shadowRadius,
                                      shadowColor = shadowColor,
                                      shadowOpacity = shadowOpacity,
                                      shadowOffsetWidth = shadowOffsetWidth,
                                      shadowOffsetHeight = shadowOffsetHeight)
                        }
                    }
                }
                else -> Unit
            }
        }

        // Must come after the overlays are re-added; inserting it earlier would shift its saved
        // index relative to them.
        addView(foregroundView, canvasData.foregroundIndex)
    }

    /**
     * Before the first measure pass this is 0×0, so centring places new overlays around the
     * origin.
     */
    private val canvasSize get() = Point(measuredWidth, measuredHeight)

    /**
     * hide() exposes only the Observable side, so subscribers can't push selections into the
     * relay.
     */
    fun selectedOverlay(): Observable<Optional<OverlayCommon>> = selectedOverlayRelay.hide()

    /**
     * Calling it again replaces both detectors. Both listeners act only on the current selection.
     */
    fun configureCanvas() {
        scaleDetector = ScaleGestureDetector(context,
                                             object : ScaleGestureDetector.OnScaleGestureListener {
                                                 // Per ScaleGestureDetector, returning false here,
                                                 // when nothing is selected or a size limit is hit,
                                                 // makes the detector keep accumulating the factor
                                                 // instead of resetting it.
                                                 override fun onScale(scaleDetector: ScaleGestureDetector): Boolean =
                                                     selectedOverlay?.let {
                                                         processPinch(scaleDetector.scaleFactor, it)
                                                     } ?: false

                                                 // Returning false from onScaleBegin makes the
                                                 // detector ignore the rest of the gesture.
                                                 // staticLayoutMode stays on until ACTION_UP.
                                                 override fun onScaleBegin(scaleDetector: ScaleGestureDetector): Boolean =
                                                     selectedOverlay?.let {
                                                         it.staticLayoutMode = true
                                                         processPinch(scaleDetector.scaleFactor, it)
                                                     } ?: false

                                                 // Applies the last factor so the end of the pinch
                                                 // isn't dropped.
                                                 override fun onScaleEnd(scaleDetector: ScaleGestureDetector) {
                                                     selectedOverlay?.let {
                                                         processPinch(scaleDetector.scaleFactor, it)
                                                     }
                                                 }
                                             })

        // Adds the detector's getDelta() to the view rotation, except while the scale handle is
        // being dragged. There processScaleModeMove sets an absolute angle, which would fight an
        // incremental one.
        rotationDetector = RotationGestureDetector({ rotationDetector ->
            selectedOverlay?.let {
                if (scaleHandle.isScaling.not()) {
                    // Update the rotation angle of our overlay
                    val deltaRotationAngle = rotationDetector.getDelta()
                    it.rotation += deltaRotationAngle

                    if (deltaRotationAngle != 0.0f) {
                        updateScaleHandle(it)
                    }
                }
            }
        }, this)
    }

    /**
     * Scales about the overlay's centre. For example, a 200×100 overlay at left 50, top 20 with a
     * factor of 1.1, if desiredDimensions then reports 220×110, ends up 220×110 at left 40, top
     * 15. Returns false when a size limit stops the step.
     */
    private fun processPinch(scaleFactor: Float, overlay: OverlayCommon): Boolean {
        val lp = (overlay.layoutParams as LayoutParams)

        // Stop shrinking once the overlay is very small
        if (lp.width <= 50 && scaleFactor < 1) {
            lastDragX = -1f
            lastDragY = -1f
            tapDownWasOffOverlay = false
            tapDownTime = -1L
            return false
        }

        // Stop growing past ten times the canvas width
        if (lp.width > measuredWidth * 10 && scaleFactor > 1) {
            lastDragX = -1f
            lastDragY = -1f
            return false
        }

        val initialWidth = lp.width
        val initialHeight = lp.height

        // Must run before desiredDimensions is read, because the new size is derived from the
        // updated scale.
        overlay.scaleOverlayBy(scaleFactor)

        if (overlay is TextOverlay) {
            // We must ensure the maxWidth is updated before calculating the
            // new desired dimensions
            overlay.maxWidth = textOverlayMaxWidth
        }

        overlay.desiredDimensions.let { updateDimens ->
            lp.leftMargin += ((initialWidth - updateDimens.x) / 2.0).toInt()
            lp.topMargin += ((initialHeight - updateDimens.y) / 2.0).toInt()
            lp.width = updateDimens.x.toInt()
            lp.height = updateDimens.y.toInt()
            overlay.layoutParams = lp
        }

        // Clearing the anchors makes the next single-finger MOVE re-anchor instead of jumping by
        // the distance covered during the pinch.
        lastDragX = -1f
        lastDragY = -1f

        updateScaleHandle(overlay)

        return true
    }

    /**
     * Handle-drag mode: the angle is set absolutely from where the finger sits relative to the
     * centre stored by setScalingCentre, and the size follows the handle's scale factor. Returns
     * false with no selection or an invalid event.
     */
    private fun processScaleModeMove(motionEvent: MotionEvent): Boolean = selectedOverlay?.let {
        if (!validateMotionEvent(motionEvent)) return@let false

        val centerPoint = PointF(motionEvent.x, motionEvent.y)

        // Update the rotation angle of our overlay
        it.rotation = scaleHandle.getAngle(centerPoint)

        processPinch(scaleHandle.getScaleFactor(centerPoint), it)

        updateScaleHandle(it)

        return@let true
    } ?: false

    /**
     * Hit test that honours rotation. The touch point is rotated back by the inverse matrix about
     * the view's centre and then checked against the unrotated rect. For example, a 200×100 view
     * at (100, 100) rotated 90° maps the touch (200, 240) to (290, 150), which is inside. Views
     * that are not VISIBLE never hit.
     */
    private fun isWithinViewBounds(view: View, xPoint: Int, yPoint: Int): Boolean {
        if (view.visibility != View.VISIBLE) {
            return false
        }

        val imageX = view.x
        val imageY = view.y
        val imageXWidth = imageX + view.width
        val imageYHeight = imageY + view.height
        val pivotX = imageX + (view.width / 2)
        val pivotY = imageY + (view.height / 2)

        val mat = Matrix().apply {
            setRotate(view.rotation, pivotX, pivotY)
        }

        Matrix().also {
            mat.invert(it)
            val array = FloatArray(4).apply {
                set(0, xPoint.toFloat())
                set(1, yPoint.toFloat())
                set(2, imageXWidth)
                set(3, imageYHeight)
            }

            it.mapPoints(array)

            if ((imageY..imageYHeight).contains(array[1]) && (imageX..imageXWidth).contains(array[0])) {
                return true
            }
        }

        return false
    }

    /**
     * Rounds to the nearest multiple of 90 and snaps only within 10°. For example, 84 becomes 90
     * and -95 becomes -90, but 75 rounds to 90, differs by 15 and stays 75.
     */
    private fun snapAngle(angle: Float): Float {
        val newAngle = (Math.round(angle / 90) * 90f)

        if (abs(angle - newAngle) <= 10.0f) {
            return newAngle
        }

        return angle
    }

    /**
     * -1 marks "no anchor". MOVE then records the current point instead of translating.
     */
    private var lastDragX: Float = -1f
    private var lastDragY: Float = -1f
    /**
     * The DOWN position, used for both drag-distance thresholds; reset to -1 on UP.
     */
    private var initialDragX: Float = -1f
    private var initialDragY: Float = -1f
    /**
     * Wall-clock millis of the last DOWN. Values of -1 or below block the deselect branch on UP.
     */
    private var tapDownTime = -1L
    /**
     * True when the last DOWN hit neither the handle nor any overlay.
     */
    private var tapDownWasOffOverlay = false
    /**
     * Counts DOWNs until tapRunnable reports them, a different overlay is tapped, or a long press
     * off the overlays resets it.
     */
    private var tapCount = 0

    /**
     * Posts tapRunnable on the main thread so a delayed report can be cancelled and re-posted by
     * the next UP.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Returns true for every valid event outside handle mode, which keeps the rest of the gesture
     * coming to this view. A MOVE in handle mode returns processScaleModeMove's result instead.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!validateMotionEvent(event)) {
            log.error("invalid motion event, ignoring: {}", event)
            return false
        }

        // Logic to determine what we drag around.

        // 1) If we aren't already in a dragging state and the event action == MOVE, send dragging = true
        // 2) If we're in a dragging state, and action == UP or CANCEL, send dragging = false

        if (dragging) {
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                dragging = false
                draggingSufficientDistance = false
                canvasCommunicator?.onDragChange(dragging)
            }
        } else {
            if (event.action == MotionEvent.ACTION_MOVE) {
                dragging = true
                canvasCommunicator?.onDragChange(dragging)
            }
        }

        // Logic for determining if we've dragged far enough from the start point
        // 1) If action == UP or CANCEL, immediately set to false
        // 2) Else if the event is MOVE, check the distance from the initial touch


        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            draggingSufficientDistance = false
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            // For example, DOWN at (100, 100) and MOVE at (108, 112) give max(8, 12) = 12, which
            // is past 10, so the flag turns on.
            val xDistanceFromStart = abs(event.x - initialDragX)
            val yDistanceFromStart = abs(event.y - initialDragY)
            val checkedValue = max(xDistanceFromStart, yDistanceFromStart)

            if (checkedValue > 10.0f) {
                draggingSufficientDistance = true
            }
        }


        // Check for pinch/zoom + rotation
        if (selectedOverlay != null) {
            // Both detectors are skipped while the handle drives scaling. An
            // IllegalArgumentException from either one abandons the event with false.
            if (!scaleHandle.isScaling) {
                try {
                    scaleDetector?.onTouchEvent(event)
                    rotationDetector?.onTouchEvent(event)
                } catch (exception: IllegalArgumentException) {
                    log.error("invalid motion event", exception)
                    return false
                }
            }
        }

        var overlayTapped = false

        when (event.action) {
            // Only plain action values are matched, so multi-pointer actions, whose value carries
            // a pointer index, fall to the else branch.
            MotionEvent.ACTION_DOWN -> {
                wasTap = true
                initialDragX = event.x
                initialDragY = event.y

                lastDragX = initialDragX
                lastDragY = initialDragY

                tapDownTime = System.currentTimeMillis()

                val x = event.x.toInt()
                val y = event.y.toInt()

                // The handle counts only while something is selected. The overlay centre comes
                // from its margins and size, matching how updateScaleHandle places the handle.
                if (isWithinViewBounds(scaleHandle, x, y) && selectedOverlay != null) {
                    scaleHandle.show()
                    overlayTapped = true
                    // Prepare rotation calculation
                    val lp = selectedOverlay!!.layoutParams as LayoutParams
                    val overlayCenterX: Float = (lp.leftMargin + (lp.width / 2)).toFloat()
                    val overlayCenterY: Float = (lp.topMargin + (lp.height / 2)).toFloat()
                    val overlayCenter = PointF(overlayCenterX, overlayCenterY)
                    val touchPoint = PointF(x.toFloat(), y.toFloat())
                    scaleHandle.setScalingCentre(overlayCenter, touchPoint, selectedOverlay!!.rotation)
                    selectedOverlay!!.staticLayoutMode = true
                } else {
                    scaleHandle.clearScalingCenter()
                    // Reversed child order tests the topmost overlay first, and the first hit
                    // wins. A newly hit non-cutout is raised to the top (focusOverlay always
                    // returns true), while cutouts keep their place relative to the foreground.
                    for (overlay in (children.toList().reversed().mapNotNull { it as? OverlayCommon })) {
                        if (isWithinViewBounds(overlay, event.x.toInt(), event.y.toInt())) {
                            if (overlay != selectedOverlay) {
                                tapCount = 0
                                if (focusOverlay(overlay) && overlay !is CutoutOverlay) {
                                    selectedOverlay?.bringToFront()
                                }
                                // Clearing the anchors means the first MOVE on a newly selected
                                // overlay only records a position; movement starts from the next
                                // MOVE.
                                lastDragX = -1f
                                lastDragY = -1f
                            }

                            overlayTapped = true
                            break
                        }
                    }
                }

                // Incremented on every DOWN, including those off the overlays, so UP always sees
                // at least 1 unless something reset it.
                tapCount++
                tapDownWasOffOverlay = !overlayTapped
                // bringToFront on an overlay above can cover the handle, so the handle is raised
                // again.
                scaleHandle.bringToFront()

                selectedOverlay?.let {
                    scaleHandle.show()
                }
            }
            // Translates the selected overlay by the change since the last MOVE, wherever the
            // touch began.
            MotionEvent.ACTION_MOVE -> {
                if (scaleHandle.isScaling) {
                    return processScaleModeMove(event)
                }

                val currentX = event.x
                val currentY = event.y

                selectedOverlay?.let {
                    if (lastDragX == -1f) {
                        lastDragX = currentX
                        lastDragY = currentY
                    } else {
                        val deltaX = currentX - lastDragX
                        val deltaY = currentY - lastDragY

                        (it.layoutParams as LayoutParams).apply {
                            leftMargin += deltaX.toInt()
                            topMargin += deltaY.toInt()
                            it.layoutParams = this
                        }

                        updateScaleHandle(it)

                        lastDragX = currentX
                        lastDragY = currentY
                    }

                    // Only checked while something is selected, so with no selection a long drag
                    // still counts as a tap on UP.
                    if (abs(currentX - initialDragX) > minimumDragDistance
                            || abs(currentY - initialDragY) > minimumDragDistance) {
                        wasTap = false
                    }
                }

                return true
            }
            // Ends the gesture: anchors cleared, handle mode exited, the handle scheduled to hide
            // and the rotation snapped. Then the tap outcome is chosen.
            MotionEvent.ACTION_UP -> {
                lastDragX = -1f
                lastDragY = -1f
                initialDragX = -1f
                initialDragY = -1f

                selectedOverlay?.staticLayoutMode = false
                scaleHandle.clearScalingCenter()

                scaleHandle.hideDelayed()

                selectedOverlay?.let {
                    it.rotation = snapAngle(it.rotation)
                    updateScaleHandle(it)
                }

                val tapTime = System.currentTimeMillis() - tapDownTime

                // A short tap off the overlays with no overlay under the UP point deselects. A
                // long press or drag off the overlays resets tapCount instead.
                if (tapDownWasOffOverlay && tapDownTime > 0 && selectedOverlay != null) {
                    // Tap was short, we were not dragging, but we did not tap on an overlay
                    if (tapTime < ViewConfiguration.getLongPressTimeout() && wasTap) {
                        if (overlays.none { isWithinViewBounds(it, event.x.toInt(), event.y.toInt()) }) {
                            focusOverlay(null)
                        }
                    } else {
                        tapCount = 0
                    }
                }

                // A background tap goes straight to onClick. Everything else cancels any pending
                // report and re-posts it.
                if (tapDownWasOffOverlay && wasTap && tapCount > 0) {
                    canvasCommunicator?.onClick(PointF(left + event.x, top + event.y))
                } else {
                    uiHandler.removeCallbacks(tapRunnable)
                    // A 300 ms delay when a tap happened and overlays exist lets further taps
                    // raise tapCount before the report; otherwise the report is posted with no
                    // delay.
                    val delay = if (wasTap && tapCount > 0 && overlays.isNotEmpty()) {
                        300L
                    } else {
                        0L
                    }
                    uiHandler.postDelayed(tapRunnable, delay)
                }

                wasTap = false
                tapDownWasOffOverlay = false
                tapDownTime = -1L
            }
            else -> {
                lastDragX = -1f
                lastDragY = -1f
            }
        }

        return true
    }

    /**
     * Reports the accumulated count once, then starts counting afresh.
     */
    private val tapRunnable = Runnable {
        canvasCommunicator?.onOverlayPressedUp(tapCount)
        tapCount = 0
    }

    /**
     * Only this one-argument overload is overridden, so callers using an index raise the handle
     * themselves.
     */
    override fun addView(child: View) {
        super.addView(child)
        scaleHandle.bringToFront()
    }

    /**
     * Builds the CutoutOverlay and delegates. Int.MIN_VALUE for top or left means "centre on that
     * axis".
     */
    fun addCutout(id: Long,
                  imageCroppedUrl: Uri,
                  nameKey: String,
                  desiredWidth: Int,
                  desiredHeight: Int,
                  selected: Boolean,
                  rotationAngle: Float = 0f,
                  scale: Float = 1f,
                  currentWidth: Int = 0,
                  currentHeight: Int = 0,
                  top: Int = Int.MIN_VALUE,
                  left: Int = Int.MIN_VALUE,
                  index: Int = overlays.size,
                  shouldShowShadow: Boolean = false,
                  shadowRadius: Float = DEFAULT_SHADOW_BLUR_RADIUS,
                  shadowColor: Int = Color.BLACK,
                  shadowOpacity: Float = DEFAULT_SHADOW_OPACITY_ARTWORK,
                  shadowOffsetWidth: Float = DEFAULT_SHADOW_OFFSET_ARTWORK,
                  shadowOffsetHeight: Float = DEFAULT_SHADOW_OFFSET_ARTWORK) {
        addCutout(CutoutOverlay(context, id, imageCroppedUrl, desiredWidth, desiredHeight),
                  selected,
                  rotationAngle,
                  scale,
                  currentWidth,
                  currentHeight,
                  top,
                  left,
                  index,
                  shouldShowShadow,
                  shadowRadius,
                  shadowColor,
                  shadowOpacity,
                  shadowOffsetWidth,
                  shadowOffsetHeight)
    }

    /**
     * index is a child position defaulting to the overlay count. With the foreground container at
     * 0 and no overlays yet, a new cutout goes to position 0, beneath the foreground image.
     */
    fun addCutout(newOverlay: CutoutOverlay,
                  selected: Boolean = false,
                  rotationAngle: Float = 0f,
                  scale: Float = 1f,
                  currentWidth: Int = 0,
                  currentHeight: Int = 0,
                  top: Int = Int.MIN_VALUE,
                  left: Int = Int.MIN_VALUE,
                  index: Int = overlays.size,
                  shouldShowShadow: Boolean = false,
                  shadowRadius: Float = DEFAULT_SHADOW_BLUR_RADIUS,
                  shadowColor: Int = Color.BLACK,
                  shadowOpacity: Float = DEFAULT_SHADOW_OPACITY_ARTWORK,
                  shadowOffsetWidth: Float = DEFAULT_SHADOW_OFFSET_ARTWORK,
                  shadowOffsetHeight: Float = DEFAULT_SHADOW_OFFSET_ARTWORK) {

        newOverlay.imageScale = scale
        newOverlay.shouldShowShadow = shouldShowShadow
        newOverlay.shadowBlurRadius = shadowRadius
        newOverlay.shadowColor = shadowColor
        newOverlay.shadowOpacity = shadowOpacity
        newOverlay.shadowXOffset = shadowOffsetWidth
        newOverlay.shadowYOffset = shadowOffsetHeight

        var viewWidth = currentWidth
        var viewHeight = currentHeight

        val canvasSize = canvasSize
        val desiredAspect = newOverlay.desiredAspect

        // Without a given size, pick one and shrink it until it fits the canvas height
        if (viewWidth <= 0 || viewHeight <= 0) {
            // For example, on a 1000×800 canvas with 40 px padding, aspect 2.0 and a base width of
            // 400, the first guess is 400×800. That exceeds 760, so one 0.95 step gives 380×760
            // and the loop stops.
            viewWidth = (canvasSize.x / 2.5f).toInt()
            viewHeight = (viewWidth * desiredAspect).toInt()

            var scaleFactor = viewWidth / newOverlay.baseWidth.toFloat()

            while (viewHeight > canvasSize.y - artworkOverlayPadding) {
                scaleFactor *= 0.95f
                viewWidth = (viewWidth * scaleFactor).toInt()
                viewHeight = (viewWidth * desiredAspect).toInt()
            }
        }

        // Displayed width over base width, for example 380 / 400 = 0.95.
        newOverlay.overlayScale = viewWidth.toFloat() / newOverlay.baseWidth.toFloat()
        newOverlay.rotation = rotationAngle

        // Position the overlay, centring it when no offset is given
        val lp = LayoutParams(viewWidth, viewHeight).apply {
            // For example, canvas width 1000 and view width 380 give a left margin of 310.
            this.leftMargin = if (left != Int.MIN_VALUE) {
                left
            } else {
                ((canvasSize.x / 2.0) - (viewWidth / 2.0)).toInt()
            }
            this.topMargin = if (top != Int.MIN_VALUE) {
                top
            } else {
                ((canvasSize.y / 2.0) - (viewHeight / 2.0)).toInt()
            }
        }

        // The overlay must be a child before focusing it, because focusing positions the handle
        // from its layout params.
        addOverlay(newOverlay, lp, index)
        setOverlayFocus(newOverlay, selected)
    }

    /**
     * When artwork is selected, the new artwork replaces it. It keeps the old color, shadow,
     * rotation, image scale, width and centre, and the height is recomputed from the new aspect.
     * For example, old 300×200 at (100, 50) with new aspect 1.5 gives 300×450 at (100, -75).
     */
    fun addArtwork(svgUri: Uri,
                   nameKey: String,
                   desiredWidth: Int,
                   desiredHeight: Int,
                   disableColorWheel: Boolean,
                   flippable: Boolean,
                   selected: Boolean,
                   rotationAngle: Float = 0f,
                   scale: Float = 1f,
                   currentWidth: Int = 0,
                   currentHeight: Int = 0,
                   top: Int = Int.MIN_VALUE,
                   left: Int = Int.MIN_VALUE,
                   color: Int = Color.WHITE,
                   shouldShowShadow: Boolean = false,
                   shadowRadius: Float = DEFAULT_SHADOW_BLUR_RADIUS,
                   shadowColor: Int = Color.BLACK,
                   shadowOpacity: Float = DEFAULT_SHADOW_OPACITY_ARTWORK,
                   shadowOffsetWidth: Float = DEFAULT_SHADOW_OFFSET_ARTWORK,
                   shadowOffsetHeight: Float = DEFAULT_SHADOW_OFFSET_ARTWORK) {
        val selectedArtworkOverlay = (selectedOverlay as? ArtworkOverlay)

        if (selectedArtworkOverlay != null) {
            // Removal fires onOverlayRemoved and clears the selection before the replacement is
            // added.
            removeOverlay(selectedArtworkOverlay)
        }

        // The replaced artwork's color takes precedence over the color argument.
        val newArtworkOverlay = ArtworkOverlay(context,
                                               svgUri,
                                               nameKey,
                                               selectedArtworkOverlay?.color ?: color,
                                               disableColorWheel,
                                               flippable,
                                               desiredWidth,
                                               desiredHeight).apply {
            if (selectedArtworkOverlay != null) {
                this.shouldShowShadow = selectedArtworkOverlay.shouldShowShadow

                this.shadowBlurRadius = selectedArtworkOverlay.shadowBlurRadius
                this.shadowColor = selectedArtworkOverlay.shadowColor
                this.shadowOpacity = selectedArtworkOverlay.shadowOpacity
                this.shadowXOffset = selectedArtworkOverlay.shadowXOffset
                this.shadowYOffset = selectedArtworkOverlay.shadowYOffset

                val currentWidth = selectedArtworkOverlay.width
                val currentHeight = (selectedArtworkOverlay.width * desiredAspect).roundToInt()
                val centerX = selectedArtworkOverlay.left + selectedArtworkOverlay.width / 2
                val centerY = selectedArtworkOverlay.top + selectedArtworkOverlay.height / 2

                addArtworkOverlay(this,
                                  selected,
                                  selectedArtworkOverlay.rotation,
                                  selectedArtworkOverlay.imageScale,
                                  currentWidth,
                                  currentHeight,
                                  centerY - currentHeight / 2,
                                  centerX - currentWidth / 2)
            } else {
                this.shouldShowShadow = shouldShowShadow

                this.shadowBlurRadius = shadowRadius
                this.shadowColor = shadowColor
                this.shadowOpacity = shadowOpacity
                this.shadowXOffset = shadowOffsetWidth
                this.shadowYOffset = shadowOffsetHeight

                addArtworkOverlay(this,
                                  selected,
                                  rotationAngle,
                                  scale,
                                  currentWidth,
                                  currentHeight,
                                  top,
                                  left)
            }
        }
    }

    /**
     * Same sizing and centring as addCutout, but without an index: addOverlay appends it at the
     * current child count, above everything.
     */
    private fun addArtworkOverlay(newOverlay: ArtworkOverlay,
                                  selectIt: Boolean = false,
                                  rotationAngle: Float = 0f,
                                  scale: Float = 1f,
                                  currentWidth: Int = 0,
                                  currentHeight: Int = 0,
                                  currentTopOffset: Int = Int.MIN_VALUE,
                                  currentLeftOffset: Int = Int.MIN_VALUE) {
        var viewWidth = currentWidth
        var viewHeight = currentHeight

        val canvasSize = canvasSize
        val desiredAspect = newOverlay.desiredAspect

        // Without a given size, pick one and shrink it until it fits the canvas height
        if (viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = (canvasSize.x / 2.5f).toInt()
            viewHeight = (viewWidth * desiredAspect).toInt()

            var scaleFactor = viewWidth / newOverlay.baseWidth.toFloat()

            while (viewHeight > canvasSize.y - artworkOverlayPadding) {
                scaleFactor *= 0.95f
                viewWidth = (viewWidth * scaleFactor).toInt()
                viewHeight = (viewWidth * desiredAspect).toInt()
            }
        }

        newOverlay.overlayScale = viewWidth.toFloat() / newOverlay.baseWidth.toFloat()
        newOverlay.rotation = rotationAngle
        // Unlike addCutout, the image scale is applied after sizing; neither step reads it.
        newOverlay.imageScale = scale

        // Position the overlay, centring it when no offset is given
        val lp = LayoutParams(viewWidth, viewHeight).apply {
            // The test is written opposite to the top test below, but Int.MIN_VALUE still means
            // "centre".
            this.leftMargin = if (currentLeftOffset == Int.MIN_VALUE) {
                ((canvasSize.x / 2.0) - (viewWidth / 2.0)).toInt()
            } else {
                currentLeftOffset
            }
            this.topMargin = if (currentTopOffset != Int.MIN_VALUE) {
                currentTopOffset
            } else {
                ((canvasSize.y / 2.0) - (viewHeight / 2.0)).toInt()
            }
        }

        addOverlay(newOverlay, lp)
        setOverlayFocus(newOverlay, selectIt)
    }

    /**
     * Re-adds the same instance as selected, with white color, scale 1 and default shadow. The
     * default size, centring and zero rotation apply, and its child position follows addCutout's
     * default.
     */
    fun reset(overlay: CutoutOverlay) {
        removeOverlay(overlay)

        overlay.apply {
            color = Color.WHITE
            imageScale = 1.0f
            setShadowDefaults()
            addCutout(this, true)
        }
    }

    /**
     * Same reset for artwork, except the overlay is appended on top through addArtworkOverlay.
     */
    fun resetArtworkOverlay(overlay: ArtworkOverlay) {
        removeOverlay(overlay)

        overlay.apply {
            color = Color.WHITE
            imageScale = 1.0f
            setShadowDefaults()
            addArtworkOverlay(this, true)
        }
    }

    /**
     * Returns false and focuses the first text overlay whose value equals defaultString exactly;
     * otherwise adds it as a selected new text and returns true.
     */
    fun addTextIfNecessary(defaultString: String, color: Int = Color.WHITE, shadowColor: Int = Color.BLACK):
            Boolean {
        overlays.forEach { currentOverlay ->
            if (currentOverlay is TextOverlay && currentOverlay.value == defaultString) {
                focusOverlay(currentOverlay)
                return false
            }
        }

        addText(defaultString, true, color = color, shadowColor = shadowColor)

        return true
    }

    fun addText(text: String?,
                selected: Boolean,
                font: Font? = null,
                rotationAngle: Float = 0f,
                scale: Float = 1f,
                currentWidth: Int = 0,
                currentHeight: Int = 0,
                top: Int = Int.MIN_VALUE,
                left: Int = Int.MIN_VALUE,
                color: Int = Color.WHITE,
                alignmentIndex: Int = Alignment.CENTER.ordinal,
                scaleToFill: Boolean = false,
                shouldShowShadow: Boolean = false,
                shadowRadius: Float = DEFAULT_SHADOW_BLUR_RADIUS,
                shadowColor: Int = Color.BLACK,
                shadowOpacity: Float = DEFAULT_SHADOW_OPACITY_TEXT,
                shadowOffsetWidth: Float = DEFAULT_SHADOW_OFFSET_TEXT,
                shadowOffsetHeight: Float = DEFAULT_SHADOW_OFFSET_TEXT) {
        // The alignment is passed as an ordinal, matching what onSaveInstanceState stores.
        val textOverlay = TextOverlay(context, text, color, alignmentIndex, font)

        textOverlay.apply {
            this@apply.shouldShowShadow = shouldShowShadow

            this@apply.shadowBlurRadius = shadowRadius
            this@apply.shadowColor = shadowColor
            this@apply.shadowOpacity = shadowOpacity
            this@apply.shadowXOffset = shadowOffsetWidth
            this@apply.shadowYOffset = shadowOffsetHeight

            // Set the initial scale factor
            scaleOverlayBy(scale)

            // Set the initial scale ratio
            if (currentWidth > 0) {
                // Only a restored width triggers this; scaleToFill is true for restores and false
                // for new text.
                updateScaleToFitRatio(currentWidth.toFloat(), scaleToFill)
            }

            // Set the max width
            maxWidth = textOverlayMaxWidth

            // Set the current rotation
            rotation = rotationAngle

            // With both saved sizes positive, the width is kept and the height recomputed from it,
            // so the saved height is only tested, never used.
            val usedWidth = if (currentWidth > 0 && currentHeight > 0) {
                currentWidth.toFloat()
            } else {
                desiredDimensions.x
            }

            val usedHeight = if (currentWidth > 0 && currentHeight > 0) {
                getDesiredHeight(usedWidth, true)
            } else {
                desiredDimensions.y
            }

            // Position the overlay, centring it horizontally when no offset is given
            val lp = LayoutParams(usedWidth.toInt(), usedHeight.toInt())

            // For example, canvas width 1080 and text width 500 give a left margin of 290.
            if (left != Int.MIN_VALUE) {
                lp.leftMargin = left
            } else {
                lp.leftMargin = ((canvasSize.x / 2.0) - (usedWidth / 2.0)).toInt()
            }

            if (top != Int.MIN_VALUE) {
                lp.topMargin = top
            } else {
                // New text without an offset sits at the top edge rather than being centred
                // vertically.
                lp.topMargin = 0
            }

            addOverlay(textOverlay, lp)
            setOverlayFocus(textOverlay, selected)
        }
    }

    /**
     * The default index equals the child count, so the overlay lands above every child, including
     * the scale handle.
     */
    private fun addOverlay(overlay: OverlayCommon,
                           lp: LayoutParams? = null,
                           index: Int = childCount) {
        // Set the layout params
        lp?.let { overlay.layoutParams = it }

        // Add the overlay to the list
        overlays.add(overlay)

        // Add the item to the collection view
        addView(overlay, index)

        // Force a fresh layout pass for the new overlay
        overlay.forceLayout()
        // forceLayout marks the view for a fresh measure, so requestLayout remeasures it even if
        // layout params look unchanged.
        overlay.requestLayout()
        canvasCommunicator?.onOverlayAdded()
    }

    /**
     * Keeps every cutout beneath the foreground image. For example, children [foreground, cutout]
     * become [cutout, foreground]. Nothing happens without a foreground bitmap, without cutouts,
     * or when the foreground already sits above the last cutout.
     */
    private fun fixCutouts() {
        if (foregroundBitmap == null) {
            return
        }

        var cutoutIndex = -1
        // Find the last cutout
        children.forEachIndexed { i, view ->
            if (view is CutoutOverlay) {
                cutoutIndex = i
            }
        }

        val foregroundIndex = indexOfChild(foregroundView)

        if (foregroundIndex > cutoutIndex) {
            return
        }

        // Remove the foreground from the canvas
        removeViewAt(foregroundIndex)

        // Place it at the end  of all the cutouts
        addView(foregroundView, cutoutIndex)
    }

    /**
     * false leaves the current selection as it was; it does not deselect.
     */
    private fun setOverlayFocus(newFocus: OverlayCommon, selectIt: Boolean) {
        if (selectIt) {
            // set the new focus
            focusOverlay(newFocus)
        }
    }

    /**
     * Adding the handle through the overridden addView also raises it. show followed by
     * hideDelayed makes the handle appear briefly. Always returns true, and always publishes to
     * the relay.
     */
    private fun focusOverlay(overlay: OverlayCommon?): Boolean {
        if (overlay != null) {
            // Add the scale handle on first use
            if (scaleHandle.parent == null) {
                addView(scaleHandle)
            }

            scaleHandle.show()
            scaleHandle.hideDelayed()
            updateScaleHandle(overlay)
        } else {
            scaleHandle.hide()
        }

        selectedOverlay = overlay

        return true
    }

    /**
     * Moving a cutout up lands it above the foreground, after which fixCutouts puts the foreground
     * back over it. So [cutout, foreground, handle] returns to that same order.
     */
    fun moveSelectedOverlayUp() {
        selectedOverlay?.let {
            removeView(it)
            addView(it)
            scaleHandle.bringToFront()
            fixCutouts()
        }
    }

    /**
     * Position 0 is beneath the foreground image too, and no fixCutouts step follows.
     */
    fun moveSelectedOverlayDown() {
        selectedOverlay?.let {
            removeView(it)
            addView(it, 0)
            scaleHandle.bringToFront()
        }
    }

    /**
     * Places the handle's centre at the overlay's top-right corner, pushed out by half the icon
     * and in by the padding, then rotated with the overlay about its centre. For example, rect
     * (100, 100, 300, 200) with icon 48 and padding 8 puts the icon's top-left at (296, 92) when
     * unrotated.
     */
    private fun updateScaleHandle(overlay: OverlayCommon) {
        val lp = overlay.marginLayoutParams
        val iconSize = scaleHandle.iconSize / 2
        val overlayRect = RectF(lp.leftMargin.toFloat(),
                                lp.topMargin.toFloat(),
                                (lp.leftMargin + lp.width).toFloat(),
                                (lp.topMargin + lp.height).toFloat())
        val centreX = overlayRect.centerX()
        val centreY = overlayRect.centerY()
        val rawPoint = PointF(
                (overlayRect.right + iconSize - scaleHandle.iconPadding / 2),
                (overlayRect.top + iconSize - scaleHandle.iconPadding))
        val rotatedPoint = getRotatedPoint(centreX, centreY, rawPoint.x, rawPoint.y, overlay.rotation)

        (scaleHandle.layoutParams as LayoutParams).apply {
            this.leftMargin = rotatedPoint.x - iconSize
            this.topMargin = rotatedPoint.y - iconSize
            scaleHandle.layoutParams = this
        }
    }

    /**
     * Positive degrees turn clockwise on screen, matching View.rotation. Results are truncated
     * toward zero.
     */
    private fun getRotatedPoint(centerX: Float, centerY: Float, pointX: Float, pointY: Float, degrees: Float): Point {
        val matrix = Matrix().apply {
            setRotate(degrees, centerX, centerY)
        }

        val array = floatArrayOf(pointX, pointY)

        matrix.mapPoints(array)

        val newX = array[0]
        val newY = array[1]
        return Point(newX.toInt(), newY.toInt())
    }

    /**
     * Removes only overlay views; the foreground container and scale handle stay. onOverlayRemoved
     * is not fired.
     */
    fun reset() {
        overlays.forEach { removeView(it) }

        overlays.clear()

        focusOverlay(null)
    }

    /**
     * Does nothing unless a text overlay is selected.
     */
    fun fontSelected(font: Font) {
        (selectedOverlay as? TextOverlay)?.let {
            it.font = font
            remeasureTextSize(it)
        }
    }

    /**
     * Does nothing unless a text overlay is selected.
     */
    fun textChanged(text: String?) {
        (selectedOverlay as? TextOverlay)?.let {
            it.updateText(text)
            remeasureTextSize(it)
        }
    }

    /**
     * Keeps the horizontal centre but not the top, so text grows downward. For example, width 400
     * → 500 at left 100 moves left to 50.
     */
    private fun remeasureTextSize(overlay: TextOverlay) {
        // We must ensure the maxWidth is updated before calculating the
        // new desired dimensions
        overlay.maxWidth = textOverlayMaxWidth

        overlay.desiredDimensions.let {
            val lp = (overlay.layoutParams as LayoutParams).apply {
                leftMargin += ((this.width - it.x) / 2.0).toInt()
                this.width = it.x.toInt()
                this.height = it.y.toInt()
            }

            overlay.layoutParams = lp
            updateScaleHandle(overlay)
        }
    }

    /**
     * Always returns true, because focusOverlay does.
     */
    fun unselectOverlay(): Boolean = focusOverlay(null)

    /**
     * An untracked overlay gives index -1, which the range check ignores.
     */
    fun removeOverlay(overlay: OverlayCommon) = removeOverlay(overlays.indexOf(overlay))

    /**
     * The list entry goes first, then the callback, then the view. Removing the selected overlay
     * clears the selection; otherwise the current selection is refocused, which briefly shows the
     * handle again.
     */
    fun removeOverlay(index: Int) {
        if (index < 0 || index >= overlays.size) return

        val overlay = overlays[index]

        overlays.removeAt(index)

        canvasCommunicator?.onOverlayRemoved()

        removeView(overlay)

        focusOverlay(if (overlay == selectedOverlay) null else selectedOverlay)
    }

    /**
     * GONE overlays also stop receiving hits, because isWithinViewBounds rejects anything that is
     * not VISIBLE.
     */
    fun setOverlaysVisible(visible: Boolean) {
        overlays.forEach { it.visibility = if (visible) View.VISIBLE else View.GONE }
    }

    /**
     * Accepts the event only when the action pointer's id maps back to an index within the pointer
     * count; findPointerIndex returns -1 for an unknown id.
     */
    private fun validateMotionEvent(ev: MotionEvent): Boolean {
        val actionIndex = ev.actionIndex
        val pointerCount = ev.pointerCount
        val pointerId = ev.getPointerId(actionIndex)
        val findIndex = ev.findPointerIndex(pointerId)

        return findIndex in 0..(pointerCount - 1)
    }
}
