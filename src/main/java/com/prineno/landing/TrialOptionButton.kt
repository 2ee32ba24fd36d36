/*
 * Displays one subscription option as a card built from an inflated layout, with each observable
 * property pushing its value into a child view only when it actually changes. The summary line
 * depends on the summary string resource, the month count and the SKU details together, and is
 * rebuilt whenever any of the three changes. Until both the SKU details and the summary resource
 * are set, the summary is cleared. The appendYearlyPrice flag is read only during that rebuild, so
 * it must be set before one of the triggering properties. The selected state is shown through the
 * card's stroke colour.
 */
package com.prineno.landing

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.android.billingclient.api.SkuDetails
import com.prineno.R
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.trial_option_button.view.*
import org.slf4j.LoggerFactory

class TrialOptionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val log = LoggerFactory.getLogger(TrialOptionButton::class.java.name)

    var showLabel: Boolean by Delegates.observable(false) { _, prev, new ->
        if (prev != new) labelView.visibility = if (new) View.VISIBLE else View.GONE
    }

    var discount: String? by Delegates.observable(null) { _, prev, new ->
        if (prev != new) {
            discountLabelView.text = new
            // The text is still assigned when blank, but the label is hidden for null, empty or
            // whitespace-only values.
            discountLabelView.visibility = if (new?.isNotBlank() == true) View.VISIBLE else View.GONE
        }
    }

    @get:StringRes
    var titleResourceId: Int? by Delegates.observable(null) { _, prev, new ->
        if (prev != new) titleView.text = new?.let { resources.getString(it) }
    }

    var headline: String? by Delegates.observable(null) { _, prev, new ->
        if (prev != new) headlineView.text = new
    }

    @get:StringRes
    var summaryResourceId: Int? by Delegates.observable(null) { _, prev, new ->
        if (prev != new) refreshPriceView()
    }

    var appendYearlyPrice: Boolean = false

    var durationMonths: Int by Delegates.observable(-1) { _, prev, new ->
        if (prev != new) refreshPriceView()
    }

    var skuDetails: SkuDetails? by Delegates.observable(null) { _, prev, new ->
        if (prev != new) refreshPriceView()
    }

    init {
        // The synthetic child views only exist after this inflation, so any property change before
        // it would have nothing to write to.
        View.inflate(context, R.layout.trial_option_button, this)
    }

    private fun refreshPriceView() {
        val sku = skuDetails ?: run {
            summaryView.text = null
            return
        }
        val summaryResId = summaryResourceId ?: run {
            summaryView.text = null
            return
        }

        // Monthly price; a "$"-style symbol (e.g. "US$") is shortened to "$"
        val price = try {
            // Store prices come in millionths, so 59990000 micros becomes 59.99.
            val num = sku.priceAmountMicros / 1000000.0
            val numberFormat = NumberFormat.getCurrencyInstance().apply {
                currency = Currency.getInstance(sku.priceCurrencyCode)
            }
            // For example, 59.99 over 12 months gives 4.99916…, which is formatted with the
            // device's default locale, such as "$5.00".
            val formattedPrice = numberFormat.format(num / durationMonths)
            if (numberFormat.currency.symbol.contains("$")) {
                formattedPrice.replace(numberFormat.currency.symbol, "$")
            } else {
                formattedPrice
            }
        } catch (e: IllegalArgumentException) {
            // Currency.getInstance rejects unknown codes, and in that case the store's own
            // formatted total is used undivided.
            if (log.isDebugEnabled) log.debug("Error manually formatting currency (code: ${sku.priceCurrencyCode}), falling back to provided price")
            sku.price
        }

        // The summary resource needs a format argument slot, which receives the monthly price.
        val summaryText = resources.getString(summaryResId, price)
        if (appendYearlyPrice) {
            val yearlyText = "${sku.price} / ${resources.getString(R.string.placeholder_fill_year).toLowerCase(Locale.ROOT)}".let { "($it)" }
            val fullSummaryText = "$summaryText $yearlyText"
            // The offset skips the separating space, so the bold span covers exactly the
            // parenthesised yearly text through to the end.
            val start = summaryText.length + 1
            summaryView.text = SpannableStringBuilder(fullSummaryText).apply {
                setSpan(StyleSpan(Typeface.BOLD), start, start + yearlyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            summaryView.text = summaryText
        }
    }

    override fun setSelected(selected: Boolean) {
        // The superclass call keeps the view's selected state and drawable state updated before
        // the stroke colour follows it.
        super.setSelected(selected)
        cardView.setStrokeColor(ContextCompat.getColor(context, if (selected) R.color.intro_trial_option_selected else R.color.intro_trial_option_unselected))
    }

}
