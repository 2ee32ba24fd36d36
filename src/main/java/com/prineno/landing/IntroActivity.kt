/*
 * Hosts the intro screen: it inflates a single fragment container, adds the intro fragment on
 * first creation, and then asks for notification permission when needed.
 */
package com.prineno.landing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorlano.daggie.Injector
import com.prineno.BaseFragmentActivity
import com.prineno.LoginFlow
import com.prineno.R

@LoginFlow
class IntroActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment, introFragment()).commit()
        }
        requestNotificationPermissionIfNeeded()
    }

    override fun inject(injector: Injector) = injector.inject(this)
}

fun introActivityIntent(context: Context) = Intent(context, IntroActivity::class.java)
