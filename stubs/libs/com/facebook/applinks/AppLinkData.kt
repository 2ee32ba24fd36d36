/*
 * Stand-in for the Facebook SDK, whose sign-in service cannot be had here (and which would call
 * Facebook's servers): only the members this app calls.
 */
package com.facebook.applinks

import android.content.Context
import android.net.Uri

/** No install came through an ad link here: the deferred link is always null. */
class AppLinkData private constructor(val targetUri: Uri?) {
    fun interface CompletionHandler {
        fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?)
    }

    companion object {
        @JvmStatic
        fun fetchDeferredAppLinkData(context: Context, completionHandler: CompletionHandler) {
            completionHandler.onDeferredAppLinkDataFetched(null)
        }
    }
}
