/*
 * Pairs a store product id with the billing period it sells.
 */
package com.prineno.iab

data class Sku(val skuId: String, val billingPeriod: BillingPeriod)
