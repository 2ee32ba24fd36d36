/*
 * Hosts the feedback screen: the activity fills a single fragment container with a
 * FeedbackFragment, and feedbackActivityIntent builds the explicit intent that opens it.
 */
package com.prineno.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorlano.daggie.Injector
import com.prineno.BaseFragmentActivity
import com.prineno.LoginFlow
import com.prineno.MainFlow
import com.prineno.PurchaseFlow
import com.prineno.R

@MainFlow @LoginFlow @PurchaseFlow
class FeedbackActivity : BaseFragmentActivity() {

    override fun inject(injector: Injector) = injector.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment)

        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores the existing one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment, FeedbackFragment()).commit()
        }
    }
}

fun feedbackActivityIntent(context: Context) = Intent(context, FeedbackActivity::class.java)
