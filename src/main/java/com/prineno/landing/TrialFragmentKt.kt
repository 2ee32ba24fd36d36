/*
 * Declares a private string key and a factory returning a new TrialFragment.
 */
package com.prineno.landing

private const val KEY_LAUNCHED_PURCHASE_FLOW = "launchedPurchaseFlow"

fun trialFragment() = TrialFragment()
