package com.prineno.kotlin

import androidx.fragment.app.Fragment

/**
 * Returns the default `FragmentManager` tag associated with the [Fragment], ie.,
 * [Class.getSimpleName].
 */
inline val Fragment.defaultTag get() = javaClass.simpleName
