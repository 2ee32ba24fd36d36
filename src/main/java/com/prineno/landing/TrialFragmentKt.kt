package com.prineno.landing

private const val KEY_LAUNCHED_PURCHASE_FLOW = "launchedPurchaseFlow"

// Video choice depends on the app key.
internal val videoPreg = if ("totsie" == "babypics") Video("images", "bp_sub_top_preg", 1242, 1074)
                        else Video("images/amp", "amp_sticker_preg", 1080, 1080)
/**
 * Both compared literals are fixed, so the amp sticker assets at 1080x1080 are the ones picked.
 */
internal val videoBaby = if ("totsie" == "babypics") Video("images", "bp_sub_top_baby", 1242, 1074)
                        else Video("images/amp", "amp_sticker_baby", 1080, 1080)

/**
 * Fresh instance with no arguments.
 */
fun trialFragment() = TrialFragment()
