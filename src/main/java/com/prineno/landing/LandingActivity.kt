/*
 * Entry screen of the login flow that hosts the landing fragment, or goes straight to the intro
 * screen once a user mode has been chosen.
 */
package com.prineno.landing

import android.os.Bundle
import com.android.billingclient.api.SkuDetails
import com.lorlano.daggie.Injector
import com.prineno.BaseFragmentActivity
import com.prineno.LoginFlow
import com.prineno.R
import com.prineno.user.UserMode
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

@LoginFlow
internal class LandingActivity : BaseFragmentActivity() {

    override fun inject(injector: Injector) = injector.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme applies to the window being created.
        setTheme(R.style.LandingActivityTheme)
        super.onCreate(savedInstanceState)

        if (loginManager.userMode != UserMode.NONE) {
            startActivity(introActivityIntent(this))
            finish()
            return
        }

        setContentView(R.layout.activity_fragment)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (currentFragment == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment, landingFragment())
                .commit()
        }
        requestNotificationPermissionIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        // The emitted list is ignored; AutoDispose ends the subscription at the matching lifecycle
        // event, which is onPause for one started in onResume.
        billingManager.skuDetails()
            .`as`(AutoDispose.autoDisposable<List<SkuDetails>>(AndroidLifecycleScopeProvider.from(this)))
            .subscribe()
    }
}
