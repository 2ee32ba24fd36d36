/*
 * Lists the background kinds, each with a lowercase string value.
 */
package com.prineno.editor

enum class BackgroundType(val value: String) {
    SINGLE_IMAGE("single_image"),
    COLLAGE("collage"),
    COLOR("color"),
    BACKDROP("backdrop"),
    VIDEO("video")
}
