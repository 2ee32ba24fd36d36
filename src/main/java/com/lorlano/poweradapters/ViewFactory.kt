package com.lorlano.poweradapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Creates a view. As an adapter item, the factory itself is the view type. */
interface ViewFactory {
    fun create(parent: ViewGroup): View
}

/** A factory that inflates [layoutResource] and runs [init] on each new view. */
fun viewFactory(@LayoutRes layoutResource: Int, init: View.() -> Unit): ViewFactory = object : ViewFactory {
    override fun create(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layoutResource, parent, false).apply(init)
}

/** One item: the view [viewFactory] creates. */
internal class ViewAdapter(private val viewFactory: ViewFactory) : PowerAdapter() {
    override val itemCount get() = 1

    override fun getItemViewType(position: Int): Any = viewFactory

    override fun newView(parent: ViewGroup, viewType: Any) = viewFactory.create(parent)

    override fun bindView(container: Container, position: Int, view: View, holder: Holder) {}
}
