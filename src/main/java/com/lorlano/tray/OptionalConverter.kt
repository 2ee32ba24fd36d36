/*
 * Encodes an optional as one string. Present values go through the wrapped converter, and missing
 * ones become the absent marker.
 */
package com.lorlano.tray

import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value

/**
 * Converts optional values with [converter], storing [absent] when no value is present.
 */
internal class OptionalConverter<T : Any>(private val converter: Preference.Converter<T>, private val absent: String) : Preference.Converter<Optional<out T>> {

    override fun serialize(value: Optional<out T>): String = value.value?.let {
        converter.serialize(it)
    } ?: absent

    /**
     * A stored string equal to absent decodes to None. A real value whose serialized form equals
     * that marker therefore also reads back as None.
     */
    override fun deserialize(serialized: String): Optional<T> = if (serialized != absent) {
        converter.deserialize(serialized).toOptional()
    } else {
        None
    }

}
