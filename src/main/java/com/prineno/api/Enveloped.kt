/*
 * Moshi qualifier on functions naming the object member whose value EnvelopeJsonAdapterFactory
 * unwraps.
 */
package com.prineno.api

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@JsonQualifier
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Enveloped(val name: String)
