/*
 * Holds a purchase id and token, both required to be non-blank; a Purchase supplies its first SKU
 * as the id.
 */
package com.prineno.subscriptions

import com.android.billingclient.api.Purchase

data class Receipt(
    val id: String,
    val token: String
) {
    init {
        require(id.isNotBlank()) { "id must not be blank" }
        require(token.isNotBlank()) { "token must not be blank" }
    }

    constructor(
        purchase: Purchase
    ) : this(purchase.skus[0], purchase.purchaseToken)
}
