/*
 * Callback for a cutout or backdrop click; both arguments default to null.
 */
package com.prineno.stickers

import com.prineno.api.models.Backdrop
import com.prineno.api.models.Cutout

interface OnCutoutClickListener {
    fun onCutoutClick(cutout: Cutout? = null, backdrop: Backdrop? = null)
}
