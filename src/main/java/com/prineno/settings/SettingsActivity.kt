/*
 * Activity that hosts the settings UI by placing a SettingsStackFragment into its fragment
 * container.
 */
package com.prineno.settings

import android.os.Bundle
import com.lorlano.daggie.Injector
import com.prineno.BaseFragmentActivity
import com.prineno.MainFlow
import com.prineno.R

@MainFlow
class SettingsActivity : BaseFragmentActivity() {
    override fun inject(injector: Injector) = injector.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, and adding again would create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment, SettingsStackFragment())
                .commit()
        }
    }
}
