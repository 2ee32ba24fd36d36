/*
 * Hosts one fragment built from the Creation in the launching intent's "creation" extra, which is
 * added only on first creation of the activity.
 */
package com.prineno.creations

import android.os.Bundle
import com.lorlano.daggie.Injector
import com.prineno.BaseFragmentActivity
import com.prineno.MainFlow
import com.prineno.R

@MainFlow
class CreationActivity : BaseFragmentActivity() {
  /**
   * Read lazily on first use, which is after the intent has been set.
   */
  private val creation by lazy { intent.getParcelableExtra<Creation>("creation") }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_fragment)
    // On recreation the fragment manager restores the existing fragment, so adding again would
    // stack a duplicate.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .add(R.id.fragment, creationFragment(creation))
          .commit()
    }
  }

  override fun inject(injector: Injector) = injector.inject(this)
}
