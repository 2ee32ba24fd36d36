/*
 * Hosts the free-trial screen by inflating a single fragment container and adding a TrialFragment
 * to it on first creation; inject hands this activity to the Injector so subscriptionManager can
 * be filled.
 */
package com.prineno.landing

import android.os.Bundle
import com.lorlano.daggie.Injector
import com.prineno.BaseFragmentActivity
import com.prineno.LoginFlow
import com.prineno.PurchaseFlow
import com.prineno.R
import com.prineno.subscriptions.SubscriptionManager
import javax.inject.Inject

@LoginFlow @PurchaseFlow
class TrialActivity : BaseFragmentActivity() {

    @Inject lateinit var subscriptionManager: SubscriptionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // Add free trial fragment.
        if (savedInstanceState == null) {
            // Skipped when restoring, because the fragment manager recreates the previously added
            // fragment, which avoids adding a duplicate.
            supportFragmentManager.beginTransaction().add(R.id.fragment, trialFragment()).commit()
        }
    }

    override fun inject(injector: Injector) {
        injector.inject(this)
    }
}
