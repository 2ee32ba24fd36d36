/*
 * Builds an optional preference over tray storage. OptionalConverter writes the absent marker,
 * None is the default, and OptionalPreference deletes the key when None is set.
 */
package com.lorlano.tray

import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value

/**
 * Returns optional preference by the given [key].
 */
fun <T : Any> RxTrayPreferences.getOptional(key: String, converter: Preference.Converter<T>, absent: String = "__absent__"): Preference<Optional<T>> =
        OptionalPreference(getObject(key, None, OptionalConverter(converter, absent)))

/**
 * Nullable view of the value, read through get().value and written by wrapping with toOptional.
 */
var <T : Any> Preference<Optional<T>>.value: T?
    get() = get().value
    set(value) = set(value.toOptional())
