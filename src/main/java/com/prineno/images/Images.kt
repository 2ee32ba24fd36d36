/*
 * Image helpers for a collage app. They read image sizes without decoding pixels, and they probe
 * the GPU's largest texture size to cap output resolution. They build the list of save resolutions
 * offered for a collage, and they load, cache, resize and publish bitmaps to the gallery.
 * MAX_RES_SIZE is computed on first access and feeds both calculateMaxWidth and the capped option
 * in getSaveOptions. Gallery insertion writes through a file path before Android Q and through a
 * MediaStore stream from Q on.
 */
package com.prineno.images

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES20
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.Q
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media

import androidx.core.math.MathUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.lorlano.daggie.optional.filterPresent
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.slf4j.logger
import com.prineno.R
import com.prineno.crop.CroppedImage
import com.prineno.kotlin.createNewFile
import com.prineno.widget.AspectRatio

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import kotlin.math.ceil
import kotlin.math.floor

/**
 * Computed once, on first access, by spinning up an EGL context, then capped at 10,000. For
 * example, a reported 16384 gives 10000 and a reported 4096 gives 4096.
 */
val MAX_RES_SIZE: Int by lazy { minOf(10_000, getMaxSize()) }

private const val JPG = ".jpg"
const val MIME_TYPE_JPG = "image/jpeg"
const val MIME_TYPE_PNG = "image/png"

private val log = logger("Images")

/**
 * Serves as the standard save width and also as the lower clamp in calculateMaxWidth.
 */
const val THUMBNAIL_SIZE = 720
const val STANDARD_RES_WIDTH = THUMBNAIL_SIZE
const val HIGH_RES_WIDTH = 1200

/**
 * Passes height before width, the same order imageAspectRatio uses when it builds an AspectRatio
 * from decoded bounds.
 */
val Bitmap.aspectRatio: AspectRatio
    get() = AspectRatio(height, width, true)

fun AssetManager.imageAspectRatio(assetPath: String): AspectRatio {
    return open(assetPath).use(InputStream::imageAspectRatio)
}

/**
 * Returns null when the resolver cannot open a stream for the URI.
 */
fun ContentResolver.imageAspectRatio(uri: Uri): AspectRatio? = openInputStream(uri)?.use(InputStream::imageAspectRatio)

/**
 * With inJustDecodeBounds set, decodeStream allocates no bitmap and only fills outWidth and
 * outHeight, so large images are cheap to measure.
 */
private fun InputStream.imageAspectRatio(): AspectRatio {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeStream(this, null, options)
    return AspectRatio(options.outHeight, options.outWidth)
}

/** Queries the maximum GL texture size using a temporary offscreen EGL context. */
internal fun getMaxSize(): Int {
    val egl = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)

    val version = IntArray(2)
    EGL14.eglInitialize(egl, version, 0, version, 1)

    val configAttributes = intArrayOf(
        EGL14.EGL_COLOR_BUFFER_TYPE,
        EGL14.EGL_RGB_BUFFER,
        EGL14.EGL_LEVEL,
        0,
        EGL14.EGL_RENDERABLE_TYPE,
        EGL14.EGL_OPENGL_ES2_BIT,
        EGL14.EGL_SURFACE_TYPE,
        EGL14.EGL_PBUFFER_BIT,
        EGL14.EGL_NONE
    )

    val configs = arrayOfNulls<EGLConfig>(1)

    val numConfigs = IntArray(1)
    // Asks for at most one matching config; numConfigs reports how many were actually returned.
    EGL14.eglChooseConfig(egl, configAttributes, 0, configs, 0, configs.size, numConfigs, 0)

    if (numConfigs[0] == 0) {
        log.error("No OpenGl config found", Exception())
        // Fallback limit used when no ES2 pbuffer config is available.
        return 2048
    }

    // A tiny 64x64 pbuffer is enough, because it only exists so that a context can be made
    // current.
    val surfaceAttributes = intArrayOf(EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 64, EGL14.EGL_NONE)
    val eglSurface = EGL14.eglCreatePbufferSurface(egl, configs[0], surfaceAttributes, 0)

    val contextAttributes = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE)
    val eglContext =
        EGL14.eglCreateContext(egl, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0)

    // glGetIntegerv reads from the context current on this thread, so this must run before the
    // query.
    EGL14.eglMakeCurrent(egl, eglSurface, eglSurface, eglContext)

    val maxSize = IntArray(1)
    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0)

    // Release.
    EGL14.eglMakeCurrent(egl, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
    EGL14.eglDestroySurface(egl, eglSurface)
    EGL14.eglDestroyContext(egl, eglContext)
    EGL14.eglTerminate(egl)

    return maxSize[0]
}

