package com.prineno.rx

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import io.reactivex.Observable

/**
 * Emits the current [Fragment] in this [FragmentManager] container view, and again on every back stack change.
 *
 * An empty [Optional] is emitted if there is no current fragment.
 */
fun FragmentManager.activeFragment(@IdRes containerId: Int): Observable<Optional<Fragment>> =
    Observable.create { emitter ->
      val listener = FragmentManager.OnBackStackChangedListener {
        emitter.onNext(currentFragment(containerId).toOptional())
      }
      // Registers the listener before emitting the initial state, so no change between them is
      // missed.
      addOnBackStackChangedListener(listener)
      emitter.onNext(currentFragment(containerId).toOptional()) // Initial state.
      // Removes the listener on disposal so the FragmentManager doesn't keep the emitter.
      emitter.setCancellable { removeOnBackStackChangedListener(listener) }
    }

private fun FragmentManager.currentFragment(@IdRes containerId: Int): Fragment? {
  val fragment = findFragmentById(containerId)
  // Returns the container's fragment only while it is in `fragments`. Otherwise it returns null.
  return if (fragment in fragments) fragment else null
}
