/*
 * Callback the host activity implements to receive backdrops tapped in the list.
 */
package com.prineno.backdrop

import com.prineno.api.models.Backdrop

interface OnBackdropClickListener {
    fun onBackdropClick(backdrop: Backdrop)
}
