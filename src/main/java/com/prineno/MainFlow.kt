/*
 * Runtime-visible marker annotation for classes, with no members.
 */
package com.prineno

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.CLASS

@Target(CLASS)
@Retention(RUNTIME)
annotation class MainFlow
