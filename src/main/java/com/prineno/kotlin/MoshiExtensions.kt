/*
 * Reads and writes JSON with a Moshi adapter through files or streams. The file forms open a
 * stream and pass it to the stream forms, which close it when they finish.
 */
package com.prineno.kotlin

import com.squareup.moshi.JsonAdapter
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.InputStream
import java.io.OutputStream

fun <T> JsonAdapter<T>.fromJson(file: File): T? =
	fromJson(file.inputStream())

fun <T> JsonAdapter<T>.fromJson(inputStream: InputStream): T? =
	inputStream.use {
		fromJson(it.source().buffer())
	}

fun <T> JsonAdapter<T>.toJson(file: File, value: T) =
	toJson(file.outputStream(), value)

fun <T> JsonAdapter<T>.toJson(outputStream: OutputStream, value: T) =
	outputStream.use {
		val sink = it.sink().buffer()
		toJson(sink, value)
		sink.flush()
	}
