package com.lorlano.rxjava

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Mirrors this observable while [gate] last emitted true: a false unsubscribes from it, a later
 * true subscribes again. Not Rx's predicate takeWhile, which ends the stream for good.
 */
fun <T> Observable<T>.takeWhile(gate: Observable<Boolean>): Observable<T> =
    gate.distinctUntilChanged().switchMap { open -> if (open) this else Observable.empty() }

fun Observable<Boolean>.filterTrue(): Observable<Boolean> = filter { it }

fun Observable<Boolean>.filterFalse(): Observable<Boolean> = filter { !it }

fun Maybe<Boolean>.filterFalse(): Maybe<Boolean> = filter { !it }

fun <T : Collection<*>> Observable<T>.filterNotEmpty(): Observable<T> = filter { it.isNotEmpty() }

/**
 * Drops an item whose key equals the key of the item before it.
 */
fun <T, K> Observable<T>.distinctUntilChangedBy(key: (T) -> K): Observable<T> = distinctUntilChanged(Function { key(it) })

/**
 * Ends the stream normally instead of with an error.
 */
fun <T> Observable<T>.onErrorComplete(): Observable<T> = onErrorResumeNext(Observable.empty())

fun <T> Observable<T>.onErrorResume(next: (Throwable) -> ObservableSource<out T>): Observable<T> =
    onErrorResumeNext(Function { next(it) })
