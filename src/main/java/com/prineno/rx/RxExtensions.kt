/*
 * Keeps a second observable subscribed while a source has subscribers. The count of subscribers
 * lives in a subject that is changed only on the main looper. Also adds a four-way combineLatest.
 */
package com.prineno.rx

import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

fun <T> Observable<T>.withKeepAliveSubscriber(delay: Long, unit: TimeUnit) = withDependentObservable(this, delay, unit) { _ ->
}

fun <T, R> Observable<T>.withDependentObservable(
    observable: Observable<R>,
    delay: Long = 0,
    unit: TimeUnit = TimeUnit.SECONDS,
    action: (R) -> Unit = {
    }
): Observable<T> {
  val subject = BehaviorSubject.createDefault(0)
  val handler = Handler(Looper.getMainLooper())
  return doOnSubscribe {
    handler.post {
      subject.onNext(subject.value!! + 1)
      if (subject.value == 1) {
        observable
            .takeUntil(subject.filter { it <= 0 })
            .subscribe(
                action,
                {
                }
            )
      }
    }
  }.doFinally {
    // The decrement runs only after the delay, so a subscriber arriving meanwhile keeps the count
    // above zero. With a 5 s delay, the count goes 1→2→1 and the dependent subscription is never
    // restarted.
    handler.postDelayed({ subject.onNext(subject.value!! - 1) }, unit.toMillis(delay))
  }
}

fun <T1, T2, T3, T4> combineLatest(
    o1: Observable<out T1>,
    o2: Observable<out T2>,
    o3: Observable<out T3>,
    o4: Observable<out T4>
) = Observables.combineLatest(o1, o2, o3, o4, ::Quad)
