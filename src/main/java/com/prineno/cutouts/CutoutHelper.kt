/*
 * Contract for cutout handling: hooks to save and restore state, creating a cutout from an Intent,
 * and choosing a Fragment for a Backdrop.
 */
package com.prineno.cutouts

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.prineno.api.models.Backdrop

interface CutoutHelper {

    fun onCreate(savedInstanceState: Bundle?)

    fun onSaveInstanceState(outState: Bundle)

    fun createNewCutout(data: Intent?)

    fun selectCutoutFragment(backdrop: Backdrop): Fragment?
}
