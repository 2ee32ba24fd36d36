/*
 * Runs one pending upload in the background: it reads the upload id from the work input, loads the
 * serialized PendingUpload that CloudUploadManager stored under that id, and sends it to the
 * server as multipart form parts. When the upload has a serverId it calls imageUpdated, otherwise
 * imageCreated; on success the returned value is written to loginManager.userPhotos and the stored
 * entry is deleted. Upload errors are retried by WorkManager until the attempt count reaches
 * MAX_RETRY_COUNT, while missing input or a missing stored entry fails at once. Dependencies are
 * injected at the start of doWork, so nothing that reads them may run earlier.
 */
package com.prineno.cloudupload

import android.content.Context
import android.os.Build

import androidx.core.net.toFile
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.lorlano.daggie.getInjector
import com.lorlano.tray.RxTrayPreferences
import com.lorlano.tray.getOptional
import com.lorlano.tray.toConverter
import com.lorlano.tray.value
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.prineno.api.toFormData
import com.prineno.api.toJpgFormData
import com.prineno.api.adapters.HexColorAdapter
import com.prineno.api.models.ApiOverlayDetails
import com.prineno.api.models.Backdrop
import com.prineno.collage.collage1x1
import com.prineno.user.LoginManager
import com.prineno.user.UserApi

import javax.inject.Inject

import org.slf4j.LoggerFactory

const val ARG_UPLOAD = "upload"
/**
 * runAttemptCount starts at 0, so counts 0 to 4 ask for a retry and count 5 gives up, for at most
 * six attempts.
 */
private const val MAX_RETRY_COUNT = 5

class CloudUploadWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    /**
     * Filled by the inject call in doWork; reading these before it throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var loginManager: LoginManager
    @Inject lateinit var moshi: Moshi
    @Inject lateinit var userApi: UserApi

    private val log = LoggerFactory.getLogger(CloudUploadWorker::class.java.name)!!
    private val prefs = RxTrayPreferences.create(context, PREFS_NAME_PENDING_UPLOADS)
    /**
     * Lazy because moshi is only set once doWork has injected it.
     */
    private val overlayListAdapter by lazy { moshi.adapter<List<ApiOverlayDetails>>(Types.newParameterizedType(List::class.java, ApiOverlayDetails::class.java)) }
    private val backdropAdapter by lazy { moshi.adapter(Backdrop::class.java) }
    private val uploadAdapter: JsonAdapter<PendingUpload> by lazy { moshi.adapter(PendingUpload::class.java) }
    private val uploadConverter by lazy { uploadAdapter.toConverter() }

    override fun doWork(): Result {
        getInjector(applicationContext).inject(this)
        // A missing id, or an id whose stored entry is gone, ends in failure with no retry.
        val pendingUploadId = inputData.getString(ARG_UPLOAD) ?: return Result.failure()
        val pendingUpload = prefs.getOptional(pendingUploadId, uploadConverter)
        val pendingUploadValue = pendingUpload.value ?: return Result.failure()

        if (log.isDebugEnabled) log.debug("Pending upload: $pendingUploadValue")

        // Deletion runs inside mapCatching, so an exception while deleting is handled the same way
        // as an upload error.
        return runCatching { doUpload(pendingUploadValue) }
            .mapCatching {
                pendingUpload.delete()
                Result.success()
            }
            .getOrElse {
                if (log.isErrorEnabled) log.error("Error[$runAttemptCount] uploading image $pendingUploadValue", it)

                if (runAttemptCount < MAX_RETRY_COUNT) {
                    Result.retry()
                } else {
                    Result.failure()
                }
            }
    }

    /**
     * Builds every form part first, then blocks the worker thread until the API call finishes; any
     * exception, including one from converting createdUri or thumbnailUri to a file, reaches the
     * runCatching in doWork.
     */
    private fun doUpload(pendingUpload: PendingUpload) {
        val localImageId = toFormData("local_image_id", pendingUpload.localId)
        val iosCameraRollAssetId = toFormData("ios_camera_roll_asset_id", pendingUpload.localId)
        val overlayDetails = toFormData("overlay_details", overlayListAdapter.toJson(pendingUpload.overlays))
        // Background color and backdrop parts stay null when the upload has no value for them, and
        // are passed to the API as null.
        val backgroundColor = pendingUpload.backgroundColor?.let { toFormData("background_color", HexColorAdapter.formatRgbString(it)) }
        val backgroundType = toFormData("background_type", pendingUpload.backgroundType)
        val backdropId = pendingUpload.backdrop?.let { toFormData("backdrop_id", it.id.toString()) }
        val userCreated = toJpgFormData("userCreated", pendingUpload.createdUri.toFile())
        val thumbnail = toJpgFormData("thumbnail", pendingUpload.thumbnailUri.toFile())
        // A null originalUri, or one that toFile rejects because it is not a file Uri, leaves
        // originalCropped null instead of failing the upload.
        val originalCropped = pendingUpload.originalUri?.runCatching { toFile() }?.getOrNull()?.let { toJpgFormData("originalCropped", it) }
        val platform = toFormData("platform", "android")
        // The crop is sent as zero angle and origin with the full bitmap size, which describes a
        // rectangle covering the whole bitmap.
        val cropAngle = toFormData("crop_angle", "0f")
        val cropRectX = toFormData("crop_rect_x", "0f")
        val cropRectY = toFormData("crop_rect_y", "0f")
        val cropRectWidth = toFormData("crop_rect_width", pendingUpload.bitmapSize.x.toString())
        val cropRectHeight = toFormData("crop_rect_height", pendingUpload.bitmapSize.y.toString())
        val canvasWidth = toFormData("canvas_width", pendingUpload.canvasSize.x.toString())
        val canvasHeight = toFormData("canvas_height", pendingUpload.canvasSize.y.toString())
        val borderWidth = toFormData("border_width", pendingUpload.borderWidth.toFloat().toString())
        val borderColor = toFormData("border_color", HexColorAdapter.formatRgbString(pendingUpload.borderColor))
        val deviceName = toFormData("device_name", Build.MODEL)
        val appVersion = toFormData("app_version", "1.2.12")
        val deviceVersion = toFormData("device_version", Build.VERSION.SDK_INT.toString())
        val filter = toFormData("filter", pendingUpload.filterName)
        // True for any collage other than collage1x1.
        val isCollage = toFormData("is_collage", (pendingUpload.collage != collage1x1).toString())
        val collageType = toFormData("collage_type", pendingUpload.collage.name)

        // A serverId marks an image that is already on the server, so it is updated rather than
        // created; both calls take the same parts in the same order, apart from serverImageId.
        val imageSingle = if (pendingUpload.serverId != null) {
            val serverImageId = toFormData("server_image_id", pendingUpload.serverId)
            userApi.imageUpdated(
                serverImageId,
                localImageId,
                iosCameraRollAssetId,
                overlayDetails,
                backgroundColor,
                backdropId,
                originalCropped,
                userCreated,
                thumbnail,
                cropAngle,
                cropRectX,
                cropRectY,
                cropRectWidth,
                cropRectHeight,
                canvasWidth,
                canvasHeight,
                borderWidth,
                borderColor,
                appVersion,
                deviceVersion,
                deviceName,
                platform,
                filter,
                isCollage,
                collageType,
                backgroundType
            )
        } else {
            userApi.imageCreated(
                localImageId,
                iosCameraRollAssetId,
                overlayDetails,
                backgroundColor,
                backdropId,
                originalCropped,
                userCreated,
                thumbnail,
                cropAngle,
                cropRectX,
                cropRectY,
                cropRectWidth,
                cropRectHeight,
                canvasWidth,
                canvasHeight,
                borderWidth,
                borderColor,
                appVersion,
                deviceVersion,
                deviceName,
                platform,
                filter,
                isCollage,
                collageType,
                backgroundType
            )
        }

        // blockingAwait rethrows an API error on this thread so doWork can retry, and userPhotos
        // is only replaced on success.
        imageSingle
            .doOnSuccess { loginManager.userPhotos = it }
            .ignoreElement()
            .blockingAwait()
    }
}
