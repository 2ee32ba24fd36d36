/*
 * A marker annotation that can be placed only on classes.
 */
package com.prineno

import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.CLASS)
annotation class LoginFlow
