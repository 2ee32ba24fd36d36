/*
 * Exposes a preference as a Kotlin property delegate. Each property read calls get() and each
 * write calls set(). thisRef and property are ignored, so the delegate carries no per-owner state.
 */
package com.lorlano.rxpreferences

import com.f2prateek.rx.preferences2.Preference
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T : Any> Preference<T>.propertyDelegate() = object : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = set(value)
}

/**
 * Maps the nullable property onto Optional. Reads unwrap with .value, and writes wrap with
 * toOptional.
 */
fun <T : Any> Preference<Optional<T>>.optionalPropertyDelegate() = object : ReadWriteProperty<Any?, T?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = get().value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = set(value.toOptional())
}
