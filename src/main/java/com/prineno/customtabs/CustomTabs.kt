/*
 * Opens a URL in a Custom Tab whose toolbar uses the app's primary colour and shows the page
 * title, and pins the tab to Chrome when Chrome can handle the link. Any exception while building
 * or launching the tab is recorded to Crashlytics and shown to the user as a simple error dialog.
 */
package com.prineno.customtabs

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prineno.R
import com.prineno.kotlin.isIntentAvailable

private const val CHROME_PACKAGE = "com.android.chrome"

fun Context.openCustomTab(url: String) = openCustomTab(Uri.parse(url))

fun Context.openCustomTab(uri: Uri) {
    try {
        val customTabsIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setShowTitle(true)
                .build()
        // Probe intent, used only to test whether Chrome resolves this URI; it is never launched
        // itself.
        val chromeIntent = Intent(Intent.ACTION_VIEW).apply {
            setPackage(CHROME_PACKAGE)
            data = uri
        }
        // Prefer Chrome when it is installed
        if (isIntentAvailable(chromeIntent)) {
            customTabsIntent.intent.setPackage(CHROME_PACKAGE)
        }
        customTabsIntent.launchUrl(this, uri)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.generic_error_msg)
                .setPositiveButton(R.string.ok, null)
                .show()
    }
}
