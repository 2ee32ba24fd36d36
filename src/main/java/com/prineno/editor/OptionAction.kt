/*
 * Fills a save-choice entry with its title and summary and hides the size label. A tap records on
 * the fragment whether to save as new, then restarts its save.
 */
package com.prineno.editor

import android.view.View
import android.widget.TextView
import com.prineno.R

/**
 * Binds a save option to a view.
 */
internal class OptionAction(
    private val titleRes: Int,
    private val summaryRes: Int,
    private val fragment: EditorFragment,
    private val saveAsNew: Boolean,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        view.findViewById<TextView>(R.id.titleView).setText(titleRes)
        view.findViewById<TextView>(R.id.summaryView).setText(summaryRes)
        view.findViewById<TextView>(R.id.dimensionsView).visibility = View.GONE
        // The flag is set before onSavePhoto, so the later upload sees it.
        view.setOnClickListener {
            fragment.pendingSaveAsNew = saveAsNew
            fragment.onSavePhoto()
        }
    }
}
