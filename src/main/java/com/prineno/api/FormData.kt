package com.prineno.api

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The receiver is the part name and the argument is the plain-text value.
 */
internal fun String.toFormData(that: String) = MultipartBody.Part.createFormData(this, that)

/**
 * The filename comes from the file, and the type is always image/jpeg, whatever the bytes are.
 */
internal fun String.toJpgFormData(file: File): MultipartBody.Part = MultipartBody.Part.createFormData(this,
        file.name, RequestBody.create("image/jpeg".toMediaTypeOrNull(), file))

internal fun String.toPngFormData(file: File): MultipartBody.Part = MultipartBody.Part.createFormData(this,
        file.name, RequestBody.create("image/png".toMediaTypeOrNull(), file))
