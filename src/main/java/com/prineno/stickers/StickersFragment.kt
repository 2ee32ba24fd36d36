/*
 * Hosts the sticker screens in a navigation stack whose root is the category list. On first
 * creation it may push one screen based on its arguments. showCategory resets the stack so a
 * chosen category, scrolled to one overlay, is the only pushed screen.
 */
package com.prineno.stickers

import android.os.Bundle
import android.view.View

import com.lorlano.daggie.Injector
import com.prineno.R
import com.prineno.StackFragment
import com.prineno.api.models.Category
import com.prineno.api.models.FeedItem

class StickersFragment : StackFragment(
    R.layout.fragment_stickers,
    R.id.fragmentLayout,
    { stickerCategoryListFragment() }
) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only on first creation, because a restored stack already holds its screens; when
        // both arguments are present, feedItem wins.
        if (savedInstanceState == null) {
            val feedItem = requireArguments().getParcelable<FeedItem>("feedItem")
            val categoryId = requireArguments().getString("categoryId")

            when {
                feedItem != null -> navigationStack.push(stickerFeedItemFragment(feedItem), false)
                categoryId != null -> navigationStack.push(stickerListFragment(categoryId), false)
            }
        }
    }

    override fun inject(injector: Injector) = injector.inject(this)

    // Clearing first means back from the list returns straight to the root category list.
    fun showCategory(category: Category, overlayId: String) {
        navigationStack.clear()
        navigationStack.push(stickerListFragment(category.nameKey, overlayId), false)
    }
}
