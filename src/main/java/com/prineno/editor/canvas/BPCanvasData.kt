package com.prineno.editor.canvas

import android.os.Parcel
import android.os.Parcelable

/**
 * Contains a list of [BPCanvasOverlayDetails] describing all overlays that should be displayed on
 * the canvas. It also stores the selected overlay index and the index of the foreground photo.
 *
 * @param overlays a list of [BPCanvasOverlayDetails].
 * @param selectedOverlayIndex the selected overlay index.
 * @param foregroundIndex the index at which to place the foreground photo.
 */
data class BPCanvasData(
    val overlays: List<BPCanvasOverlayDetails>,
    val selectedOverlayIndex: Int,
    val foregroundIndex: Int
) : Parcelable {

    class Creator : Parcelable.Creator<BPCanvasData> {
        override fun createFromParcel(source: Parcel): BPCanvasData {
            // The count prefix tells the reader how many overlays follow; zero yields an empty
            // list.
            val overlaysSize = source.readInt()
            val overlays = mutableListOf<BPCanvasOverlayDetails>()

            for (i in 0 until overlaysSize) {
                // Overlays are written inline without a class name, so they must be read through
                // this CREATOR directly.
                overlays.add(BPCanvasOverlayDetails.CREATOR.createFromParcel(source))
            }

            // Read after the overlays, matching the order in writeToParcel.
            val selectedOverlayIndex = source.readInt()
            val foregroundIndex = source.readInt()

            return BPCanvasData(overlays, selectedOverlayIndex, foregroundIndex)
        }

        override fun newArray(size: Int) = arrayOfNulls<BPCanvasData>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BPCanvasData> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val overlays = this.overlays
        // Written first; the reader relies on it to know where the overlays end.
        dest.writeInt(overlays.size)

        for (overlay in overlays) {
            overlay.writeToParcel(dest, flags)
        }

        dest.writeInt(this.selectedOverlayIndex)
        dest.writeInt(this.foregroundIndex)
    }
}
