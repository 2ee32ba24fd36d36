package com.prineno.release.devfun_generated

import kotlin.reflect.KClass

private inline fun <reified T : Any> kClass(): KClass<T> = T::class

@Suppress("UNCHECKED_CAST")
private val <T : Any> KClass<T>.privateObjectInstance: T
    get() {
        // Reads a Kotlin object's singleton by reflection, even when the object is private.
        val field = java.getDeclaredField("INSTANCE")
        field.isAccessible = true
        return field.get(null) as T
    }
