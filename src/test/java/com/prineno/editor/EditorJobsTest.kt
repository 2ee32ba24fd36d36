package com.prineno.editor

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.lorlano.daggie.glide.RemoteImageView
import com.prineno.R
import com.prineno.ServerStandIn
import com.prineno.blocking
import com.prineno.collage.CollageLayoutView
import com.prineno.collage.CollagesActivity
import com.prineno.creations.Creation
import com.prineno.creations.CreationFragment
import com.prineno.crop.CropActivity
import com.prineno.crop.CroppedImage
import com.prineno.editor.canvas.BPCanvas
import com.prineno.fragment
import com.prineno.all
import com.prineno.idleFor
import com.prineno.images.ImageRequest
import com.prineno.images.ImportActivity
import com.prineno.settings.Settings
import com.prineno.stickers.CategoryItemView
import com.prineno.stickers.OverlayView
import com.prineno.stickers.StickerListFragment
import com.prineno.subscribe
import com.prineno.uncaught
import com.prineno.user.LoginManager
import com.prineno.waitFor
import com.prineno.widget.AspectRatio
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** The editor as its callers open it, behind the subscription gate, with the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorJobsTest {
    @get:Rule
    val stand = ServerStandIn()
    /**
     * Getters, because the rule assigns the server only in before().
     */
    private val server get() = stand.server
    private lateinit var loginManager: LoginManager
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Android makes WorkManager once per process, through the initializer the manifest names. Robolectric runs no
        // provider and keeps WorkManager's statics between tests: each test makes its own as that initializer does, with
        // fresh constraint trackers, in the app's main process (whose name Android gives the application, Robolectric not).
        app.applicationInfo.processName = app.packageName
        // Nulling the static makes the next WorkManager build new trackers rather than reuse the
        // last test's.
        Trackers::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val configuration = Configuration.Builder().build()
        // setDelegate makes WorkManager.getInstance return this instance, which the upload checks
        // query.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
        // The editor sits behind the subscription gate; the manager is kept to read the user's
        // photos back.
        loginManager = subscribe(server)
    }

    /** A picture as the crop page caches it. */
    private fun photo(width: Int = 300, height: Int = 400): CroppedImage {
        // Named by width so the 300- and 600-wide pictures get separate files.
        val file = File(app.cacheDir, "photo$width.png")
        // One flat colour, rgb(200, 120, 60), lets pixel checks tell where the picture landed.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 60)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.fromFile(file)
        return CroppedImage(uri, uri, AspectRatio(height, width))
    }

    private fun open(intent: Intent): EditorActivity {
        // With frames paused nothing animates until idleFor moves the clock; the 100 ms lets
        // setup's posted work run.
        ShadowChoreographer.setPaused(true)
        return Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get().also { idleFor(100) }
    }

    /** The canvas lies between the top bar (Close, Save) and the bottom buttons. */
    private fun Activity.assertCanvasBetweenBars() {
        // Top and bottom in window coordinates, so views in different parents compare on one axis.
        fun span(id: Int) = findViewById<View>(id).let { v -> IntArray(2).also { v.getLocationInWindow(it) }[1].let { it to it + v.height } }
        val canvas = span(R.id.overlayCanvas)
        // Holds when the canvas overlaps neither the top bar nor the bottom row, judged by
        // addBackdropButton.
        assertTrue(span(R.id.topBar).second <= canvas.first && canvas.second <= span(R.id.addBackdropButton).first)
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // 400 ms of clock lets a panel's change settle before the next step reads its views.
        idleFor(400)
    }

    private fun View.touch(action: Int, x: Float, y: Float) {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    /** Drags on the canvas from the centre of [view] by (dx, dy). */
    private fun BPCanvas.drag(view: View, dx: Float, dy: Float) {
        // left and top are in the canvas's frame, so the point is the view's centre in the
        // coordinates the canvas receives.
        val x = view.left + view.width / 2f
        val y = view.top + view.height / 2f
        touch(MotionEvent.ACTION_DOWN, x, y)
        // A one-pixel move first, so the drag starts at the touch point before the full jump.
        touch(MotionEvent.ACTION_MOVE, x + 1, y + 1)
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy)
        touch(MotionEvent.ACTION_UP, x + dx, y + dy)
        idleFor(500)
    }

    @Test
    fun addsAndEditsOverlays() {
        val editor = open(editorActivityIntent(app, croppedImage = photo()))
        val root = editor.window.decorView
        val canvas = editor.findViewById<BPCanvas>(R.id.overlayCanvas)
        editor.assertCanvasBetweenBars()

        // A sticker from the panel: flipped, scaled and turned by its handle, given a blurred shadow.
        editor.click(R.id.stickerButton)
        // The panel's categories load from the catalogue, so rows are waited for, not assumed.
        waitFor { root.all<CategoryItemView>().isNotEmpty() }
        root.all<CategoryItemView>().first().performClick()
        // Picks the first unlocked sticker, skipping the catalogue's locked ones.
        waitFor { root.all<OverlayView>().any { it.overlay?.locked == false } }
        root.all<OverlayView>().first { it.overlay?.locked == false }.performClick()
        waitFor { canvas.allOverlays.isNotEmpty() }
        val sticker = canvas.selectedOverlay as ArtworkOverlay
        editor.click(R.id.flipButton)
        // The flip shows as a negative image scale.
        assertEquals(-1f, sticker.imageScale)
        val width = sticker.width
        // single() requires exactly one scale handle; dragging it by (30, 40) must both grow and
        // turn the sticker.
        canvas.drag(canvas.all<ScaleHandle>().single(), 30f, 40f)
        assertTrue(sticker.width > width && sticker.rotation != 0f)
        editor.click(R.id.shadowButton)
        editor.click(R.id.shadowBlurButton)
        // Setting progress in code still calls the SeekBar's change listener.
        editor.findViewById<SeekBar>(R.id.shadowSeekBar).progress = 50
        idleFor(100)
        // The shadow is the bitmap of the sticker's first ImageView.
        val shadow = ((sticker.all<ImageView>().first().drawable as BitmapDrawable).bitmap)
        // Blurred: its edge fades over many pixels.
        assertTrue((0 until shadow.height).count { Color.alpha(shadow.getPixel(shadow.width / 2, it)) in 1..254 } > 20)
        // Reset clears the flip and the shadow together.
        editor.click(R.id.resetButton)
        assertEquals(1f, sticker.imageScale)
        assertEquals(false, sticker.shouldShowShadow)
        // A tap off the sticker lets it go.
        canvas.touch(MotionEvent.ACTION_DOWN, 2f, 2f)
        canvas.touch(MotionEvent.ACTION_UP, 2f, 2f)
        idleFor(500)
        assertNull(canvas.selectedOverlay)

        // Text: typed, in another font, aligned, coloured, moved, put below the sticker, deleted after asking.
        editor.click(R.id.textButton)
        // The text button adds a text overlay and selects it at once, so no wait is needed.
        val text = canvas.selectedOverlay as TextOverlay
        editor.findViewById<EditText>(R.id.editText).setText("Hello")
        editor.click(R.id.fontsButton)
        (root.all<TextView>().first { it.id == R.id.fontView && it.text == "Pencilled" }.parent as View).performClick()
        editor.click(R.id.alignButton)
        editor.findViewById<RecyclerView>(R.id.colorWheelRecyclerView).getChildAt(3).performClick()
        // Colour wheel child 3 is 0xff4caf50, the entry reused across these tests; one press of
        // align gives RIGHT.
        assertEquals(listOf("Hello", "Pencilled", Alignment.RIGHT, 0xff4caf50.toInt()), listOf(text.value, text.font?.displayName, text.alignment, text.color))
        val left = text.left
        canvas.drag(text, 25f, 15f)
        // The overlay moves by exactly the drag's 25 pixels.
        assertEquals(left + 25, text.left)
        editor.click(R.id.layerMoveButton)
        // One press of layer move puts the text before the sticker in child order, that is,
        // beneath it.
        assertTrue(canvas.indexOfChild(text) < canvas.indexOfChild(sticker))
        editor.click(R.id.deleteButton)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleFor(100)
        // Only the sticker remains.
        assertEquals(setOf(sticker), canvas.allOverlays)
    }

    @Test
    fun opensOnAStickerFromTheStickersPage() {
        // This first editor serves only to reach its DataManager; refresh loads the server's
        // catalogue.
        val catalogue = open(editorActivityIntent(app)).dataManager
        val overlay = blocking { catalogue.refresh().blockingAwait(); catalogue.overlays("category_pregnancy").blockingFirst() }.first { !it.locked }
        val editor = open(editorActivityIntent(app, overlay = overlay, overlayCategoryId = "category_pregnancy"))
        val canvas = editor.findViewById<BPCanvas>(R.id.overlayCanvas)

        // The sticker is on the canvas, the editor asks for a picture, the sticker panel holds the sticker's category.
        waitFor { canvas.allOverlays.isNotEmpty() }
        // The placed overlay's extra holds the catalogue name key.
        assertEquals(overlay.nameKey, canvas.allOverlays.single().extra)
        // With no picture in the intent, the add-image button is shown.
        assertTrue(editor.findViewById<View>(R.id.addImageButton).isShown)
        assertEquals("category_pregnancy", editor.fragment<StickerListFragment>()!!.requireArguments().getString("categoryId"))
    }

    @Test
    fun filtersAndBackgroundColour() {
        val editor = open(editorActivityIntent(app, croppedImage = photo()))
        val collage = editor.findViewById<CollageLayoutView>(R.id.collageContainerLayout)

        // The filters, each with its thumbnail; grey turns the picture grey.
        val thumbs = (0 until 8).map { i ->
            val row = editor.filterRow(i)
            // Each thumbnail's centre pixel is a filtered sample of the flat-coloured photo.
            val thumb = (row.findViewById<ImageView>(R.id.imageView).drawable as RoundedBitmapDrawable).bitmap!!
            row.findViewById<TextView>(R.id.textView).text.toString() to thumb.getPixel(thumb.width / 2, thumb.height / 2)
        }
        assertEquals(listOf("Original", "1977", "amaro", "grey", "hudson", "mayfair", "nashville", "valencia"), thumbs.map { it.first })
        // Eight distinct centre colours: every filter changes the picture.
        assertEquals(8, thumbs.map { it.second }.distinct().size)
        // Row 3, grey, must give equal red, green and blue, which the wait below also tests.
        assertEquals(0xff848484.toInt(), thumbs[3].second)
        editor.filterRow(3).performClick()
        // Red equal to blue shows the grey filter reached the full-size background.
        waitFor { collage.backgroundImage?.getPixel(100, 100)?.let { Color.red(it) == Color.blue(it) } == true }

        // A background colour in place of the picture.
        editor.click(R.id.backgroundButton)
        editor.click(R.id.swapButton)
        // Item 2 of the swap choices puts a colour in place of the picture.
        ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).clickOnItem(2) }
        idleFor(400)
        editor.findViewById<RecyclerView>(R.id.colorWheelRecyclerView).getChildAt(3).performClick()
        waitFor { collage.cellColor == 0xff4caf50.toInt() }
        // With a colour and no picture, filters are disabled.
        assertEquals(false, editor.findViewById<View>(R.id.filterButton).isEnabled)

        // Closing with something on the canvas asks first.
        editor.click(R.id.textButton)
        // Back goes through a confirmation because a text overlay exists.
        editor.onBackPressed()
        idleFor(100)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleFor(100)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun editsACollage() {
        // The collage page opens the editor on the layout tapped: two cells, one above the other.
        val collages = Robolectric.buildActivity(CollagesActivity::class.java).setup().get()
        // Lets the collage list lay out so position 0 has a view holder to tap.
        idleFor(100)
        collages.findViewById<RecyclerView>(R.id.layoutRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The intent the collage page started opens the editor as the app would.
        val editor = open(shadowOf(collages).nextStartedActivity)
        val collage = editor.findViewById<CollageLayoutView>(R.id.collageContainerLayout)
        val canvas = editor.findViewById<BPCanvas>(R.id.overlayCanvas)
        // cellPixel reads this background, so it must exist first.
        waitFor { collage.backgroundImage != null }
        editor.assertCanvasBetweenBars()
        fun tapCell(i: Int): Intent {
            // Drains earlier for-result starts so the wait below sees only this tap's.
            generateSequence { shadowOf(editor).nextStartedActivityForResult }.count()
            val r = collage.getMeasuredRect(i)
            // The cell rect is shifted by the canvas's position so the touch lands on the cell's
            // centre in canvas coordinates.
            canvas.touch(MotionEvent.ACTION_DOWN, r.centerX() - canvas.left, r.centerY() - canvas.top)
            canvas.touch(MotionEvent.ACTION_UP, r.centerX() - canvas.left, r.centerY() - canvas.top)
            waitFor { shadowOf(editor).peekNextStartedActivityForResult() != null }
            return shadowOf(editor).nextStartedActivityForResult.intent
        }
        // Same shift as the touch: the cell's centre pixel in the rendered background.
        fun cellPixel(i: Int) = collage.getMeasuredRect(i).let { collage.backgroundImage!!.getPixel(it.centerX().toInt() - canvas.left, it.centerY().toInt() - canvas.top) }

        // An empty cell asks for a picture, which fills it.
        val request = tapCell(1)
        // An empty cell starts the import page for a result.
        assertEquals(ImportActivity::class.java.name, request.component!!.className)
        // The result carries the request's ImageRequest back, which names the cell to fill.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK,
            Intent().putExtra("croppedImage", photo(600, 800)).putExtra("imageRequest", request.getParcelableExtra<ImageRequest>("imageRequest")))
        // The cell's centre turns the photo's colour once filled.
        waitFor { cellPixel(1) == Color.rgb(200, 120, 60) }

        // Swap asks for another picture for the cell tapped; crop opens the crop page on its picture.
        editor.click(R.id.swapButton)
        val swap = tapCell(0)
        // Cell 0 was tapped, so its request carries index 0.
        assertEquals(0, swap.getParcelableExtra<ImageRequest>("imageRequest")!!.cellIndex)
        editor.click(R.id.cropButton)
        // In crop mode a tap on the filled cell opens the crop page.
        assertEquals(CropActivity::class.java.name, tapCell(1).component!!.className)

        // Borders: their width and colour.
        editor.click(R.id.bordersButton)
        editor.findViewById<SeekBar>(R.id.borderWidthSeekBar).progress = 10
        editor.click(R.id.borderColorButton)
        editor.findViewById<RecyclerView>(R.id.colorWheelRecyclerView).getChildAt(3).performClick()
        // Width is kept in pixels, progress times the integer density; the colour is wheel child
        // 3.
        assertEquals(listOf(10 * app.resources.displayMetrics.density.toInt(), 0xff4caf50.toInt()), listOf(collage.borderWidth, collage.borderColor))

        // The same picture in both cells: the sizes offered count its width twice, 1200 in all.
        shadowOf(editor).receiveResult(swap, Activity.RESULT_OK,
            Intent().putExtra("croppedImage", photo(600, 800)).putExtra("imageRequest", swap.getParcelableExtra<ImageRequest>("imageRequest")))
        // The earlier swap request is answered only now, filling cell 0 with the same 600-wide
        // picture.
        waitFor { cellPixel(0) == Color.rgb(200, 120, 60) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        editor.click(R.id.saveButton)
        // Two 600-wide cells total 1200, which offers Standard and High; the 1600-wide photo below
        // also offers Maximum.
        assertEquals(listOf("Standard", "High"), editor.saveOptions())
    }

    private val network get() = app.getSystemService(ConnectivityManager::class.java)

    /** The device leaves mobile data for Wi-Fi. */
    private fun joinWifi() {
        // Wi-Fi becomes the active network, which the upload's constraint waits on.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance())
    }

    /** The row at [position] in the filter list, once all eight filters are there. */
    private fun Activity.filterRow(position: Int): View {
        val filters = findViewById<RecyclerView>(R.id.filterRecyclerView)
        // All eight rows must exist before scrolling to one.
        waitFor { filters.adapter!!.itemCount == 8 }
        filters.scrollToPosition(position)
        // scrollToPosition binds the row on a later layout pass, hence the wait.
        waitFor { filters.findViewHolderForAdapterPosition(position) != null }
        return filters.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Option titles are the non-empty titleView texts in the window.
     */
    private fun Activity.saveOptions() = window.decorView.all<TextView>().filter { it.id == R.id.titleView && it.text.isNotEmpty() }.map { it.text.toString() }

    /** Taps the save option titled [title] in the save tooltip. */
    private fun Activity.chooseSaveOption(title: Int) {
        (window.decorView.all<TextView>().first { it.id == R.id.titleView && it.text == getString(title) }.parent.parent as View).performClick()
    }

    private fun EditorActivity.savedCreation(): Creation {
        // Saving shows the share screen; its creation argument is what was saved.
        waitFor { fragment<CreationFragment>() != null }
        return fragment<CreationFragment>()!!.requireArguments().getParcelable("creation")!!
    }

    @Test
    fun savesAndUploads() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Cloud off first, so the test can see nothing is queued.
        Settings(app).cloudEnabled = false
        // 1600 by 1200 is wide enough to offer Maximum.
        val editor = open(editorActivityIntent(app, croppedImage = photo(1600, 1200)))
        editor.filterRow(3).performClick()
        editor.click(R.id.textButton)
        editor.findViewById<EditText>(R.id.editText).setText("Hello")

        // Save: a choice of sizes; the composite, with its filter, shown on the share screen.
        editor.click(R.id.saveButton)
        assertEquals(listOf("Standard", "High", "Maximum"), editor.saveOptions())
        editor.chooseSaveOption(R.string.high_res_title)
        val creation = editor.savedCreation()
        assertEquals(creation.createdUri, editor.findViewById<RemoteImageView>(R.id.previewImageView).uri)
        val image = BitmapFactory.decodeFile(creation.createdUri.path)
        // High gives 1200 by 900, the same 4:3, and the grey pixel shows the filter is baked into
        // the file.
        assertEquals(listOf(1200, 900, 0xff848484.toInt()), listOf(image.width, image.height, image.getPixel(100, 100)))

        // With cloud backup off the upload waits; on again, it is queued for Wi-Fi only (the default).
        val uploads = WorkManager.getInstance(app)
        // The upload is unique work named by the creation's localId; null when none exists.
        fun state() = uploads.getWorkInfosForUniqueWork(creation.localId).get().singleOrNull()?.state
        idleFor(1000)
        assertEquals(null, state())
        Settings(app).cloudEnabled = true
        // Waits for a network callback to be registered before reading the state.
        waitFor { shadowOf(network).networkCallbacks.isNotEmpty() }
        idleFor(1000)
        // Queued but held by the unmet Wi-Fi constraint.
        assertEquals(WorkInfo.State.ENQUEUED, state())

        // On Wi-Fi it is sent, and the server stores and lists it.
        joinWifi()
        waitFor { state() == WorkInfo.State.SUCCEEDED }
        val photo = blocking { loginManager.refreshUser().blockingGet() }.photos.single()
        // The server kept the localId, the filter name and the single text overlay.
        assertEquals(listOf(creation.localId, "grey", "Hello"), listOf(photo.localId, photo.filter, photo.overlays.single().text))
    }

    @Test
    fun editsASavedCreation() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Wi-Fi from the start, so the first save uploads without waiting.
        joinWifi()
        val first = open(editorActivityIntent(app, croppedImage = photo()))
        first.filterRow(3).performClick()
        first.click(R.id.textButton)
        first.findViewById<EditText>(R.id.editText).setText("Hello")
        first.click(R.id.bordersButton)
        first.findViewById<SeekBar>(R.id.borderWidthSeekBar).progress = 6
        first.click(R.id.borderColorButton)
        first.findViewById<RecyclerView>(R.id.colorWheelRecyclerView).getChildAt(3).performClick()
        first.click(R.id.saveButton)
        first.savedCreation()
        // The upload has reached the user's photo list.
        waitFor { loginManager.userPhotos.isNotEmpty() }
        val saved = loginManager.userPhotos.single()

        // Opened again as the share screen's edit opens it, on the server's original picture.
        val editor = open(editorActivityIntent(app, saved, CroppedImage(saved.originalUri, saved.originalUri, AspectRatio(saved.height, saved.width))))
        val canvas = editor.findViewById<BPCanvas>(R.id.overlayCanvas)
        val collage = editor.findViewById<CollageLayoutView>(R.id.collageContainerLayout)
        // Overlays and the server picture both load asynchronously.
        waitFor { canvas.allOverlays.isNotEmpty() && collage.backgroundImage != null }
        // Text, border width 6, wheel colour and grey filter all come back from the saved
        // creation.
        assertEquals(listOf(listOf("Hello"), 6, 0xff4caf50.toInt(), 0xff848484.toInt()), listOf(canvas.allOverlays.map { it.value },
            editor.findViewById<SeekBar>(R.id.borderWidthSeekBar).progress, collage.borderColor, collage.backgroundImage!!.getPixel(100, 100)))

        // Saving it again asks: save as new, or update the existing one.
        editor.click(R.id.saveButton)
        // A creation already saved offers these options instead of sizes.
        assertEquals(listOf("Save as new", "Update existing"), editor.saveOptions())
        editor.chooseSaveOption(R.string.update_existing_title)
        idleFor(400)
        val again = editor.savedCreation()
        // Update keeps the server id while the entry takes the new save's localId.
        waitFor { loginManager.userPhotos.singleOrNull()?.localId == again.localId }
        assertEquals(saved.id, loginManager.userPhotos.single().id)

        // A backdrop that the catalogue no longer holds leaves the rest to open.
        assertEquals(emptyList<Throwable>(), uncaught {
            // An id absent from the catalogue; the overlays must still load.
            val gone = open(editorActivityIntent(app, saved.copy(backdropId = "999999"), CroppedImage(saved.originalUri, saved.originalUri, AspectRatio(saved.height, saved.width))))
            waitFor { gone.findViewById<BPCanvas>(R.id.overlayCanvas).allOverlays.isNotEmpty() }
            // About a second more of looper time, so late failures surface inside uncaught.
            repeat(10) { Thread.sleep(50); idleFor(100) }
        })
    }
}
