/*
 * Shadow limits and defaults shared by overlays: the allowed ranges for offset, blur and opacity,
 * and the default opacity, blur and offset for the artwork, text and soft styles.
 */
@file:JvmName("OverlayCommonKt")

package com.prineno.editor

const val IOS_SHADOW_OFFSET_MAX = 10.0
const val IOS_SHADOW_BLUR_RADIUS_MAX = 10.0

val SHADOW_OFFSET_RANGE = 0f..22f
val SHADOW_BLUR_RADIUS_RANGE = 0f..22f
val SHADOW_OPACITY_RANGE = 0f..1f

const val DEFAULT_SHADOW_BLUR_RADIUS = 0f

const val DEFAULT_SHADOW_OPACITY_ARTWORK = 0.5f
const val DEFAULT_SHADOW_OPACITY_TEXT = 0.8f
const val DEFAULT_SHADOW_OPACITY_SOFT = 0.37f

const val DEFAULT_SHADOW_BLUR_RADIUS_SOFT = 7.45f

/**
 * Offsets are tenths of the range maximum. 22 / 10 = 2.2, so artwork gets about 3.3, text 11 and
 * soft 3.3.
 */
val DEFAULT_SHADOW_OFFSET_ARTWORK = (SHADOW_OFFSET_RANGE.endInclusive.toDouble() / 10).toFloat() * 1.5f
val DEFAULT_SHADOW_OFFSET_TEXT = (SHADOW_OFFSET_RANGE.endInclusive.toDouble() / 10).toFloat() * 5f
val DEFAULT_SHADOW_OFFSET_SOFT = (SHADOW_OFFSET_RANGE.endInclusive.toDouble() / 10).toFloat() * 1.5f
