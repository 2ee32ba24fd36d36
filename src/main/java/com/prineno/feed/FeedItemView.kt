/*
 * Shows one feed item as a card, with a localized title and subtitle and either one image or
 * several horizontally scrolling carousel rows of images. Assigning item pushes the value into a
 * BehaviorRelay. Once the view is attached, the category and subcategory streams are combined with
 * that relay to resolve string resource keys, and updateView redraws the card on each emission.
 * The subscription is tied to the view's scope, so it is disposed when the view detaches.
 * Top-level helpers turn text into resource names and configure each carousel row with an
 * infinite-scroll layout manager and a binding adapter.
 */
package com.prineno.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.injector
import com.lorlano.daggie.glide.RemoteImageView
import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.filterPresent
import com.prineno.rx.optionalPropertyDelegate
import com.lorlano.poweradapters.binding.Binder
import com.prineno.R
import com.prineno.api.models.Category
import com.prineno.api.models.FeedItem
import com.prineno.api.models.FeedItemType
import com.prineno.api.models.Subcategory
import com.prineno.data.DataManager
import com.prineno.kotlin.correctAppName
import com.prineno.kotlin.getString
import com.prineno.kotlin.highlightMatches
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.android.ViewScopeProvider

import io.reactivex.rxkotlin.Observables

import javax.inject.Inject
import com.lorlano.poweradapters.binding.InfiniteListBindingAdapter
import com.lorlano.poweradapters.recyclerview.toDebugRecyclerAdapter
import com.prineno.widget.InfiniteScrollLinearLayoutManager
import java.util.Locale

class FeedItemView : CardView {

    /**
     * One binder serves every carousel row: each cell gets its item's placeholder drawable and its
     * remote uri.
     */
    private val binder = Binder.create<InspirationItem, CardView>(R.layout.image_carousel_item) { _, item, view, _ ->
        view.findViewById<RemoteImageView>(R.id.remoteImageView)
            .setPlaceholderResource(item.placeholderRes)
        view.findViewById<RemoteImageView>(R.id.remoteImageView).uri = item.uri
    }
    @Inject
    lateinit var dataManager: DataManager
    /**
     * The relay starts as None, so filterPresent emits nothing until an item is set. A new inner
     * subscription created by switchMap receives the current item straight away.
     */
    private val itemRelay = BehaviorRelay.createDefault<Optional<FeedItem>>(None)
    /**
     * Reads and writes go through itemRelay, so assigning an item while the view is attached
     * triggers a redraw.
     */
    var item: FeedItem? by itemRelay.optionalPropertyDelegate()
    private val inspirationTitleColor = ContextCompat.getColor(context, R.color.feed_inspiration_title_color)
    private val inspirationTextColor = ContextCompat.getColor(context, R.color.feed_inspiration_text_color)
    private val accentColor = ContextCompat.getColor(context, R.color.colorAccent)
    /**
     * This is lazy because property initializers run before the constructor body inflates the
     * layout, and the row views do not exist until then.
     */
    private val carouselRows by lazy {
        listOf<ImageCarouselView>(
            findViewById(R.id.imageCarouselView1),
            findViewById(R.id.imageCarouselView2),
            findViewById(R.id.imageCarouselView3)
        )
    }
    private val subtitleBottomMargin = resources.getDimensionPixelSize(R.dimen.feed_card_vertical_spacing)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Injection must happen before onAttachedToWindow, which reads dataManager.
        context.injector.inject(this)

        inflate(context, R.layout.feed_item_view, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val provider: ScopeProvider = ViewScopeProvider.from(this)
        // If either stream fails, it is replaced by empty lists, so every title falls back to
        // toResourceName. Later item changes still render, because the relay-based inner stream
        // stays subscribed after the outer stream ends.
        Observables.combineLatest(dataManager.categories(), dataManager.subcategories())
            .onErrorReturn { listOf<Category>() to listOf<Subcategory>() }
            .switchMap { (categories, subcategories) ->
                itemRelay.filterPresent().map { Triple(it, categories, subcategories) }
            }
            .`as`(AutoDispose.autoDisposable(provider))
            .subscribe { (item, categories, subcategories) ->
                val titleName = item.title.removePunctuation()
                // Lookups compare names after removePunctuation, so a stored category name must be
                // in that same form to match.
                val subtitleName = item.subtitle.removePunctuation()

                // Category names take precedence over subcategory names
                val titleResName = categories.find { it.name == titleName }?.nameKey
                    ?: subcategories.find { it.name == titleName }?.nameKey
                val subtitleResName = categories.find { it.name == subtitleName }?.nameKey
                    ?: subcategories.find { it.name == subtitleName }?.nameKey

                // A null key means no category matched, and updateView derives a key from the text
                // instead.
                updateView(titleResName, subtitleResName)
            }
    }

