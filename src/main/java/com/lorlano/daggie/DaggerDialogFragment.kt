package com.lorlano.daggie

import android.content.Context
import androidx.fragment.app.DialogFragment

/**
 * Injected in onAttach, before the dialog is created.
 */
abstract class DaggerDialogFragment<I> : DialogFragment() {
    abstract fun getInjector(): I

    abstract fun inject(injector: I)

    override fun onAttach(context: Context) {
        inject(getInjector())
        super.onAttach(context)
    }
}
