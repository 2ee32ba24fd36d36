/*
 * Passes every call to the wrapped preference except set. Setting None calls delete() instead of
 * writing the absent marker, so afterwards isSet() is false and get() falls back to the default
 * value.
 */
package com.lorlano.rxpreferences

import com.f2prateek.rx.preferences2.Preference
import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.Optional
import io.reactivex.Observable
import io.reactivex.functions.Consumer

internal class OptionalPreference<T : Any>(private val pref: Preference<Optional<T>>) : Preference<Optional<out T>> {

    override fun set(value: Optional<out T>) = if (value == None) delete() else pref.set(value)

    override fun asConsumer(): Consumer<in Optional<out T>> = pref.asConsumer()

    override fun asObservable(): Observable<Optional<T>> = pref.asObservable()

    override fun defaultValue(): Optional<T> = pref.defaultValue()

    override fun delete() = pref.delete()

    override fun get(): Optional<T> = pref.get()

    override fun isSet(): Boolean = pref.isSet()

    override fun key(): String = pref.key()

}