    /**
     * Clicks go to the overlay frame and not to the card, so the listener fires wherever the
     * overlay receives touches.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        findViewById<FrameLayout>(R.id.cardViewClickReceiver).setOnClickListener(listener)
    }

    private fun updateView(titleResName: String?, subtitleResName: String?) {
        // This reads the current property rather than the emitted item, and it does nothing once
        // item has been cleared.
        val item = item ?: return

        (findViewById<TextView>(R.id.subtitleView).layoutParams as ViewGroup.MarginLayoutParams).let {
            // Inspiration cards drop the subtitle's bottom spacing. Every other item type keeps
            // feed_card_vertical_spacing.
            it.bottomMargin = if (item.type == FeedItemType.INSPIRATION) 0 else subtitleBottomMargin
            findViewById<TextView>(R.id.subtitleView).layoutParams = it
        }

        // The string is looked up by resource name: the category key if one was found, otherwise a
        // key derived from the title. The raw title is also passed to the lookup.
        findViewById<TextView>(R.id.titleView).text = context.getString(titleResName ?: item.title.toResourceName(), item.title)?.correctAppName(context)
        findViewById<TextView>(R.id.titleView).setTextColor(if (item.type == FeedItemType.INSPIRATION) inspirationTitleColor else item.titleTextColor)

        findViewById<TextView>(R.id.subtitleView).text = context.getString(subtitleResName ?: item.subtitle.toResourceName(), item.subtitle)?.correctAppName(context)
        findViewById<TextView>(R.id.subtitleView).setTextColor(if (item.type == FeedItemType.INSPIRATION) inspirationTextColor else item.subtitleTextColor)
        findViewById<TextView>(R.id.footerTextView).setTextColor(if (item.type == FeedItemType.INSPIRATION) inspirationTextColor else item.subtitleTextColor)
        // The tagline has the given handle text highlighted in the accent color.
        findViewById<TextView>(R.id.footerTextView).text = context.getString(R.string.get_inspired_tagline).correctAppName(context).highlightMatches(
            "#ExampleApp & @ExampleApp", accentColor
        )

        val images = item.images

        // In single-image mode, all carousel rows are hidden and their adapters are detached.
        if (images.isNullOrEmpty()) {
            findViewById<RemoteImageView>(R.id.imageView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.footerTextView).visibility = View.GONE

            carouselRows.forEach {
                it.visibility = View.GONE
                it.adapter = null
            }

            findViewById<RemoteImageView>(R.id.imageView).uri = item.imageUri
        } else {
            // Rows at index rowCount or above are hidden.
            val rowCount = resources.getInteger(R.integer.feed_carousel_row_count)

            findViewById<RemoteImageView>(R.id.imageView).visibility = View.GONE
            findViewById<TextView>(R.id.footerTextView).visibility = View.VISIBLE

            carouselRows.forEachIndexed { i, view ->
                view.visibility = if (i < rowCount) View.VISIBLE else View.GONE
            }

            // Distribute images across rows round-robin, cycling through the placeholders
            var i = 0
            // Images are dealt round-robin by index. For example, with 5 images and rowCount 2,
            // row 0 gets images 0, 2 and 4, and row 1 gets images 1 and 3. The counter i is
            // pre-incremented across all rows, so the first cell gets placeholder index 1, and the
            // counter wraps to 0 after 29.
            val rows = images.withIndex().groupBy { it.index % rowCount }
                .map { it.value.map { InspirationItem(it.value, PLACEHOLDER_RESOURCES[++i % PLACEHOLDER_RESOURCES.size]) } }

            rows.forEachIndexed { index, items ->
                val carouselRow = carouselRows[index]

                // Odd-numbered rows use a reversed layout, so neighbouring rows run in opposite
                // directions.
                carouselRow.setupCarousel(binder, items, reverseLayout = index % 2 != 0)
            }

            // The single image's uri is cleared because that view is hidden in carousel mode.
            findViewById<RemoteImageView>(R.id.imageView).uri = null
        }

        setCardBackgroundColor(item.backgroundColor)
    }
}

/**
 * Each call installs a new layout manager and a new adapter, replacing whatever the row showed
 * before.
 */
internal fun <T, V : View> ImageCarouselView.setupCarousel(binder: Binder<T, V>, items: List<T>, reverseLayout: Boolean = false) {
    val linearLayoutManager = InfiniteScrollLinearLayoutManager(context, reverseLayout)
    setHasFixedSize(true)
    layoutManager = linearLayoutManager
    adapter = InfiniteListBindingAdapter(binder, items).toDebugRecyclerAdapter()
}

/**
 * Matches double quotes, single quotes and commas.
 */
private val PUNCTUATION_REGEX = Regex("""["',]""")

/**
 * For example, "Rock 'n' Roll, Vol.2" becomes "Rock n Roll Vol 2".
 */
private fun CharSequence.removePunctuation() = PUNCTUATION_REGEX.replace(this, "").replace(".", " ")

/**
 * Two exact texts are special-cased. Any other text is lowercased with Locale.US, trimmed, and has
 * spaces replaced by underscores. For example, "Food & Drink" loses its ampersand, leaving two
 * spaces, so it becomes "food__drink". "Happy New Year!" becomes "happy_new_yearx", while any
 * other "!" is simply removed.
 */
internal fun CharSequence.toResourceName() =
        if (this == "Check out what's happening on Instagram!") "check_out_happening"
        else removePunctuation().replace("&", "").toLowerCase(Locale.US).trim().replace(" ", "_").replace("!", if (this == "Happy New Year!") "x" else "")

/**
 * Cycled by modulo in updateView, so any number of images reuses these 30 drawables in order.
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