fun getSaveOptions(
    images: List<CroppedImage?>,
    foregroundImages: List<CroppedImage?>,
    collageAspectRatio: AspectRatio
): List<SaveOption> {
    val options = mutableListOf<SaveOption>()

    // Figure out max size of the output.
    val maxImageWidth = when {
        (images.asSequence() + foregroundImages).any { it != null } -> maxOf(
            calculateMaxWidth(images),
            calculateMaxWidth(foregroundImages)
        )
        else -> 2000 // No actual images? ¯\_(ツ)_/¯
    }
    // Uses the collage's width-to-height factor. A width of 1500 with factor 1.5 gives a height of
    // 1000.
    val maxImageHeight = ceil(maxImageWidth.toDouble() / collageAspectRatio.factor).toInt()

    // Options are appended from smallest to largest. A final "original" entry appears whenever the
    // image is smaller than the cap. calculateMaxWidth clamps to at least 720, so this else branch
    // only runs when the summed widths are 720 or less. Example with MAX_RES_SIZE 4096, width 1500
    // and factor 1.5: standard (720, 480), high (1200, 800), original (1500, 1000).
    if (maxImageWidth > THUMBNAIL_SIZE) {
        val desiredWidth = THUMBNAIL_SIZE
        options += SaveOption(
            R.string.standard_res_title,
            R.string.standard_res_body,
            Point(desiredWidth, ceil(desiredWidth / collageAspectRatio.factor).toInt())
        )

        if (maxImageWidth > HIGH_RES_WIDTH) {
            val desiredWidth = HIGH_RES_WIDTH
            options += SaveOption(
                R.string.high_res_title,
                R.string.high_res_body,
                Point(desiredWidth, ceil(desiredWidth / collageAspectRatio.factor).toInt())
            )

            // Width is already clamped to MAX_RES_SIZE, but height can pass it for tall collages
            // (factor below 1). Either side reaching the cap switches to the capped option.
            if (maxImageWidth >= MAX_RES_SIZE || maxImageHeight >= MAX_RES_SIZE) {
                options += SaveOption(
                    R.string.max_res_title,
                    R.string.max_res_body,
                    when {
                        // The longer side gets MAX_RES_SIZE and the other side is floored. With
                        // cap 4096, factor 2 gives (4096, 2048) and factor 0.5 gives (2048, 4096).
                        // A factor of exactly 1 falls to the else branch, giving (4096, 4096).
                        collageAspectRatio.factor > 1f -> Point(
                            MAX_RES_SIZE,
                            floor(MAX_RES_SIZE / collageAspectRatio.factor).toInt()
                        )
                        else -> Point(
                            floor(collageAspectRatio.factor * MAX_RES_SIZE).toInt(),
                            MAX_RES_SIZE
                        )
                    }
                )
            } else {
                val (title, body) = R.string.max_res_title to R.string.max_res_body // Original full res.
                options += originalResOption(maxImageWidth, maxImageHeight, title, body)
            }
        } else {
            val (title, body) = R.string.high_res_title to R.string.high_res_body // Original full res.
            options += originalResOption(maxImageWidth, maxImageHeight, title, body)
        }
    } else {
        val (title, body) = R.string.standard_res_title to R.string.standard_res_body  // Original full res.
        options += originalResOption(maxImageWidth, maxImageHeight, title, body)
    }

    return options.toList()
}

private fun originalResOption(width: Int, height: Int, titleRes: Int, bodyRes: Int): SaveOption {
    return SaveOption(
        titleRes,
        bodyRes,
        Point(width, height)
    )
}

/** Sums the cropped widths of the images, clamped between the thumbnail size and the max resolution. */
private fun calculateMaxWidth(images: List<CroppedImage?>): Int {
    var totalWidth = 0
    for (image in images) {
        // Null images or null aspect ratios add 0. Widths 400 and 500 sum to 900, and an all-null
        // list sums to 0, which is then clamped up to 720.
        totalWidth += image?.croppedAspectRatio?.widthComponent?.toInt() ?: 0
    }
    return MathUtils.clamp(totalWidth, THUMBNAIL_SIZE, MAX_RES_SIZE)
}

/**
 * Glide's submit returns a future, and Single.fromFuture blocks while waiting for it.
 * subscribeOn(io) keeps that wait off the caller's thread. When size is given, Glide is told to
 * produce exactly those dimensions.
 */
fun Context.loadBitmap(uri: Uri, size: Point? = null): Maybe<Bitmap> {
    return Glide.with(this)
        .setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
        .load(uri).let {
            if (size != null) it.override(size.x, size.y) else it
        }
        .submit()
        .let { Single.fromFuture(it) }
        .map {
            (it as? BitmapDrawable)?.bitmap.toOptional()
        }
        .filterPresent()
        .subscribeOn(Schedulers.io())
}

/**
 * No scheduler is applied, so the compression runs on whatever thread subscribes.
 */
