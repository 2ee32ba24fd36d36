/*
 * Refreshes the data and feed managers in parallel on foreground events while a user is logged in.
 * Each source's errors are logged and swallowed, so the outer stream keeps running.
 */
package com.prineno.data

import com.lorlano.rxjava.filterTrue
import com.prineno.api.BaseApiManager
import com.prineno.api.models.BaseResponse
import com.prineno.feed.FeedManager
import com.prineno.user.LoginManager
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class Refresher @Inject constructor(
	private val foreground: Observable<Boolean>, private val dataManager: DataManager,
	private val feedManager: FeedManager, private val loginManager: LoginManager) {

	private val log: Logger = LoggerFactory.getLogger(Refresher::class.java.name)

	/** Refreshes data and feed each time the app comes to the foreground while a user is logged in. */
	fun run(): Completable {
		// Equal user values are dropped before mapping. A switch between two different users
		// therefore emits true twice and subscribes to foreground again.
		val isLoggedIn = loginManager.user().distinctUntilChanged().map { it.isPresent }
		// The outer switchMap stops listening to foreground on logout. switchMapCompletable
		// cancels an unfinished refresh when a new foreground event arrives.
		return isLoggedIn.switchMap { if (it) foreground.filterTrue() else Observable.empty<Boolean>() }.switchMapCompletable {
			Completable.mergeArray(
				refreshLoggingErrors(dataManager, "data"),
				refreshLoggingErrors(feedManager, "feed")
			)
		}
	}

	/**
	 * Without onErrorComplete, one failing source would end the merge, cancel the other refresh
	 * and end run.
	 */
	private fun <T : BaseResponse> refreshLoggingErrors(source: BaseApiManager<T>, dataSourceName: String): Completable =
		source.refresh().doOnError { if (log.isErrorEnabled) log.error("Error refreshing $dataSourceName", it) }.onErrorComplete()
}
