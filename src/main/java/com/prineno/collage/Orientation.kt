/*
 * Axis along which a table element splits its area; inverse swaps the two.
 */
package com.prineno.collage

enum class Orientation {

    HORIZONTAL,
    VERTICAL;

    fun inverse(): Orientation {
        return when (this) {
            HORIZONTAL -> VERTICAL
            VERTICAL -> HORIZONTAL
        }
    }
}
