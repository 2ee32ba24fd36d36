/*
 * Hosts the login screen by inflating a fragment container and adding a login fragment of the
 * chosen type.
 */
package com.prineno.user

import android.os.Bundle

import com.lorlano.daggie.Injector
import com.prineno.BaseFragmentActivity
import com.prineno.LoginFlow
import com.prineno.R

@LoginFlow
open class LoginActivity : BaseFragmentActivity() {

    /**
     * Subclasses override this to change which mode the fragment gets.
     */
    open val type = Type.LOGIN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // After recreation, the fragment manager restores the existing fragment, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment, loginFragment(type)).commit()

        }
    }

    override fun inject(injector: Injector) = injector.inject(this)
}
