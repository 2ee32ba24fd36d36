/*
 * Opens the app's Instagram profile, in the Instagram app when it can handle the intent, otherwise
 * through any activity that can view the web address; if none can, it shows the generic error
 * toast.
 */
package com.prineno.social

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.prineno.R
import com.prineno.kotlin.isIntentAvailable
import com.prineno.kotlin.toast

fun Context.openInstagram() {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/exampleapp"))
    intent.setPackage("com.instagram.android")
    if (isIntentAvailable(intent)) {
        startActivity(intent)
    } else {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/exampleapp")))
        } catch (e: ActivityNotFoundException) {
            toast(R.string.generic_error_msg)
        }
    }
}
