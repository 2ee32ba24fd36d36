/*
 * Keeps one response of type T both in a file and in a relay, seeding it from a bundled asset and
 * replacing it with remote fetches. Construction starts a background load that reads the stored
 * file and falls back to the asset when the file is missing, unreadable, invalid or older, then
 * publishes the result. refresh fetches for the current user and writes the result to the file
 * only when it is newer or forced. Both paths go through updateResponse, which is the only writer
 * of the file and calls the finalise hook. Subclasses tune behaviour through validateResponse,
 * forceUpdate and finaliseResponseUpdate.
 */
package com.prineno.api

import android.content.Context
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.filterPresent
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import com.lorlano.daggie.rxjava2.BackoffStrategy
import com.lorlano.daggie.rxjava2.backoff
import com.prineno.rx.optionalPropertyDelegate
import com.lorlano.rxjava.onErrorResume
import com.squareup.moshi.Moshi
import com.prineno.api.models.BaseResponse
import com.prineno.kotlin.createNewFile
import com.prineno.kotlin.fromJson
import com.prineno.kotlin.toJson
import com.prineno.user.LoginManager
import com.prineno.user.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.reflect.KClass
import org.slf4j.LoggerFactory

/**
 * Passed to exponential backoff for both the startup load and refresh.
 */
private const val MAX_RETRY_ATTEMPTS = 3

abstract class BaseApiManager<T : BaseResponse>(
        private val context: Context,
        private val loginManager: LoginManager,
        managerClass: KClass<T>,
        private val apiObservableFactory: (User?) -> Observable<T>,
        private val responsePath: String,
        moshi: Moshi
) {

    private val log = LoggerFactory.getLogger(BaseApiManager::class.java.name)

    /**
     * Falls back to internal storage when external storage is unavailable.
     */
    protected val filesPath: String = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    private val responseAdapter = moshi.adapter(managerClass.java)
    private val responseFile = File("$filesPath/$responsePath")
    /**
     * Starts as None so response() emits nothing until a load or refresh succeeds.
     */
    private val responseRelay = BehaviorRelay.createDefault<Optional<T>>(None)
    private val responseDelegate = responseRelay.optionalPropertyDelegate()
    val response by responseDelegate

    /**
     * filterPresent drops the initial None, and hide stops callers casting back to the relay and
     * pushing values.
     */
    fun response(): Observable<T> {
        return responseRelay
                .filterPresent()
                .hide()
    }

    /**
     * Loading begins as soon as the manager is constructed, on an io thread.
     */
    init {
        init()
    }

    /**
     * Returning false makes a stored response be replaced by the asset at startup.
     */
    open fun validateResponse(response: T): Boolean = true

    /**
     * Returning true saves newResponse even when isBefore says it is not newer.
     */
    open fun forceUpdate(oldResponse: T?, newResponse: T): Boolean = false

    /**
     * Runs only after the file has been written; fromAssets is true for the bundled copy.
     */
    open fun finaliseResponseUpdate(oldResponse: T?, newResponse: T, fromAssets: Boolean) = Unit

    private fun init() {
        unpackageResponseIfNecessary()
                .retryWhen { it.backoff(BackoffStrategy.Exponential(MAX_RETRY_ATTEMPTS)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    responseRelay.accept(it.toOptional())
                }, {
                    log.error("Error unpacking response from assets", it)
                })
    }

    /**
     * take(1) uses the user current at subscription, and it.value may be null when there is none.
     * A retry re-runs the user lookup and the fetch. After three failed attempts the error is
     * logged and swallowed, so the Completable still completes normally.
     */
    fun refresh(): Completable = loginManager
            .user()
            .take(1)
            .flatMap { apiObservableFactory(it.value) }
            .map { updateResponse(it, false) }
            .retryWhen { it.backoff(BackoffStrategy.Exponential(MAX_RETRY_ATTEMPTS)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { responseRelay.accept(it.toOptional()) }
            .doOnError { log.error("Error updating response from remote", it) }
            .onErrorResume { Observable.empty() }
            .ignoreElements()

    /** Uses the bundled asset response when no valid stored response exists or the asset one is newer. */
    private fun unpackageResponseIfNecessary(): Observable<T> = Observable.fromCallable<T> {
        var response = if (responseFile.exists()) {
            // An unreadable stored file counts as absent, so the asset is used instead.
            try {
                responseAdapter.fromJson(responseFile)
            } catch (e: Exception) {
                log.warn("Stored response could not be read, using bundled asset", e)
                null
            }
        } else null
        // The asset read is not guarded, so a failure here errors the callable and triggers the
        // retry in init.
        val assetResponse = responseAdapter.fromJson(context.assets.open(responsePath))
        // For example, a valid stored response that is not before the asset is kept and left
        // untouched on disk.
        if (assetResponse != null && (response == null || !validateResponse(response) || response.isBefore(assetResponse))) {
            response = updateResponse(assetResponse, true)
        }
        response
    }

    private fun updateResponse(newResponse: T, fromAssets: Boolean): T {
        // Compares against the value in the relay, not the file. At startup the relay is still
        // None, so the chosen asset is always written.
        val oldResponse = responseRelay.value?.value
        if (oldResponse == null || oldResponse.isBefore(newResponse) || forceUpdate(oldResponse, newResponse)) {
            if (!responseFile.exists()) {
                responseFile.createNewFile(true)
            }
            responseAdapter.toJson(responseFile, newResponse)
            finaliseResponseUpdate(oldResponse, newResponse, fromAssets)
        }
        // Returned even when it is not saved, so refresh publishes it to the relay either way.
        return newResponse
    }

    /**
     * refresh emits no items, so this only delays subscribing to the source until refresh ends.
     * Because refresh swallows errors, the source always follows.
     */
    protected fun <T> Observable<T>.startWithRefresh(enabled: Boolean): Observable<T> {
        return if (enabled) startWith(refresh().toObservable()) else this
    }
}