fun cacheImage(bitmap: Bitmap, format: CompressFormat = CompressFormat.JPEG): Single<Uri> {
    return Single.fromCallable {
        // createTempFile has already created the file, so the existing-file branch deletes it.
        // FileOutputStream then recreates it while writing.
        getCacheFile().apply {
            if (!exists()) {
                if (log.isDebugEnabled) log.debug("Creating file: $this")
                createNewFile(true)
            } else {
                delete()
            }
        }.also { file ->
            FileOutputStream(file).use {
                // JPEG quality 90. The format argument is also passed to compress, even though the
                // file name always ends in .jpg.
                bitmap.compress(format, 90, it)
            }
        }.let(Uri::fromFile)
    }
}

/** Scales the bitmap down so that its larger side is below 3200 pixels. */
fun Bitmap.downscale(): Bitmap {
    val greater = maxOf(width, height)
    // Integer arithmetic keeps the aspect ratio. For example, 4000x3000 becomes 3200x2400. A side
    // of exactly 3200 also takes this branch and yields a same-sized copy.
    return if (greater >= 3200) {
        Bitmap.createScaledBitmap(this, width * 3200 / greater, height * 3200 / greater, false)
    } else {
        this
    }
}

/**
 * Returns the new MediaStore URI, or null when insert fails. All entries are labelled JPEG and get
 * the current time as taken, added and modified.
 */
fun Context.addImageToGallery(outputFile: File, bitmap: Bitmap? = null): Uri? {
    val resolver = contentResolver

    // On legacy devices, remove any existing gallery entry for the file before adding it again.
    if (SDK_INT < Q) {
        // Matches by the absolute path stored in the DATA column.
        resolver.delete(
            Media.EXTERNAL_CONTENT_URI,
            "${MediaStore.MediaColumns.DATA}=?",
            arrayOf(outputFile.absolutePath)
        )

        if (!outputFile.exists()) {
            outputFile.createNewFile(true)
        }
    }

    val root = when {
        SDK_INT < Q -> Media.EXTERNAL_CONTENT_URI
        else -> Media.getContentUri("external_primary")
    }

    val time = System.currentTimeMillis()
    val values = ContentValues().apply {
        put(Media.MIME_TYPE, MIME_TYPE_JPG)
        put(Media.DATE_TAKEN, time)
        put(Media.DATE_ADDED, time)
        put(Media.DATE_MODIFIED, time)

        when {
            SDK_INT < Q -> {
                @Suppress("DEPRECATION")
                put(Media.DATA, outputFile.absolutePath)
                put(
                    Media.BUCKET_ID,
                    outputFile.parentFile.toString().toLowerCase().hashCode()
                )
                put(
                    Media.BUCKET_DISPLAY_NAME,
                    outputFile.parentFile?.name?.toLowerCase()
                )
            }
            else -> {
                // From Q on, the entry lands under Pictures/<app name without spaces>. The file is
                // addressed only through the returned URI.
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + camelCaseAppName
                )
            }
        }

    }

    return resolver.insert(root, values)?.also { uri ->
        when {
            // Before Q, the bitmap is written to the file only when one is passed; otherwise no
            // stream is opened. From Q on, a stream to the URI is always opened, and compress runs
            // only if the bitmap is non-null.
            SDK_INT < Q -> if (bitmap != null) FileOutputStream(outputFile, false) else null
            else -> resolver.openOutputStream(uri)
        }?.use { bitmap?.compress(CompressFormat.JPEG, 90, it) }
    }
}

/**
 * Each call makes a uniquely named cache-*.jpg in the temp directory, marked for removal when the
 * JVM exits.
 */
private fun getCacheFile() = File.createTempFile("cache-", JPG).apply { deleteOnExit() }

val Context.camelCaseAppName: String
    get() = getString(R.string.app_name).replace(" ", "")

fun getGalleryFile(context: Context, id: String): File {
    val externalStoragePictures =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.camelCaseAppName)
    // Resolves to Pictures/<app name>/<id>.jpg in public external storage.
    return File(externalStoragePictures, id + JPG)
}

fun Bitmap.resize(maxDimension: Int): Bitmap {
    // Resize the bitmap.
    val aspectRatio = width / height.toFloat()
    val newWidth: Int
    val newHeight: Int
    // The longer side becomes maxDimension, and the other side is truncated. 4000x2000 with 1000
    // gives 1000x500, and a square goes to the else branch as maxDimension by maxDimension.
    // Smaller bitmaps are scaled up.
    if (aspectRatio > 1) {
        newWidth = maxDimension
        newHeight = (maxDimension / aspectRatio).toInt()
    } else {
        newWidth = (maxDimension * aspectRatio).toInt()
        newHeight = maxDimension
    }
    return when {
        (newWidth != width || newHeight != height) -> Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
        else -> Bitmap.createBitmap(width, height, config).also { Canvas(it).drawBitmap(this, 0f, 0f, null) }
    }
}

const val CREATED = "created"
