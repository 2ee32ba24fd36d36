/*
 * Records every DataObserver call as a string and feeds lists through a subject into observable
 * data. After each emission it idles the main looper, then compares the recorded calls. The first
 * test checks one adapter over the diffed data. The second checks a header view concatenated with
 * that adapter, where each row nests a child adapter.
 */
package com.lorlano.poweradapters

import android.os.Looper
import android.view.View
import com.lorlano.poweradapters.data.rxjava2.DiffStrategy
import com.lorlano.poweradapters.data.rxjava2.observableData
import com.lorlano.poweradapters.data.toAdapter
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The change notifications that lists rely on: observable data's diffing, offset through concatenated and nested adapters. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val events = mutableListOf<String>()
    private val recorder = object : DataObserver {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted $positionStart $itemCount" }
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { events += "changed $positionStart $itemCount" }
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "removed $positionStart $itemCount" }
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { events += "moved $fromPosition $toPosition" }
        override fun onChanged() { events += "changed all" }
    }

    /** An item [id] with [value]; [children] for nesting. */
    private data class Item(val id: String, val value: Int = 0, val children: List<String> = emptyList())

    private val contents = PublishSubject.create<List<Item>>()
    /**
     * Rows match by id and count as changed when any field differs, so Item("b") and Item("b", 1)
     * are one row with a change.
     */
    private val data = observableData({ contents }, DiffStrategy.FineGrained<Item>({ a, b -> a.id == b.id }, { a, b -> a == b }))
    private val itemBinder = binder<Item, View>(1) { _, _, _ -> }

    private fun emit(vararg items: Item) {
        contents.onNext(items.toList())
        // Runs the main looper's queued work, so whatever the emission posted reaches the observer
        // before the next line.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fineGrainedDiffTellsRemovalsThenInsertionsAndChangesAtNewPositions() {
        data.toAdapter(itemBinder).registerDataObserver(recorder)
        emit(Item("a"), Item("b"), Item("c"), Item("d"))
        emit(Item("b", 1), Item("x"), Item("c"), Item("d", 1))
        // The first insert is the initial load of four. Then a,b,c,d becomes b,x,c,d: a goes at 0,
        // x comes in at 1, and b at 0 and d at 3 report their new values at their new positions.
        assertEquals(listOf("inserted 0 4", "removed 0 1", "inserted 1 1", "changed 0 1", "changed 3 1"), events)
        assertEquals(listOf("b", "x", "c", "d"), data.map { it.id })
    }

    @Test
    fun concatenatedAndNestedAdaptersOffsetTheirNotifications() {
        val adapter = buildAdapter {
            addView(viewFactory(2) {})
            addAdapter(data.toAdapter(itemBinder).nest { data[it].children.toAdapter(binder<String, View>(3) { _, _, _ -> }) })
        }
        adapter.registerDataObserver(recorder)
        emit(Item("A", children = listOf("a1", "a2")), Item("B", children = listOf("b1")))
        // Drops the initial load's inserts, so only the second emission's diff is checked.
        events.clear()
        emit(Item("Z", children = listOf("z1")), Item("A", children = listOf("a1", "a2")), Item("B", children = listOf("b1", "b2")))
        // header, Z z1, A a1 a2, B b1 b2: Z's rows go in after the header; B's row changes, then its child rows
        assertEquals(listOf("inserted 1 2", "changed 6 1", "changed 7 1", "inserted 8 1"), events)
        assertEquals(9, adapter.itemCount)
        // Row 8 is b2, a child row, so it has the type the child binder was built with.
        assertEquals(3, adapter.getItemViewType(8))
    }
}
