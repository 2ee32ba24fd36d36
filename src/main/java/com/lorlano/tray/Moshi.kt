/*
 * Adapts a Moshi JsonAdapter into this package's preference converter; a null result from fromJson
 * throws AssertionError instead of being stored.
 */
package com.lorlano.tray

import com.squareup.moshi.JsonAdapter

fun <T : Any> JsonAdapter<T>.toConverter(): Preference.Converter<T> = object : Preference.Converter<T> {
    override fun deserialize(serialized: String): T = this@toConverter.fromJson(serialized)
            ?: throw AssertionError("Deserialized null object from JSON. Data may have been tampered with.")

    override fun serialize(value: T): String = this@toConverter.toJson(value)
}
