/*
 * Runtime-retained javax.inject qualifier that tells apart same-typed bindings at fields,
 * parameters and provider functions.
 */
package com.prineno.api

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Qualifier
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiUrl
