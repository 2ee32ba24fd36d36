/*
 * A named collage layout built from a root TableElement, parcelable for bundles.
 */
package com.prineno.collage

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Collage(
        val name: String,
        val rootElement: TableElement
) : Parcelable
