// Stand-in for autodispose-android-archcomponents-ktx 1.4.0, which no registry here serves: only the members
// this app calls.
package com.uber.autodispose.android.lifecycle

import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.autoDisposable
import io.reactivex.Completable
import io.reactivex.Observable

/** Disposes on the lifecycle event that matches the one at subscription (onStart → onStop, …). */
fun <T> Observable<T>.autoDisposable(owner: LifecycleOwner): ObservableSubscribeProxy<T> =
    autoDisposable(AndroidLifecycleScopeProvider.from(owner))

fun Completable.autoDisposable(owner: LifecycleOwner): CompletableSubscribeProxy =
    autoDisposable(AndroidLifecycleScopeProvider.from(owner))
