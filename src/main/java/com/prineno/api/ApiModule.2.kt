package com.prineno.api

import android.content.Context
import java.util.Locale
import okhttp3.FormBody
import okhttp3.Interceptor

/** Adds app version, application id, region and platform fields to every form request body. */
internal fun formRequestInterceptor(
    context: Context
): Interceptor {
    // The version code and package name are read once, when the interceptor is built, and reused
    // for every request.
    val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
    val applicationId = context.packageName
    return Interceptor {
        val request = it.request()
        val body = when (val body = request.body) {
            is FormBody -> body.newBuilder()
                .add("version_android", versionCode)
                .add("application_id", applicationId)
                .add("bundle_id", applicationId)
                .add("region", Locale.getDefault().country)
                .apply {
                    // A platform value already set by the caller wins; the Android value is only
                    // added when none is present.
                    if (!body.toMap().containsKey("platform")) {
                        add("platform", PLATFORM_ANDROID)
                    }
                }
                .build()
            else -> body
        }
        // The request keeps its method and only the body changes; bodies that are not forms pass
        // through unchanged.
        val newRequest = request.newBuilder()
            .method(request.method, body)
            .build()
        it.proceed(newRequest)
    }
}

/**
 * Pairs are copied with addEncoded because FormBody holds them already encoded, so they are not
 * encoded a second time.
 */
private fun FormBody.newBuilder(): FormBody.Builder {
    val builder = FormBody.Builder()
    toMap().forEach { (key, value) ->
        builder.addEncoded(key, value)
    }
    return builder
}

private fun FormBody.toMap(): Map<String, String> {
    // With associate, the last value wins for a repeated name, so duplicate form fields collapse
    // to one.
    return (0 until size).associate { encodedName(it) to encodedValue(it) }
}

const val PLATFORM_ANDROID = "android"
