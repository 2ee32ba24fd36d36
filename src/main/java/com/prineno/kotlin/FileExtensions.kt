package com.prineno.kotlin

import java.io.File

/** Helper function to simplify file creation logic. */
inline fun File.createNewFile(mkdirs: Boolean = true) {
    if (mkdirs) parentFile.mkdirs()
    // Member functions take priority over extensions, so this calls File.createNewFile rather than
    // recursing.
    createNewFile()
}
