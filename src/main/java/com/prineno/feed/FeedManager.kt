/*
 * Supplies the app's feed as a shared observable list on top of BaseApiManager, which receives the
 * request lambda calling totsieApi.feed, the path "downloads/feed.json" and Moshi. Each response
 * is reduced to its items, cached for all subscribers, and then filtered by platform with its
 * first item restamped to today. forceUpdate tells the base class when a new response differs
 * enough from the previous one.
 */
package com.prineno.feed

import android.content.Context
import com.squareup.moshi.Moshi
import com.prineno.api.BaseApiManager
import com.prineno.api.TotsieApi
import com.prineno.api.models.FeedItem
import com.prineno.api.models.FeedResponse
import com.prineno.user.LoginManager
import com.prineno.user.showAll
import javax.inject.Inject
import javax.inject.Singleton
import org.joda.time.DateTime

@Singleton
class FeedManager @Inject constructor(
        context: Context,
        loginManager: LoginManager,
        moshi: Moshi,
        totsieApi: TotsieApi
) : BaseApiManager<FeedResponse>(context, loginManager, FeedResponse::class, { totsieApi.feed(it?.showAll) }, "downloads/feed.json", moshi) {

    // Subscribers share one upstream subscription and late ones get the latest list at once;
    // upstream is disposed when the last one leaves.
    private val feedResponseObservable = response().map { it.feed }.replay(1).refCount()

    fun feed(forceRefresh: Boolean = false) = feedResponseObservable
            .startWithRefresh(forceRefresh)
            .map { it.filter { it.isVisibleOnAndroid } }
            .map {
                // The first item is always shown as modified at the start of today
                it.mapIndexed { index, feedItem ->
                    if (index == 0) feedItem.copy(timeModified = DateTime.now().withTimeAtStartOfDay()) else feedItem
                }
            }

    // A null platform counts as visible, and matching ignores case, so "Android" or "BOTH" pass.
    private val FeedItem.isVisibleOnAndroid get() = platform == null || platform.equals("android", true) || platform.equals("both", true)

    // True only if an old response exists and the item counts differ or the first items' times
    // differ; equal counts mean the new list is non-empty whenever first() runs.
    override fun forceUpdate(oldResponse: FeedResponse?, newResponse: FeedResponse) = oldResponse != null && (
            oldResponse.feed.size != newResponse.feed.size || oldResponse.feed.isNotEmpty() && !oldResponse.feed.first().timeModified.isEqual(newResponse.feed.first().timeModified))
}
