/*
 * An injectable intent factory whose create ignores both arguments and always returns null.
 */
package com.prineno.editor

import android.content.Context
import android.content.Intent
import javax.inject.Inject

class RefineCutoutActivityIntentCreator @Inject constructor() {
    fun create(requireContext: Context, cutoutId: Long): Intent? {
        return null
    }
}
