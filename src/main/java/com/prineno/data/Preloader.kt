/*
 * Turns login state and data responses into batches of Glide image downloads and runs them. The
 * tasks stream emits one list of download Completables per changed response. run merges each list
 * and uses switchMap to drop a running batch when a newer response arrives.
 */
package com.prineno.data

import android.content.Context
import com.bumptech.glide.Glide
import com.lorlano.rxjava.distinctUntilChangedBy
import com.lorlano.rxjava.filterNotEmpty
import com.prineno.glide.toMaybe
import com.prineno.user.LoginManager
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** Downloads all images of the data response into the Glide cache while a user is logged in. */
internal class Preloader @Inject constructor(private val context: Context, dataManager: DataManager, loginManager: LoginManager) {
	private val log: Logger = LoggerFactory.getLogger(Preloader::class.java.name)

	/**
	 * Logging out switches to an empty stream, so no later responses are preloaded. A response
	 * with the same timeModified is skipped, so a re-emitted response starts no new batch.
	 */
	private val tasks = loginManager.user().map { it.isPresent }.distinctUntilChanged()
		.switchMap { loggedIn -> if (loggedIn) dataManager.response() else Observable.empty() }
		.distinctUntilChangedBy { it.timeModified }
		.map { it.images.map(::preloadImage) }

	/**
	 * Errors from single images are held until the batch ends, then logged and swallowed, so one
	 * failed download neither stops the others nor ends run.
	 */
	fun run(): Completable = tasks.filterNotEmpty()
		.switchMapCompletable {
			// At most 10 concurrent preloads
			Completable.mergeDelayError(Flowable.fromIterable(it), 10)
				.doOnSubscribe { if (log.isDebugEnabled) log.debug("Preloading") }
				.doOnError { if (log.isErrorEnabled) log.error("Error(s) while preloading", it) }
				.onErrorComplete()
				.doOnComplete { if (log.isDebugEnabled) log.debug("Preloading complete") }
		}

	/**
	 * The downloaded result is ignored, and only completion or error is kept.
	 */
	private fun preloadImage(image: Image): Completable =
		Glide.with(context).downloadOnly().load(image).toMaybe().ignoreElement()
}
