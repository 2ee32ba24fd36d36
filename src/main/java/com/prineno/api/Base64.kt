/*
 * Marker annotation for value parameters, kept at runtime so reflection can see it.
 */
package com.prineno.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Base64
