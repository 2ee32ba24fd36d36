/*
 * Robolectric tests of image import. MediaStoreProvider is registered under the media store
 * authority before each test and answers the gallery's queries from an in-memory images table,
 * which photo fills with JPEGs written to the cache. openImport walks from the main screen's
 * create sheet to the intent ImportActivity is started with. start launches that activity, and
 * cropped checks that a CropActivity came next and returns its image. crop and done open and
 * finish CropActivity directly, and assertFrameShowsCrop compares the drawn crop view with the
 * bitmap its crop returns. Native graphics mode makes drawing and JPEG decoding produce real
 * pixels.
 */
package com.prineno.images

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.ResolveInfo
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import android.view.View
import android.widget.TextView
import androidx.core.content.contentValuesOf
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prineno.CreateBottomSheetFragment
import com.prineno.R
import com.prineno.collage.COLLAGE_LAYOUTS
import com.prineno.crop.CropActivity
import com.prineno.crop.CropView
import com.prineno.crop.CroppedImage
import com.prineno.crop.cropActivityIntent
import com.prineno.editor.EditorActivity
import com.prineno.SubscribedUser
import com.prineno.idleFor
import com.prineno.startMain
import com.prineno.waitFor
import com.prineno.widget.AspectRatio
import java.io.File
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog

