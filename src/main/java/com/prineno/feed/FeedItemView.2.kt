package com.prineno.feed

import android.view.View
import com.lorlano.poweradapters.binding.Binder
import com.lorlano.poweradapters.binding.InfiniteListBindingAdapter
import com.lorlano.poweradapters.recyclerview.toDebugRecyclerAdapter
import com.prineno.R
import com.prineno.widget.InfiniteScrollLinearLayoutManager
import java.util.Locale

/**
 * The layout manager is set before the adapter because ImageCarouselView.setAdapter scrolls
 * straight away, and RecyclerView ignores scroll requests without a layout manager.
 */
internal fun <T, V : View> ImageCarouselView.setupCarousel(binder: Binder<T, V>, items: List<T>, reverseLayout: Boolean = false) {
    val linearLayoutManager = InfiniteScrollLinearLayoutManager(context, reverseLayout)
    setHasFixedSize(true)
    layoutManager = linearLayoutManager
    adapter = InfiniteListBindingAdapter(binder, items).toDebugRecyclerAdapter()
}

private val PUNCTUATION_REGEX = Regex("""["',]""")

/**
 * Quotes, apostrophes and commas are dropped, and dots become spaces, so "Mr.Smith" later becomes
 * "mr_smith".
 */
private fun CharSequence.removePunctuation() = PUNCTUATION_REGEX.replace(this, "").replace(".", " ")

/**
 * Example: "Rock & Roll, Baby!" gives "rock__roll_baby" (the removed "&" leaves a double
 * underscore). "Happy New Year!" gives "happy_new_yearx". The Instagram title is matched before
 * any cleanup.
 */
internal fun CharSequence.toResourceName() =
        if (this == "Check out what's happening on Instagram!") "check_out_happening"
        else removePunctuation().replace("&", "").toLowerCase(Locale.US).trim().replace(" ", "_").replace("!", if (this == "Happy New Year!") "x" else "")

/**
 * Thirty drawables in a fixed order.
 */
internal val PLACEHOLDER_RESOURCES = listOf(
        R.drawable.instagram_1,
        R.drawable.instagram_2,
        R.drawable.instagram_3,
        R.drawable.instagram_4,
        R.drawable.instagram_5,
        R.drawable.instagram_6,
        R.drawable.instagram_7,
        R.drawable.instagram_8,
        R.drawable.instagram_9,
        R.drawable.instagram_10,
        R.drawable.instagram_11,
        R.drawable.instagram_12,
        R.drawable.instagram_13,
        R.drawable.instagram_14,
        R.drawable.instagram_15,
        R.drawable.instagram_16,
        R.drawable.instagram_17,
        R.drawable.instagram_18,
        R.drawable.instagram_19,
        R.drawable.instagram_20,
        R.drawable.instagram_21,
        R.drawable.instagram_22,
        R.drawable.instagram_23,
        R.drawable.instagram_24,
        R.drawable.instagram_25,
        R.drawable.instagram_26,
        R.drawable.instagram_27,
        R.drawable.instagram_28,
        R.drawable.instagram_29,
        R.drawable.instagram_30)
