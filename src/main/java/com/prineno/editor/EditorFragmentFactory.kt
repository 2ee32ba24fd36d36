package com.prineno.editor

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Factory for creating [EditorFragment] instances using a set of arguments.
 */
internal object EditorFragmentFactory : Function1<Bundle?, Fragment> {
    /**
     * Throws on null args; the copy keeps later changes to the mapping out of the fragment.
     */
    override fun invoke(args: Bundle?): Fragment = EditorFragment().apply { arguments = Bundle(args!!) }
}
