/*
 * An activity that hosts the collage selection fragment in a single container.
 */
package com.prineno.collage

import android.os.Bundle
import androidx.fragment.app.commit
import com.lorlano.daggie.Injector
import com.prineno.BaseActivity
import com.prineno.MainFlow
import com.prineno.R

@MainFlow
class CollagesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing fragment, and adding again would put a duplicate on top.
        if (savedInstanceState == null) {
            supportFragmentManager.commit { add(R.id.fragment, collageSelectFragment()) }
        }
    }

    override fun inject(injector: Injector) = injector.inject(this)
}
