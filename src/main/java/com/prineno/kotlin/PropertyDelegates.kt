/*
 * Creates a delegate that calls onChange only when the new value differs from the old one by
 * equals.
 */
package com.prineno.kotlin

import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T> observableIfChanged(initialValue: T, onChange: (oldValue: T, newValue: T) -> Unit): ReadWriteProperty<Any?, T> =
	object : ObservableProperty<T>(initialValue) {
		override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
			if (oldValue != newValue) {
				onChange(oldValue, newValue)
			}
		}
	}
