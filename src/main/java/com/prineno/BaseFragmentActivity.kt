/*
 * Activity hosting one fragment in the R.id.fragment container. It gives that fragment the first
 * chance to handle Back.
 */
package com.prineno

import androidx.fragment.app.Fragment

abstract class BaseFragmentActivity : BaseActivity() {
    protected val currentFragment get() = supportFragmentManager.findFragmentById(R.id.fragment)

    override fun onBackPressed() {
        val f = currentFragment
        // The activity's default Back runs unless the current fragment is a BaseFragment that
        // handled it.
        if (f !is BaseFragment || !f.onBackPressed()) super.onBackPressed()
    }

    private fun showFragment(fragment: Fragment) = supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment, fragment)
            .commit()
}
