/*
 * A card that inflates its own layout in init and shows one CategoryItem. Setting categoryItem
 * fills in the title and image. It also sets a badge that is visible only when the item has new
 * overlays, with a label from formatNewLabel that highlights the count in the accent color.
 */
package com.prineno.stickers

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.lorlano.android.res.getDrawableByAttribute
import com.prineno.R
import com.prineno.data.image
import com.prineno.kotlin.highlightMatches
import kotlinx.android.synthetic.main.category_item_view.view.*
import kotlin.properties.Delegates

class CategoryItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {

    private val highlightColor by lazy { ContextCompat.getColor(context, R.color.colorAccent) }

    /**
     * Null and unchanged values are ignored, so setting null leaves the previous item's content on
     * screen.
     */
    var categoryItem: CategoryItem? by Delegates.observable<CategoryItem?>(null) { _, oldValue, newValue ->
        if (newValue != oldValue && newValue != null) {
            titleView.text = newValue.title
            imageView.image = newValue.image
            // The badge text is cleared at 0 so a recycled card shows no old label.
            badgeView.text = if (newValue.newCount > 0) formatNewLabel(newValue.newCount) else null
            badgeView.isVisible = newValue.newCount > 0
        }
    }

    init {
        inflate(context, R.layout.category_item_view, this)
        cardElevation = resources.getDimension(R.dimen.card_elevation)
        radius = resources.getDimension(R.dimen.card_corner_radius)
        foreground = context.getDrawableByAttribute(R.attr.selectableItemBackground)
    }

    // Upper-cased label with the count itself highlighted in the accent color
    private fun formatNewLabel(count: Int): CharSequence? {
        val countText = "$count"
        // A count above 1 fills the plural string with the number, and a count of 1 uses the
        // singular string, which takes no argument. Upper-casing before highlighting leaves the
        // digits unchanged, so countText still matches, for example "3".
        return if (count > 1) {
            context.getString(R.string.some_new_overlays, countText)
        } else {
            context.getString(R.string.one_new_overlay)
        }.toUpperCase().highlightMatches(countText, highlightColor)
    }
}
