/*
 * Base fragment that takes its injector from the application component, optionally inflates a
 * layout and logs resume and pause. It also lets BaseFragmentActivity ask it to handle Back first.
 */
package com.prineno

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorlano.daggie.ApplicationComponent
import com.lorlano.daggie.DaggerFragment
import com.lorlano.daggie.Injector
import com.lorlano.daggie.applicationComponent
import com.tbruyelle.rxpermissions2.RxPermissions
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class BaseFragment(private val layoutResource: Int? = null) : DaggerFragment<Injector>() {
    private val log: Logger = LoggerFactory.getLogger(BaseFragment::class.java.name)
    /**
     * requireActivity throws when the fragment is detached, so this must first be accessed while
     * attached.
     */
    internal val rxPermissions: RxPermissions by lazy { RxPermissions(requireActivity()) }

    override fun getInjector(): ApplicationComponent {
        return applicationComponent!!
    }

    /**
     * This is null when the fragment is detached or the host is not a BaseActivity.
     */
    protected val baseActivity: BaseActivity? get() {
        return activity as? BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when no layout resource was given; the subclass then creates the view
        // itself.
        return layoutResource?.let { inflater.inflate(it, container, false) }
    }

    override fun onResume() {
        super.onResume()
        log.info("Fragment lifecycle: {} >>> onResume", javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        log.info("Fragment lifecycle: {} <<< onPause", javaClass.simpleName)
    }

    /**
     * @return True if the back press is handled, false if the back press should continue to propagate
     */
    open fun onBackPressed(): Boolean {
        // Returning false lets BaseFragmentActivity fall back to the activity's own Back handling.
        return false
    }
}
