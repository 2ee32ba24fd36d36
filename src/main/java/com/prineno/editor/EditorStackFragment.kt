/*
 * Forwards overlays, cutouts and backdrops to the EditorFragment on top of its navigation stack,
 * whose fragments EditorFragmentFactory builds.
 */
package com.prineno.editor

import com.lorlano.daggie.Injector
import com.prineno.R
import com.prineno.StackFragment
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Cutout
import com.prineno.api.models.Overlay

/**
 * Hosts [EditorFragment] in a navigation stack.
 */
class EditorStackFragment : StackFragment(R.layout.fragment_stickers, R.id.fragmentLayout, EditorFragmentFactory) {
    override fun inject(injector: Injector) = injector.inject(this)

    /**
     * When the top fragment isn't an editor, the call does nothing and returns null.
     */
    internal fun addOverlay(overlay: Overlay) = (navigationStack.currentFragment as? EditorFragment)?.addOverlay(overlay)
    internal fun addCutout(cutout: Cutout) = (navigationStack.currentFragment as? EditorFragment)?.addCutout(cutout)
    internal fun setBackdrop(backdrop: Backdrop) = (navigationStack.currentFragment as? EditorFragment)?.setBackdrop(backdrop)
}
