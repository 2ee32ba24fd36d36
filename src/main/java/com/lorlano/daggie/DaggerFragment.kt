package com.lorlano.daggie

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Injected in onAttach, before onCreate and any view.
 */
abstract class DaggerFragment<I> : Fragment() {
    abstract fun getInjector(): I

    abstract fun inject(injector: I)

    override fun onAttach(context: Context) {
        inject(getInjector())
        super.onAttach(context)
    }
}
