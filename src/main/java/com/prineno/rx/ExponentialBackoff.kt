/*
 * Maps each incoming error, paired with its zero-based attempt index, either to an error that ends
 * the returned stream or to a timer whose single tick signals a retry after a delay that doubles
 * with each attempt.
 */
package com.prineno.rx

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.math.pow

private const val RETRY_DELAY_MILLIS = 1000L

fun <T : Throwable> Observable<T>.exponentialBackoff(
    maxAttempts: Int = Int.MAX_VALUE,
    maxDelay: Long = Long.MAX_VALUE,
    maxDelayUnit: TimeUnit = SECONDS,
    scheduler: Scheduler = Schedulers.computation(),
    passthroughFilter: (Throwable) -> Boolean = { false }
): Observable<Long> =
    // Capped so that the attempt count cannot overflow for the default maxAttempts
    zipWith(
        Observable.range(0, maxAttempts.coerceAtMost(Int.MAX_VALUE - 1) + 1),
        BiFunction { error: T, attempt: Int -> error to attempt }
    )
        .flatMap { (error, attempt) ->
            if (passthroughFilter(error) || attempt >= maxAttempts) {
                Observable.error<Long>(error)
            } else {
                // Doubles from one second: attempt 0 gives 1000 ms and attempt 3 gives 8000 ms,
                // with the exponent capped at 32 so the product fits in a Long.
                val delay = RETRY_DELAY_MILLIS * 2.0.pow(attempt.coerceAtMost(32)).toLong()
                // Waits the smaller of that delay and maxDelay in milliseconds; for example, a
                // maxDelay of 5 seconds turns 8000 ms into 5000 ms.
                Observable.timer(maxDelayUnit.toMillis(maxDelay).coerceAtMost(delay), MILLISECONDS, scheduler)
            }
        }
