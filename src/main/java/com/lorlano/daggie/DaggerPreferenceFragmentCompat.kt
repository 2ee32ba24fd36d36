package com.lorlano.daggie

import android.content.Context
import androidx.preference.PreferenceFragmentCompat

/**
 * Injected in onAttach, before the preferences are created.
 */
abstract class DaggerPreferenceFragmentCompat<I> : PreferenceFragmentCompat() {
    abstract val injector: I

    abstract fun inject(injector: I)

    override fun onAttach(context: Context) {
        inject(injector)
        super.onAttach(context)
    }
}
