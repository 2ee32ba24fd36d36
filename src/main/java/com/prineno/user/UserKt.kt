/*
 * Adds derived User properties and wraps UserApi calls, so callers pass plain values while the
 * form-data parts are built here.
 */
package com.prineno.user

import android.net.Uri
import androidx.core.net.toFile
import com.prineno.api.toFormData
import com.prineno.api.toJpgFormData
import com.prineno.api.models.Cutout
import io.reactivex.Single

/**
 * This is recomputed from the raw key on every access; no parsed value is stored.
 */
val User.subscriptionType: SubscriptionType
  get() = SubscriptionType.parse(subscriptionTypeKey)

/**
 * True only for four exact, case-sensitive email matches.
 */
val User.showAll: Boolean
  get() = email == "admin@app-one.example"
      || email == "templates@app-one.example"
      || email == "admin@app-two.example"
      || email == "templates@app-two.example"

fun UserApi.requestCutout(localId: String): Single<Cutout> =
    requestCutout(
        toFormData("local_id", localId)
    )

/**
 * uri.toFile() throws IllegalArgumentException unless the Uri uses the file scheme, so content
 * Uris fail before any request is made.
 */
fun UserApi.cutout(uri: Uri, localId: String): Single<Cutout> =
    cutout(
        toJpgFormData("user_image", uri.toFile()),
        toFormData("size", "preview"),
        toFormData("include_png_data", "true"),
        toFormData("alpha_type", "opaque"),
        toFormData("local_id", localId)
    )
