/*
 * Subclasses supply only onChanged; the positions, counts and payloads of ranged notifications are
 * dropped, so observers learn only that something changed.
 */
package com.lorlano.poweradapters

/** Funnels every notification into [onChanged]. */
abstract class SimpleDataObserver : DataObserver {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = onChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChanged()
}
