/*
 * Opens a named TrayPreferences store and hands out typed Preference objects for its keys, all
 * sharing one stream of changed key names. The stream registers a single change listener while it
 * has subscribers and removes it when none remain. Each getter builds a new RealPreference that
 * pairs the key and default with a matching adapter, and there is no caching, so two calls for one
 * key give two independent objects over the same stored value.
 */
package com.lorlano.tray

import android.content.Context
import io.reactivex.Observable
import net.grandcentrix.tray.TrayPreferences
import net.grandcentrix.tray.core.OnTrayPreferenceChangeListener
import org.joda.time.DateTime

/**
 * Passed to every store that create opens.
 */
private const val VERSION_CODE = 1

class RxTrayPreferences private constructor(private val preferences: TrayPreferences) {

    /**
     * share() lets all preferences from this instance use one listener, registered on the first
     * subscription and unregistered when the last one is disposed; a batch of changed items emits
     * one key name per item.
     */
    private val keyChanges = Observable
        .create<String> { emitter ->
            val listener = OnTrayPreferenceChangeListener { items -> for (item in items) emitter.onNext(item.key()) }
            // The cancel action holds the same listener instance that is registered, so disposal
            // removes exactly that listener.
            emitter.setCancellable { preferences.unregisterOnTrayPreferenceChangeListener(listener) }
            preferences.registerOnTrayPreferenceChangeListener(listener)
        }
        .share()


    companion object {
        // Each call opens a new store wrapper with its own key-change stream.
        fun create(context: Context, prefsName: String): RxTrayPreferences {
            return RxTrayPreferences(TrayPreferences(context, prefsName, VERSION_CODE))
        }
    }


    fun getBoolean(key: String, defaultValue: Boolean = false) : Preference<Boolean> =
        RealPreference(preferences, key, defaultValue, BooleanAdapter, keyChanges)

    fun getFloat(key: String, defaultValue: Float = 0f) : Preference<Float> =
        RealPreference(preferences, key, defaultValue, FloatAdapter, keyChanges)

    fun getInteger(key: String, defaultValue: Int = 0) : Preference<Int> =
        RealPreference(preferences, key, defaultValue, IntegerAdapter, keyChanges)

    fun getLong(key: String, defaultValue: Long = 0L) : Preference<Long> =
        RealPreference(preferences, key, defaultValue, LongAdapter, keyChanges)

    fun <T : Any> getObject(key: String, defaultValue: T, converter: Preference.Converter<T>) : Preference<T> =
        RealPreference(preferences, key, defaultValue, ConverterAdapter(converter), keyChanges)

    fun getString(key: String, defaultValue: String = "") : Preference<String> =
        RealPreference(preferences, key, defaultValue, StringAdapter, keyChanges)

    fun <T: Enum<T>> getEnum(enumClass: Class<T>, key: String, defaultValue: T) : Preference<T> =
        RealPreference(preferences, key, defaultValue, EnumAdapter(enumClass), keyChanges)

    /**
     * An omitted default is evaluated anew on every call, so it is the time at which this getter
     * was called.
     */
    fun getDateTime(key: String, defaultValue: DateTime = DateTime()) : Preference<DateTime> =
        RealPreference(preferences, key, defaultValue, DateTimeAdapter, keyChanges)

    fun keys() : List<String> {
        // A null result from the store becomes an empty list.
        return preferences.all?.map { it.key() } ?: emptyList()
    }

    fun clear() = preferences.clear()

}
