/*
 * Fills a save-size entry with its title, summary and dimensions. A tap saves at that size using
 * the fragment's current cell and foreground maps.
 */
package com.prineno.editor

import android.view.View
import android.widget.TextView
import com.prineno.R
import com.prineno.images.SaveOption

/**
 * Binds a save option to a view.
 */
internal class TooltipViewAction(
    private val option: SaveOption,
    private val fragment: EditorFragment,
    private val photoId: String?,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        view.findViewById<TextView>(R.id.titleView).setText(option.titleRes)
        view.findViewById<TextView>(R.id.summaryView).setText(option.summaryRes)
        view.findViewById<TextView>(R.id.dimensionsView).setText(option.dimensionLabel)
        // The maps are read at tap time, so images changed after the tooltip opened are the ones
        // saved.
        view.setOnClickListener {
            fragment.savePhoto(
                photoId,
                option.size,
                fragment.croppedImageMap,
                fragment.foregroundCroppedImageMap
            )
        }
    }
}
