package com.prineno.api

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The first argument is the part name and the second the plain-text value.
 */
internal fun toFormData(name: String, that: String) = MultipartBody.Part.createFormData(name, that)

/**
 * The filename comes from the file, and the type is always image/jpeg, whatever the bytes are.
 */
internal fun toJpgFormData(name: String, file: File): MultipartBody.Part = MultipartBody.Part.createFormData(name,
        file.name, RequestBody.create("image/jpeg".toMediaTypeOrNull(), file))

internal fun String.toPngFormData(file: File): MultipartBody.Part = MultipartBody.Part.createFormData(this,
        file.name, RequestBody.create("image/png".toMediaTypeOrNull(), file))
