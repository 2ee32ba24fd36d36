package com.lorlano.daggie

import com.prineno.cloudupload.CloudUploadWorker
import com.prineno.editor.ArtworkOverlay
import com.prineno.editor.CutoutOverlay
import com.prineno.editor.canvas.BPCanvas

/**
 * Fills the @Inject members of the types that ask for it, one inject method for each type.
 * The application component is the one implementation.
 */
interface Injector {
    fun inject(cloudUploadWorker: CloudUploadWorker)
    fun inject(artworkOverlay: ArtworkOverlay)
    fun inject(cutoutOverlay: CutoutOverlay)
    fun inject(bpCanvas: BPCanvas)
}
