/*
 * Exposes one key of a TrayPreferences store as a typed preference, delegating stored reads and
 * writes to an Adapter and falling back to defaultValue while the key is absent. The observable
 * narrows a key-change stream shared with other preferences down to this key, and re-reads the
 * value for each emission.
 */
package com.lorlano.tray

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import net.grandcentrix.tray.TrayPreferences

class RealPreference<T>(
    private val preferences: TrayPreferences,
    private val key: String,
    private val defaultValue: T,
    private val adapter: Adapter<T>,
    keyChanges: Observable<String>
) : Preference<T> {


    /**
     * The prepended placeholder is never read; it only makes get() run once on subscribe, so each
     * subscriber receives the current value first, then a fresh value after every change to this
     * key.
     */
    private val values: Observable<T> = keyChanges
        .filter { key == it }
        .startWith("<init>") // trick to prepend initial value on subscribe
        .map { get() }


    interface Adapter<T> {
        fun get(key: String, preferences: TrayPreferences): T
        fun set(key: String, value: T, preferences: TrayPreferences): Boolean
    }


    override fun key() = key

    override fun defaultValue(): T = defaultValue

    /**
     * Checks contains before calling the adapter, so the adapter only decodes values that exist; a
     * key never written yields defaultValue.
     */
    @Synchronized
    override fun get(): T =
        if (!preferences.contains(key)) {
            defaultValue
        } else {
            adapter.get(key, preferences)
        }

    override fun set(value: T) {
        adapter.set(key, value, preferences)
    }

    override fun isSet() = preferences.contains(key)

    @Synchronized
    override fun delete() {
        preferences.remove(key)
    }


    override fun asObservable() = values

    /**
     * Each value the returned Consumer accepts is written through set().
     */
    override fun asConsumer(): Consumer<in T> = Consumer { set(it) }

}
