/*
 * Base fragment whose subclasses push picked images into a PublishRelay. Callers observe them
 * through imageDetails, which hides the relay so outside code cannot emit, and new subscribers get
 * only later images.
 */
package com.prineno.images

import com.jakewharton.rxrelay2.PublishRelay
import com.prineno.SpringFragment
import io.reactivex.Observable

abstract class ImageImportFragment(layoutResource: Int? = null) : SpringFragment(layoutResource) {
    protected val imageDetailsRelay: PublishRelay<ImageDetails> = PublishRelay.create<ImageDetails>()

    fun imageDetails(): Observable<ImageDetails> = imageDetailsRelay.hide()
}
