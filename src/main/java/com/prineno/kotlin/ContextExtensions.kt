/*
 * Context helpers for styled attributes, toasts, looking up strings by name, display size and
 * aspect classes, system features, app settings, package and intent queries, and the app version.
 * The display helpers all build on getDisplaySize, which reads the real full screen size. Aspect
 * is height over width, so the narrow and tall checks change with the current orientation.
 */
package com.prineno.kotlin

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.Toast
import com.prineno.R
import org.slf4j.LoggerFactory

inline fun Context.withStyledAttributes(
    set: AttributeSet? = null,
    attrs: IntArray,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    block: TypedArray.() -> Unit
) {
    val array = obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
    // The finally block recycles the TypedArray even if block throws, so callers must not keep the
    // array after block returns.
    try {
        array.block()
    } finally {
        array.recycle()
    }
}

inline fun Context.toast(text: String, duration: Int = Toast.LENGTH_LONG) =
    Toast.makeText(this, text, duration).show()

inline fun Context.toast(resourceId: Int, duration: Int = Toast.LENGTH_LONG) =
    Toast.makeText(this, resourceId, duration).show()

inline fun Context.getResourceId(resourceName: String) =
    resources.getIdentifier(resourceName, "string", packageName)

/**
 * getIdentifier returns 0 when no string has this name, so that case logs an error and returns
 * fallback, which defaults to the name itself.
 */
fun Context.getString(resourceName: String, fallback: String = resourceName): String {
    val id = getResourceId(resourceName)
    return if (id > 0) {
        resources.getString(id)
    } else {
        LoggerFactory.getLogger("ContextExtensionsKt").error("Invalid resource ID $id for name $resourceName")
        fallback
    }
}

fun Context.getDisplaySize(): Point {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = Point()
    wm.defaultDisplay.getRealSize(point)
    return point
}

val Context.displayRect: Rect get() {
    val point = getDisplaySize()
    return Rect(0, 0, point.x, point.y)
}

/**
 * For example, a 1080x2340 portrait screen gives 2.1667, which counts as both tall and very tall,
 * while any landscape reading is below 1 and so counts as narrow.
 */
val Context.displayAspect get() = getDisplaySize().run { y.toFloat() / x }

val Context.isNarrowDevice get() = displayAspect < 1.35

val Context.isTallDevice get() = displayAspect >= 2.0

val Context.isVeryTallDevice get() = displayAspect >= 2.1

inline fun Context.hasSystemFeature(feature: String): Boolean =
    packageManager.hasSystemFeature(feature)

inline fun Context.hasTelephony(): Boolean =
    packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

fun Context.openAppSettings() {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.fromParts("package", packageName, null)
    }
    startActivity(intent)
}

fun Context.isPackageInstalled(targetPackage: String): Boolean =
    applicationContext.packageManager.getInstalledApplications(0).any {
        it.packageName == targetPackage
    }

/**
 * A null intent gives false without a query; otherwise the result is true when at least one
 * activity matches with MATCH_DEFAULT_ONLY.
 */
fun Context.isIntentAvailable(intent: Intent?): Boolean = intent != null &&
        applicationContext.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        ).run { size > 0 }

inline val Context.appVersion: String
    get() = applicationContext.packageManager.getPackageInfo(packageName, 0).versionName

inline val Context.appVersionCode: Int
    get() = applicationContext.packageManager.getPackageInfo(packageName, 0).versionCode

inline fun Context.isTablet(): Boolean = resources.getBoolean(R.bool.is_tablet)
