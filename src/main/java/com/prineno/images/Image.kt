/*
 * Private value type pairing an optional image path with width and height.
 */
package com.prineno.images

private data class Image(
    val path: String?,
    val width: Int,
    val height: Int
)
