/*
 * Supplies the fixed list of subscription SKUs to the dependency graph, pairing each product
 * identifier string with the billing period it is sold under.
 */
package com.prineno.billing

import com.prineno.iab.BillingPeriod
import com.prineno.iab.Sku

import dagger.Module
import dagger.Provides

@Module
class BillingModule {
    @Provides
    internal fun skus(): List<Sku> {
        // The list is fixed at compile time, so a new product needs both an entry here and a
        // matching BillingPeriod value.
        return listOf(
            Sku("totsie_monthly", BillingPeriod.MONTHLY),
            Sku("totsie_monthly2019", BillingPeriod.MONTHLY2),
            Sku("totsie_monthly2020", BillingPeriod.MONTHLY2020),
            Sku("totsie_quarterly", BillingPeriod.QUARTERLY),
            Sku("totsie_quarterly2", BillingPeriod.QUARTERLY2),
            Sku("totsie_yearly", BillingPeriod.YEARLY),
            Sku("totsie_yearly2", BillingPeriod.YEARLY2),
            Sku("totsie_yearly2020", BillingPeriod.YEARLY2020)
        )
    }
}
