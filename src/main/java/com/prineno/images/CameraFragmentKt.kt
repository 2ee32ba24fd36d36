/*
 * Provides a factory function, exposed to Java under the class name CameraFragmentKt.
 */
@file:JvmName("CameraFragmentKt")

package com.prineno.images

fun cameraFragment() = CameraFragment()
