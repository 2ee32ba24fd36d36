/*
 * Describes one font entry, with its flags and a path under the fonts asset folder.
 */
package com.prineno.config

data class Font(val active: Boolean,
                val new: Boolean,
                val displayName: String,
                val fontName: String,
                val fileName: String,
                val unsupported: Boolean) {
    val filePath = "fonts/$fileName"
}