/** The device's media store as the gallery reads it: one table of images. */
class MediaStoreProvider : ContentProvider() {
    /**
     * Created on first use as an in-memory SQLite database; its columns include the ones photo
     * inserts.
     */
    private val db by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_display_name TEXT, bucket_id TEXT, _data TEXT, date_added INTEGER, orientation INTEGER, width INTEGER, height INTEGER)")
        }
    }

    override fun onCreate() = true
    /**
     * Every uri goes to the one images table, with the caller's projection, selection, arguments
     * and order passed through.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        db.query("images", projection, selection, args, null, null, order)
    /**
     * Returns the given uri with the new row id appended, e.g. row 3 gives a uri ending in /3.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("images", null, values))
    override fun getType(uri: Uri): String? = null
    /**
     * Updates and deletes change nothing and report zero rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}

/** From the create sheet to the crop screen (the gallery, its albums, the system picker, the camera page), and crop. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImportJobsTest {
    @get:Rule
    val user = SubscribedUser()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Registered before each test, so content resolver calls to MediaStore.AUTHORITY reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }

    /** A photo in the album [bucket], as the camera or another app saved it: red, its right half blue. */
    private fun photo(bucket: String, width: Int, height: Int): Uri {
        // The file is named after the bucket, so two photos in one bucket share and overwrite one
        // file.
        val file = File(app.cacheDir, "$bucket.jpg")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        Canvas(bitmap).drawRect(width / 2f, 0f, width.toFloat(), height.toFloat(), Paint().apply { color = Color.BLUE })
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Only the album name, path and date are inserted; width, height and orientation stay
        // null.
        app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, contentValuesOf(Media.BUCKET_DISPLAY_NAME to bucket, Media.DATA to file.path, Media.DATE_ADDED to 1))
        // Returns the file Uri, not the inserted row's content Uri; the tests compare against this
        // file Uri.
        return Uri.fromFile(file)
    }

    /** The import screen that the create sheet's [button] starts from the main screen. */
    private fun openImport(button: Int): Intent {
        val main = startMain().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).findViewById<View>(R.id.create).performClick()
        main.supportFragmentManager.fragments.filterIsInstance<CreateBottomSheetFragment>().single().requireView().findViewById<View>(button).performClick()
        // The import screen must be started for result with request code 101; clearing the queue
        // keeps that start from being seen again.
        return shadowOf(main).nextStartedActivityForResult.also { assertEquals(101, it.requestCode); shadowOf(main).clearNextStartedActivities() }.intent
    }

    private fun start(intent: Intent) = Robolectric.buildActivity(ImportActivity::class.java, intent).setup().get().also { idleFor(100) }

    /**
     * Fails unless the next started activity is CropActivity, then returns that activity's
     * imageUri extra.
     */
    private fun cropped(activity: Activity): Uri? {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CropActivity::class.java.name, next.component!!.className)
        return next.getParcelableExtra("imageUri")
    }

    @Test
    fun galleryAlbumsAndPickerLeadToCrop() {
        val cameraPhoto = photo("Camera", 30, 20)
        val downloaded = photo("Download", 20, 30)
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES)
        // Gives externalImportIntent a resolving activity before the import screen opens; the
        // picker part later expects importButton to be visible.
        shadowOf(app.packageManager).addResolveInfoForIntent(externalImportIntent(), ResolveInfo())
        val intent = openImport(R.id.photoButton)

        // The camera albums by default.
        val import = start(intent)
        val gallery = import.supportFragmentManager.fragments.filterIsInstance<GalleryFragment>().single()
        val grid = gallery.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // At first only the Camera photo is listed.
        waitFor { grid.childCount == 1 }

        // The album list: another album, then its photo.
        gallery.requireView().findViewById<View>(R.id.spinner).performClick()
        // The album list shows both buckets; the child at index 1 is taken as Download.
        waitFor { gallery.childFragmentManager.findFragmentById(R.id.bucketListFragmentContainer)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 2 }
        gallery.childFragmentManager.findFragmentById(R.id.bucketListFragmentContainer)!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
        waitFor { gallery.requireView().findViewById<TextView>(R.id.galleryTitleView).text == "Download" && grid.childCount == 1 }
        grid.getChildAt(0).performClick()
        idleFor(100)
        assertEquals(downloaded, cropped(import))

        // The system picker's result.
        val again = start(intent)
        // On a second screen from the same intent, the import button must be visible before it is
        // clicked; its request is then answered with the camera photo's uri.
        again.findViewById<View>(R.id.importButton).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        shadowOf(again).receiveResult(shadowOf(again).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(cameraPhoto))
        idleFor(100)
        assertEquals(cameraPhoto, cropped(again))

        // A camera row without a file path is listed with the others.
        app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, contentValuesOf(Media.BUCKET_DISPLAY_NAME to "Camera", Media.DATE_ADDED to 2))
        // A fresh screen reads the table again, and the Camera grid now holds the photo and the
        // pathless row.
        val pathless = start(intent).supportFragmentManager.fragments.filterIsInstance<GalleryFragment>().single()
        waitFor { pathless.requireView().findViewById<RecyclerView>(R.id.recyclerView).childCount == 2 }
    }

    @Test
    fun cameraPictureLeadsToCropAndARefusalFallsBackToPhotos() {
        shadowOf(app).grantPermissions(CAMERA, READ_MEDIA_IMAGES)
        val intent = openImport(R.id.cameraButton)
        val import = start(intent)
        import.findViewById<View>(R.id.takePictureButton).performClick()
        // Waits until taking the picture has started the next activity, which cropped then checks
        // is CropActivity.
        waitFor { shadowOf(import).peekNextStartedActivity() != null }
        assertEquals(40, BitmapFactory.decodeFile(cropped(import)!!.path).width)

        // With CAMERA revoked, the next import screen asks for the permission.
        shadowOf(app).denyPermissions(CAMERA)
        val refused = start(intent)
        waitFor { shadowOf(refused).lastRequestedPermission != null }
        val request = shadowOf(refused).lastRequestedPermission
        // The request is answered by hand with a denial.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        idleFor(100)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleFor(100)
        // After the dialog's negative button, the pager must sit on page 1.
        assertEquals(1, refused.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    /** The crop screen of [intent], once its image has loaded. */
    private fun crop(intent: Intent) = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get().also {
        // The done menu item appearing is taken as the image having loaded.
        waitFor { it.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.done) != null }
    }

    private fun done(crop: CropActivity) {
        crop.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        // The activity finishing marks the crop as complete.
        waitFor { crop.isFinishing }
    }

    /** Red, blue, or neither. */
    private fun kind(color: Int) = when {
        // Red means a red channel over 160 with blue under 100, e.g. (230, 20, 30); blue is the
        // mirror case; anything else, such as white, gives '?'.
        Color.red(color) > 160 && Color.blue(color) < 100 -> 'r'
        Color.blue(color) > 160 && Color.red(color) < 100 -> 'b'
        else -> '?'
    }

    /** The crop view, drawn, shows the picture in its whole frame (the part not dimmed) as crop() returns it. */
    private fun assertFrameShowsCrop(view: CropView) {
        // The view is drawn over white, then the frame is the bounding box of all pixels whose red
        // or blue channel exceeds 160.
        val drawn = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        view.draw(Canvas(drawn))
        val lit = (0 until drawn.height).flatMap { y -> (0 until drawn.width).filter { x -> maxOf(Color.red(drawn.getPixel(x, y)), Color.blue(drawn.getPixel(x, y))) > 160 }.map { Point(it, y) } }
        val frame = Rect(lit.minOf { it.x }, lit.minOf { it.y }, lit.maxOf { it.x } + 1, lit.maxOf { it.y } + 1)
        val shown = Bitmap.createBitmap(drawn, frame.left, frame.top, frame.width(), frame.height())
        // crop() is scaled to the frame's size so the two bitmaps can be compared pixel by pixel.
        val cropped = Bitmap.createScaledBitmap(view.crop()!!, shown.width, shown.height, true)
        val differing = (0 until shown.height).sumOf { y -> (0 until shown.width).count { x -> kind(shown.getPixel(x, y)) != kind(cropped.getPixel(x, y)) } }
        // Under 2% may differ in kind: a 100 by 60 frame allows at most 119 differing pixels.
        assertTrue(differing < shown.width * shown.height / 50)
    }

    @Test
    fun cropRatiosRotateFlipResetZoomAndDone() {
        val photo = photo("Camera", 30, 20)
        // A 30 by 20 photo, so its own ratio is 1.5.
        val crop = crop(cropActivityIntent(app, photo))
        assertFrameShowsCrop(crop.findViewById(R.id.cropView))
        crop.findViewById<View>(R.id.rotateButton).performClick()
        assertEquals(90f, crop.findViewById<CropView>(R.id.cropView).bitmapRotation)
        // After rotation, the frame must still match what crop returns.
        assertFrameShowsCrop(crop.findViewById(R.id.cropView))
        crop.findViewById<View>(R.id.resetButton).performClick()
        assertEquals(0f, crop.findViewById<CropView>(R.id.cropView).bitmapRotation)

        // The image's own ratio first, then the presets.
        crop.findViewById<View>(R.id.aspectRatioButton).performClick()
        val aspects = crop.findViewById<RecyclerView>(R.id.aspectRecyclerView)
        waitFor { aspects.childCount > 0 }
        // Twenty entries: the image's own ratio at index 0 and the presets after it.
        assertEquals(20, aspects.adapter!!.itemCount)
        aspects.getChildAt(0).performClick()
        crop.findViewById<View>(R.id.flipButton).performClick()
        done(crop)
        val cropped = shadowOf(crop).resultIntent.getParcelableExtra<CroppedImage>("croppedImage")!!
        val bitmap = BitmapFactory.decodeFile(cropped.croppedUri.path)
        // Choosing the image's own ratio keeps 30/20 within 0.05.
        assertEquals(1.5f, bitmap.width / bitmap.height.toFloat(), 0.05f)
        // Flipped: the blue half on the left.
        assertTrue(Color.blue(bitmap.getPixel(1, bitmap.height / 2)) > 200)

        // A collage cell: zoom shows the image alone, larger than its cell.
        val cell = crop(cropActivityIntent(app, photo, ImageRequest(0, COLLAGE_LAYOUTS[1], AspectRatio.SQUARE)))
        val cellWidth = cell.findViewById<View>(R.id.cropView).width
        assertFrameShowsCrop(cell.findViewById(R.id.cropView))
        cell.findViewById<View>(R.id.zoomButton).performClick()
        idleFor(100)
        // Zooming must widen the crop view beyond the recorded width and keep the frame matching
        // the crop.
        assertTrue(cell.findViewById<View>(R.id.cropView).width > cellWidth)
        assertFrameShowsCrop(cell.findViewById(R.id.cropView))

        // An image shared in from another app goes through crop to the editor.
        val shared = crop(Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo))
        // Finishing a shared image's crop starts EditorActivity, whose croppedImage keeps the
        // shared uri as originalUri.
        done(shared)
        val editor = shadowOf(shared).nextStartedActivity
        assertEquals(EditorActivity::class.java.name, editor.component!!.className)
        assertEquals(photo, editor.getParcelableExtra<CroppedImage>("croppedImage")!!.originalUri)
    }
}
