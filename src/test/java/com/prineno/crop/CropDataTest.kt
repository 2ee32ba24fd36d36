package com.prineno.crop

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.view.View.MeasureSpec
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The crop's rectangle maths: the size a source fills a viewport at, and a saved crop read back in a taller view. */
@RunWith(RobolectricTestRunner::class)
class CropDataTest {
    @Test
    fun targetSizeCoversTheViewportKeepingTheSourceRatio() {
        assertEquals(Rect(0, 0, 1000, 500), CropViewExtensions.computeTargetSize(2000, 1000, 500, 500))
        assertEquals(Rect(0, 0, 500, 1000), CropViewExtensions.computeTargetSize(1000, 2000, 500, 500))
        assertEquals(Rect(0, 0, 300, 200), CropViewExtensions.computeTargetSize(300, 200, 300, 200))
    }

    @Test
    fun savedCropIsRecentredInATallerView() {
        val saved = cropView(100).apply { setPositionAndScale(null, PointF(70f, 40f), 2f) }.cropData!!
        assertEquals(100, saved.cropViewHeight)

        val restored = cropView(140).apply { cropData = saved }
        // The viewport moved down by half the extra height, and the bitmap with it, at the same zoom.
        assertEquals(PointF(70f, 60f), restored.position)
        assertEquals(50, restored.crop()!!.width)
        assertEquals(50, restored.crop()!!.height)
    }

    /** A square viewport over a 200x100 bitmap, in a view 100 wide and [height] tall. */
    private fun cropView(height: Int) = CropView(RuntimeEnvironment.getApplication()).apply {
        setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        layout(0, 0, 100, height)
        setAspectRatio(1f)
    }
}
