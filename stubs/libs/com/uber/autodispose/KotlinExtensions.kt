// Stand-in for autodispose-ktx 1.4.0, which no registry here serves: only the members this app calls.
package com.uber.autodispose

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

fun <T> Observable<T>.autoDisposable(provider: ScopeProvider): ObservableSubscribeProxy<T> =
    `as`(AutoDispose.autoDisposable(provider))

fun <T> Flowable<T>.autoDisposable(provider: ScopeProvider): FlowableSubscribeProxy<T> =
    `as`(AutoDispose.autoDisposable(provider))

fun <T> Single<T>.autoDisposable(provider: ScopeProvider): SingleSubscribeProxy<T> =
    `as`(AutoDispose.autoDisposable(provider))

fun <T> Maybe<T>.autoDisposable(provider: ScopeProvider): MaybeSubscribeProxy<T> =
    `as`(AutoDispose.autoDisposable(provider))

fun Completable.autoDisposable(provider: ScopeProvider): CompletableSubscribeProxy =
    `as`(AutoDispose.autoDisposable<Any>(provider))
