package com.lorlano.poweradapters.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.lorlano.poweradapters.Container
import com.lorlano.poweradapters.Holder

/** Creates the views of items of type [T] and shows items in them. */
abstract class Binder<T, V : View> {
    /** Items of equal view types share views. */
    abstract val viewType: Any

    abstract fun newView(parent: ViewGroup): View

    abstract fun bindView(container: Container, item: T, v: V, holder: Holder)

    @Suppress("UNCHECKED_CAST")
    internal fun bind(container: Container, item: T, view: View, holder: Holder) = bindView(container, item, view as V, holder)

    companion object {
        /** A binder that inflates [layoutResource], which is also its view type, and binds with [bind]. */
        @JvmStatic
        fun <T, V : View> create(@LayoutRes layoutResource: Int, bind: (Container, T, V, Holder) -> Unit): Binder<T, V> =
            object : Binder<T, V>() {
                override val viewType: Any = layoutResource

                override fun newView(parent: ViewGroup): View =
                    LayoutInflater.from(parent.context).inflate(layoutResource, parent, false)

                override fun bindView(container: Container, item: T, v: V, holder: Holder) = bind(container, item, v, holder)
            }
    }
}
