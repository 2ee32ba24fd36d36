/*
 * A single round-trip test: two overlays of different types, with every constructor argument set,
 * go into BPCanvasData, through a Parcel and back, and must compare equal.
 */
package com.prineno.editor.canvas

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import com.prineno.api.models.OverlayType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The canvas's saved overlays, through a Bundle written to a Parcel and read back, as the canvas's saved state travels. */
@RunWith(RobolectricTestRunner::class)
class BPCanvasDataTest {
    @Test
    fun overlaysComeBackAsSaved() {
        val text = BPCanvasOverlayDetails(OverlayType.TEXT, "Hello", "Pencilled", false, false, 30f, 1.5f, 0, 0,
            240, 80, 12, 34, 2, Color.RED, true, 4f, Color.BLUE, 0.8f, 1.5f, -2f)
        val cutout = BPCanvasOverlayDetails(OverlayType.CUTOUT, "http://h/c.png", null, false, true, -45f, 0.5f, 300, 200,
            150, 100, -20, 400, 0, Color.WHITE, false, 0f, Color.BLACK, 0.5f, 3.3f, 3.3f, 77L, Uri.parse("http://h/c.png"))
        val data = BPCanvasData(listOf(text, cutout), 1, 1)

        val parcel = Parcel.obtain()
        parcel.writeBundle(Bundle().apply { putParcelable("canvasData", data) })
        // Rewinds to the start of the written data, so that readBundle reads the Bundle just
        // written rather than from its end.
        parcel.setDataPosition(0)
        // The test class loader lets the Bundle find BPCanvasData's class when it unparcels the
        // entry.
        val restored = parcel.readBundle(javaClass.classLoader)!!.getParcelable<BPCanvasData>("canvasData")
        parcel.recycle()

        assertEquals(data, restored)
    }
}
