/*
 * Holds the speed constant that sets how slowly smooth scrolls run.
 */
@file:JvmName("InfiniteScrollLinearLayoutManagerKt")

package com.prineno.widget

internal const val SPEED_FACTOR = 9200f // Effective speed/smoothness
