/*
 * Top-level factories for the cutouts UI: a ViewFactory for a cutout list with click and view-all
 * callbacks, and a Fragment set up by app bar, editor and backdrop options.
 */
package com.prineno.cutouts

import androidx.fragment.app.Fragment
import com.lorlano.poweradapters.ViewFactory
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Cutout
import io.reactivex.Observable

fun createCutoutsViewFactory(cutouts: Observable<List<Cutout>>, onCutoutClick: (Cutout) -> Unit,
                             onViewAll: () -> Unit): ViewFactory? = null

fun cutoutsFragment(showAppBar: Boolean, openEditor: Boolean, backdrop: Backdrop? = null): Fragment = TODO()
