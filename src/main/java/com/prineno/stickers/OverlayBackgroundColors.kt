/*
 * Qualifier for dependency injection that marks a field, parameter or provider function as the
 * overlay background colors, so it is kept apart from other bindings of the same type.
 */
package com.prineno.stickers

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
annotation class OverlayBackgroundColors
