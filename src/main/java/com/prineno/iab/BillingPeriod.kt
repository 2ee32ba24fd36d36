/*
 * Subscription lengths in months, where variants of one length share an event name pattern. For
 * example, formatEventName on YEARLY2 fills in a fixed app name and gives purchase_totsie_yearly.
 */
package com.prineno.iab

enum class BillingPeriod(private val eventNameFormat: String, val durationMonths: Int) {

    MONTHLY("purchase_%s_monthly", 1),
    MONTHLY2("purchase_%s_monthly", 1),
    MONTHLY2020("purchase_%s_monthly", 1),
    QUARTERLY("purchase_%s_quarterly", 3),
    QUARTERLY2("purchase_%s_quarterly", 3),
    YEARLY("purchase_%s_yearly", 12),
    YEARLY2("purchase_%s_yearly", 12),
    YEARLY2020("purchase_%s_yearly", 12),
    LIFETIME("purchase_%s_lifetime", Int.MAX_VALUE);

    fun formatEventName(): String {
        val appName = "totsie"
        return eventNameFormat.format(appName)
    }
}
