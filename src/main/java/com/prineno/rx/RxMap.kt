/*
 * A mutable map that publishes an immutable snapshot of its contents after each mutating call.
 * Writes go to backingMap first, then a copy is pushed through a BehaviorSubject. A new subscriber
 * to asObservable therefore gets the latest snapshot at once, which is an empty map before any
 * write.
 */
package com.prineno.rx

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class RxMap<K : Any, V> : MutableMap<K, V> {

    private val backingMap = HashMap<K, V>()
    private val mapSubject = BehaviorSubject.createDefault(backingMap.toMap())

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = backingMap.entries
    override val keys: MutableSet<K>
        get() = backingMap.keys
    override val size: Int
        get() = backingMap.size
    /**
     * Returns a fresh list, so editing it leaves the map unchanged.
     */
    override val values: MutableCollection<V>
        get() = backingMap.values.toMutableList()

    override fun containsKey(key: K): Boolean {
        return backingMap.containsKey(key)
    }

    override fun containsValue(value: V): Boolean {
        return backingMap.containsValue(value)
    }

    override fun get(key: K): V? {
        return backingMap[key]
    }

    override fun isEmpty(): Boolean {
        return backingMap.isEmpty()
    }

    override fun clear() {
        backingMap.clear()
        mapSubject.onNext(backingMap.toMap())
    }

    override fun put(key: K, value: V): V? {
        val v = backingMap.put(key, value)
        // Sends a copy so that later writes cannot alter snapshots already delivered. It emits
        // even when nothing changed: put(k, sameValue) still notifies.
        mapSubject.onNext(backingMap.toMap())
        return v
    }

    override fun putAll(from: Map<out K, V>) {
        backingMap.putAll(from)
        mapSubject.onNext(backingMap.toMap())
    }

    override fun remove(key: K): V? {
        val v = backingMap.remove(key)
        // Removing an absent key still emits an identical snapshot.
        mapSubject.onNext(backingMap.toMap())
        return v
    }

    /**
     * hide() keeps callers from casting back to the subject and pushing their own values.
     */
    fun asObservable(): Observable<Map<K, V>> = mapSubject.hide()
}

fun <K : Any, V> rxMapOf(): RxMap<K, V> = RxMap()
