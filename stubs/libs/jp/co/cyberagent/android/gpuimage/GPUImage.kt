// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage), which renders with OpenGL ES, which
// Robolectric lacks: only the members this app calls, the same filters applied on the CPU.
package jp.co.cyberagent.android.gpuimage

import android.content.Context
import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class GPUImage(context: Context) {
    private var filter = GPUImageFilter()
    private var image: Bitmap? = null

    fun setFilter(filter: GPUImageFilter) {
        this.filter = filter
    }

    fun setImage(bitmap: Bitmap) {
        image = bitmap
    }

    /** A new bitmap: the image with the filter applied to each pixel. */
    val bitmapWithFilterApplied: Bitmap
        get() {
            val image = image!!
            val pixels = IntArray(image.width * image.height)
            image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
            for (i in pixels.indices) pixels[i] = filter.map(pixels[i])
            return Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888)
        }
}
