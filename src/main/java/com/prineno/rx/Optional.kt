/*
 * Models a value that may be absent, with None for absence and Some wrapping a non-null value; map
 * and flatMap apply a transform only to Some and return None otherwise.
 */
package com.prineno.rx

sealed class Optional<out T : Any> {

    object None : Optional<Nothing>() {
        override val isPresent: Boolean = false
        override fun toString(): String = "None"
    }

    data class Some<out T : Any>(val value: T) : Optional<T>() {
        override val isPresent: Boolean = true
    }

    inline fun <R : Any> map(transform: (T) -> R): Optional<R> =
        if (this is Some) Some(transform(this.value)) else None

    inline fun <R : Any> flatMap(transform: (T) -> Optional<R>): Optional<R> =
        if (this is Some) transform(this.value) else None

    abstract val isPresent: Boolean
}
