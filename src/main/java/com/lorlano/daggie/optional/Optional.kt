package com.lorlano.daggie.optional

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * A value that may be absent, for streams and relays, which cannot carry null.
 */
sealed class Optional<out T : Any> {
    abstract val isPresent: Boolean
}

object None : Optional<Nothing>() {
    override val isPresent: Boolean = false
    override fun toString(): String = "None"
}

data class Some<out T : Any>(val value: T) : Optional<T>() {
    override val isPresent: Boolean = true
}

fun <T : Any> T?.toOptional(): Optional<T> = if (this == null) None else Some(this)

/**
 * The value, or null when absent.
 */
val <T : Any> Optional<T>.value: T?
    get() = (this as? Some)?.value

fun <T : Any> Observable<Optional<T>>.filterPresent(): Observable<T> = filter { it.isPresent }.map { it.value!! }

fun <T : Any> Flowable<Optional<T>>.filterPresent(): Flowable<T> = filter { it.isPresent }.map { it.value!! }

fun <T : Any> Maybe<Optional<T>>.filterPresent(): Maybe<T> = filter { it.isPresent }.map { it.value!! }

fun <T : Any> Single<Optional<T>>.filterPresent(): Maybe<T> = filter { it.isPresent }.map { it.value!! }

fun <T : Any> Observable<Optional<T>>.filterAbsent(): Observable<Optional<T>> = filter { !it.isPresent }

fun <T : Any> Single<Optional<T>>.filterAbsent(): Maybe<Optional<T>> = filter { !it.isPresent }

/**
 * Maps a present value; a null result, like an absent value, gives None.
 */
fun <T : Any, R : Any> Observable<Optional<T>>.flatMapOptional(mapper: (T) -> R?): Observable<Optional<R>> =
    map { optional -> optional.value?.let(mapper).toOptional() }
