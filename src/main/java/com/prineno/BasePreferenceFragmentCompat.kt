/*
 * Base class for preference screens: a subclass passes an XML resource id, which is loaded as the
 * screen's preferences when the framework asks for them. Each preference list gets vertical
 * divider lines. Injection goes through the application component, which must already be set when
 * the injector is read, or the `!!` throws.
 */
package com.prineno

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.preference.Preference
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.lorlano.daggie.ApplicationComponent
import com.lorlano.daggie.DaggerPreferenceFragmentCompat
import com.lorlano.daggie.Injector
import com.lorlano.daggie.applicationComponent

abstract class BasePreferenceFragmentCompat(
  private val layoutResource: Int
) : DaggerPreferenceFragmentCompat<Injector>() {

  override val injector: ApplicationComponent get() = applicationComponent!!

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    addPreferencesFromResource(layoutResource)
  }

  override fun onCreateRecyclerView(
    inflater: LayoutInflater,
    parent: ViewGroup,
    savedInstanceState: Bundle?
  ): RecyclerView {
    val view = super.onCreateRecyclerView(inflater, parent, savedInstanceState)
    view.addItemDecoration(DividerItemDecoration(activity as Context, DividerItemDecoration.VERTICAL))
    return view
  }

  @Suppress("UNUSED")
  protected inline fun <reified T : Preference> preference(@StringRes prefKeyStringResource: Int, apply: T.() -> Unit = {}): T {
    // Turns the string resource into a key, looks up the preference, casts it to T and runs the
    // block on it. A missing key or a wrong type makes the cast throw.
    return (findPreference<Preference>(getString(prefKeyStringResource)) as T).apply(apply)
  }
}
