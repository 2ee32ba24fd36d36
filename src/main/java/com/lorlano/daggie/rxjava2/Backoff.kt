package com.lorlano.daggie.rxjava2

import com.prineno.rx.exponentialBackoff
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * How retryWhen waits between attempts.
 */
sealed class BackoffStrategy {
    /**
     * Up to [maxRetries] retries, waiting 1 s, 2 s, 4 s, … but never longer than [max] [maxUnit].
     */
    class Exponential(
        val maxRetries: Int,
        val max: Long = Long.MAX_VALUE,
        val maxUnit: TimeUnit = TimeUnit.SECONDS
    ) : BackoffStrategy()
}

/**
 * For retryWhen: each error resubscribes after the strategy's delay; the error after the last retry
 * is passed on. The delays run on the computation scheduler.
 */
fun Observable<Throwable>.backoff(strategy: BackoffStrategy): Observable<*> = when (strategy) {
    is BackoffStrategy.Exponential -> exponentialBackoff(strategy.maxRetries, strategy.max, strategy.maxUnit)
}

fun Flowable<Throwable>.backoff(strategy: BackoffStrategy): Flowable<*> =
    toObservable().backoff(strategy).toFlowable(BackpressureStrategy.LATEST)
