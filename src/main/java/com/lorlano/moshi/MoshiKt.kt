/*
 * Lets callers write moshi.adapter<T>(); generic arguments of T are erased.
 */
package com.lorlano.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

inline fun <reified T> Moshi.adapter(): JsonAdapter<T> = adapter(T::class.java)
