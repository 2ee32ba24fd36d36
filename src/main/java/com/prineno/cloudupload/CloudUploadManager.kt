/*
 * Persists pending uploads in a preferences store keyed by local id, and schedules one unique
 * WorkManager job per upload while cloud upload is enabled. queueUpload always writes the upload
 * to the store first, then enqueues a CloudUploadWorker that reads the same store by id; the
 * worker, not this class, deletes the entry after a successful upload. Whenever the cloud setting
 * emits true, the init subscription replays every stored upload through queueUpload, so uploads
 * saved while cloud upload was disabled get scheduled later.
 */
package com.prineno.cloudupload

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.lorlano.daggie.optional.toOptional
import com.lorlano.rxjava.filterTrue
import com.lorlano.tray.RxTrayPreferences
import com.lorlano.tray.getOptional
import com.lorlano.tray.toConverter
import com.lorlano.tray.value
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.prineno.settings.Settings
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider

import javax.inject.Inject
import javax.inject.Singleton

import org.slf4j.LoggerFactory

/**
 * The manager and CloudUploadWorker both open the preferences under this name, so changing it
 * breaks the hand-off of uploads between them.
 */
const val PREFS_NAME_PENDING_UPLOADS = "pending-uploads"

@Singleton
class CloudUploadManager @Inject constructor(
    context: Context,
    private val settings: Settings,
    private val workManager: WorkManager,
    moshi: Moshi
) {
    private val log = LoggerFactory.getLogger(CloudUploadManager::class.java.name)!!
    private val prefs = RxTrayPreferences.create(context, PREFS_NAME_PENDING_UPLOADS)
    private val uploadAdapter: JsonAdapter<PendingUpload> = moshi.adapter(PendingUpload::class.java)
    private val uploadConverter = uploadAdapter.toConverter()

    init {
        // Uses an unbound scope, so this subscription lives as long as the singleton; each true
        // emission re-enqueues all stored uploads, and REPLACE in queueUpload keeps one job per
        // id.
        settings.cloudEnabled()
            .filterTrue()
            .map {
                // Keys whose value cannot be read or converted are dropped by mapNotNull instead
                // of being queued.
                prefs.keys().mapNotNull { key ->
                    prefs.getOptional(key, uploadConverter).value
                }
            }
            .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
            .subscribe { pendingUploads ->
                if (log.isDebugEnabled) log.debug("Cloud upload enabled, queue pending uploads")
                for (upload in pendingUploads) {
                    queueUpload(upload)
                }
            }
    }

    fun queueUpload(upload: PendingUpload) {
        val id = upload.localId
        // Saved before the enabled check so the upload survives in the store until the init
        // subscription replays it.
        prefs.getOptional(id, uploadConverter).set(upload.toOptional())
        if (!settings.cloudEnabled) {
            if (log.isDebugEnabled) log.debug("Cloud upload disabled, saving $id to preferences")
            return
        }

        // With the Wi-Fi-only setting the job waits for an unmetered network; otherwise any
        // connection satisfies it.
        val networkType = settings.onlyUploadPhotosOnWiFi.let {
            if (it) NetworkType.UNMETERED else NetworkType.CONNECTED
        }
        if (log.isDebugEnabled) {
            log.debug("Queueing upload for $upload, requires network type: $networkType")
        }

        val workRequest = OneTimeWorkRequest.Builder(CloudUploadWorker::class.java)
            .setInputData(Data.Builder().putString(ARG_UPLOAD, id).build())
            .setConstraints(Constraints.Builder().setRequiredNetworkType(networkType).build())
            .build()
        // The local id is the unique work name and REPLACE cancels any queued job with that name,
        // so queuing the same upload twice leaves one job, which reads the latest stored value.
        workManager.enqueueUniqueWork(id, ExistingWorkPolicy.REPLACE, workRequest)
    }
}
