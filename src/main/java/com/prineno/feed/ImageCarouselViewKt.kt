/*
 * Declares a file-private animation toggle delay in milliseconds.
 */
package com.prineno.feed

private const val ANIM_TOGGLE_DELAY_MILLIS = 250
