package com.prineno.collage

import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cells of the collage layouts, as fractions of the canvas, which the layout views scale to the chosen aspect. */
@RunWith(RobolectricTestRunner::class)
class CollageLayoutsTest {
    private fun cells(name: String) = COLLAGE_LAYOUTS.first { it.name == name }.rootElement.rects

    @Test
    fun cellsSplitTheCanvasInLayoutOrder() {
        assertEquals(listOf(RectF(0f, 0f, 1f, 0.5f), RectF(0f, 0.5f, 0.5f, 1f), RectF(0.5f, 0.5f, 1f, 1f)), cells("collageT1xB2"))
        assertEquals(listOf(RectF(0f, 0f, 0.5f, 1f), RectF(0.5f, 0f, 1f, 1f)), cells("collage2x1"))
        // Two columns of three: the first column is listed top to bottom before the second.
        assertEquals(RectF(0.5f, 0f, 1f, 1f / 3), cells("collage2x3")[3])
    }

    @Test
    fun everyLayoutCoversTheCanvasOnce() {
        COLLAGE_LAYOUTS.forEach { collage ->
            assertEquals(collage.name, 1f, collage.rootElement.rects.sumOf { (it.width() * it.height()).toDouble() }.toFloat(), 1e-5f)
        }
    }
}
