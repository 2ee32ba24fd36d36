/*
 * Builds a CreationFragment whose arguments carry the given Creation under the creation key.
 */
package com.prineno.creations

import androidx.core.os.bundleOf

private const val ARG_CREATION = "creation"

fun creationFragment(creation: Creation): CreationFragment {
  return CreationFragment().apply {
    arguments = bundleOf(
        ARG_CREATION to creation
    )
  }
}
