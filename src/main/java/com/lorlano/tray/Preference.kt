package com.lorlano.tray

import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * A preference stored in Tray, shaped like rx-preferences' Preference.
 */
interface Preference<T> {

    /** Turns values into the strings that are stored, and back. */
    interface Converter<T> {
        fun deserialize(serialized: String): T

        fun serialize(value: T): String
    }

    fun key(): String

    fun defaultValue(): T

    /** The stored value, or the default when none is stored. */
    fun get(): T

    fun set(value: T)

    fun isSet(): Boolean

    fun delete()

    fun asObservable(): Observable<T>

    fun asConsumer(): Consumer<in T>
}
