/*
 * Adapts a Moshi JsonAdapter into a preference converter that writes with toJson and reads with
 * fromJson; a null result from fromJson throws AssertionError instead of being returned.
 */
package com.lorlano.rxpreferences

import com.f2prateek.rx.preferences2.Preference
import com.squareup.moshi.JsonAdapter

fun <T : Any> JsonAdapter<T>.toConverter(): Preference.Converter<T> = object : Preference.Converter<T> {
    override fun deserialize(serialized: String): T = this@toConverter.fromJson(serialized)
            ?: throw AssertionError("Deserialized null object from JSON. Data may have been tampered with.")

    override fun serialize(value: T): String = this@toConverter.toJson(value)
}
