/*
 * Holds the data a category card shows. It is built from a Category, using its localized display
 * name and a new count the caller supplies, or from a BackdropCategory, whose new count is always
 * 0.
 */
package com.prineno.stickers

import android.content.Context
import com.prineno.api.models.BackdropCategory
import com.prineno.api.models.Category
import com.prineno.data.Image
import com.prineno.data.image

data class CategoryItem(
    val id: String,
    val title: CharSequence?,
    val image: Image?,
    val newCount: Int
) {
    constructor(context: Context, category: Category, newCount: Int) : this(category.nameKey, category.getDisplayName(context), category.image, newCount)

    constructor(category: BackdropCategory) : this(category.nameKey, category.name, category.image, 0)
}
