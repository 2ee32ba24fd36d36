/*
 * Turns a Lifecycle into an Observable of its states and derives a started/not-started boolean
 * stream from it. On each subscription, stateChanges registers an observer that emits currentState
 * on every lifecycle event, and it removes that observer when the subscription is disposed.
 * started maps each emitted state to whether it lies between STARTED and RESUMED.
 */
package com.prineno.rx

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.Lifecycle.Event.ON_ANY
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.Lifecycle.State.RESUMED
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable

fun Lifecycle.stateChanges(): Observable<State> {
    return Observable.create { emitter ->
        // Main thread comparison is evaluated but not enforced
        Looper.myLooper() == Looper.getMainLooper()
        val observer = object : LifecycleObserver {
            @OnLifecycleEvent(ON_ANY)
            fun onStateChange(owner: LifecycleOwner, event: Event) {
                emitter.onNext(currentState)
            }
        }
        addObserver(observer)
        // Ties the observer's lifetime to the subscription, so disposing stops further emissions
        // and releases the observer.
        emitter.setCancellable { removeObserver(observer) }
    }
}

fun LifecycleOwner.started(): Observable<Boolean> {
    // Enum ranges follow declaration order, so CREATED maps to false while STARTED and RESUMED map
    // to true.
    return inRange(Lifecycle.State.STARTED..RESUMED)
}

private fun LifecycleOwner.inRange(range: ClosedRange<State>): Observable<Boolean> {
    return lifecycle.stateChanges().map { it in range }
}
