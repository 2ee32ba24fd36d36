/*
 * Shows a row of aspect-ratio selectors above a grid of collage layout previews. Tapping a
 * selector pushes its ratio into a BehaviorRelay. From onStart, a subscriber to that relay rebinds
 * the whole grid and moves the selection highlight. Each binding reads the relay's current value,
 * so every preview and its click share the chosen aspect. Clicking a preview opens the editor with
 * that layout and aspect.
 */
package com.prineno.collage

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.Injector
import com.lorlano.poweradapters.binder
import com.lorlano.poweradapters.binding.ListBindingAdapter
import com.lorlano.poweradapters.recyclerview.toDebugRecyclerAdapter
import com.prineno.BuildConfig
import com.prineno.R
import com.prineno.SpringFragment
import com.prineno.editor.editorActivityIntent
import com.prineno.widget.AspectRatio
import com.prineno.widget.AspectRatioView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * Displays available layout options for the selected aspect ratio.
 */
class CollageSelectFragment : SpringFragment(R.layout.fragment_collage_select) {

    /**
     * The lambda runs only when an item is bound, after construction, so it can use
     * selectedAspectRatio even though that property is declared below. The aspect is captured at
     * bind time, and each change triggers a full rebind that refreshes the captured aspect.
     */
    private val layoutBinder =
        binder<Collage, CollageLayoutView>(R.layout.collage_layout_item) { _, item, _ ->
            val aspect = selectedAspectRatio.value
            this.layoutRects = item.rootElement.rects
            this.aspectRatio = aspect
            this.setOnClickListener { onCollageLayoutClicked(aspect, item) }
        }

    /**
     * Starts at 1:1, so the first bind and the first subscription already have a value.
     */
    private val selectedAspectRatio = BehaviorRelay.createDefault(aspect1x1)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize Toolbar.
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.tab_collages)
            inflateMenu(R.menu.settings)
        }

        // Populate aspect selector.
        for (aspect in ASPECTS) {
            val aspectRatioView = AspectRatioView(requireContext()).apply {
                aspectRatio = aspect
            }
            // Weight 1 on every selector splits the row evenly among all ASPECTS.
            val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                gravity = Gravity.CENTER
                weight = 1f
            }
            aspectRatioView.aspectRatio = aspect
            aspectRatioView.componentsOnly = true
            aspectRatioView.setOnClickListener { selectedAspectRatio.accept(aspect) }

            requireView().findViewById<LinearLayout>(R.id.aspectLinearLayout) //
                    .addView(aspectRatioView, layoutParams)
        }

        // Initialize RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.layoutRecyclerView).apply {
            layoutManager =
                GridLayoutManager(requireContext(), resources.getInteger(R.integer.collage_layout_grid_column_count))
            adapter = ListBindingAdapter(layoutBinder, COLLAGE_LAYOUTS).toDebugRecyclerAdapter()
        }
    }

    override fun onStart() {
        super.onStart()
        // AutoDispose ends this subscription at the lifecycle event matching onStart, which is
        // onStop. Because BehaviorRelay replays its latest value, every start re-renders at once
        // with the current aspect.
        selectedAspectRatio.`as`(AutoDispose.autoDisposable<AspectRatio>(AndroidLifecycleScopeProvider.from(this))) //
                .subscribe { aspect ->
                    // Re-render all [CollageLayoutView]s for the selected [aspect].
                    requireView().findViewById<RecyclerView>(R.id.layoutRecyclerView).adapter?.notifyDataSetChanged()
                    // Only the selector whose ratio equals the chosen one (compared with ==) is
                    // marked selected. All the others are cleared.
                    requireView().findViewById<LinearLayout>(R.id.aspectLinearLayout).children //
                            .filterIsInstance<AspectRatioView>() //
                            .forEach { it.isSelected = aspect == it.aspectRatio }
                }
    }

    private fun onCollageLayoutClicked(aspectRatio: AspectRatio, collageLayout: Collage) {
        // In the "babypics" flavor this activity is finished before the editor starts, so it is
        // not kept behind the editor.
        if (BuildConfig.FLAVOR == "babypics") requireActivity().finish()
        startActivity(editorActivityIntent(requireContext(), collageLayout = collageLayout, collageAspect = aspectRatio))
    }

    override fun inject(injector: Injector) = injector.inject(this)
}
