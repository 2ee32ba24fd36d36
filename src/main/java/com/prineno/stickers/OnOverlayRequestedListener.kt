package com.prineno.stickers

import com.prineno.editor.OverlayCommon

/**
 * Implemented by the activity that opens the sticker panel when the editor asks for an overlay.
 */
interface OnOverlayRequestedListener {
    fun onOverlayRequested(selectedOverlay: OverlayCommon?)
}
