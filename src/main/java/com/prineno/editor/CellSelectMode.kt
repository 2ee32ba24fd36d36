/*
 * Lists cell selection modes; NONE has no label, the others a string resource.
 */
package com.prineno.editor

import androidx.annotation.StringRes
import com.prineno.R

internal enum class CellSelectMode(@StringRes val nameRes: Int? = null) {
    NONE,
    CROP(R.string.crop),
    SWAP(R.string.swap)
}
