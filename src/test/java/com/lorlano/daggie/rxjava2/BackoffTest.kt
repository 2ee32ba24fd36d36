/*
 * Drives the backoff retry helper on a virtual clock, for an Observable and a Completable. The
 * deferred source counts its subscriptions and retryWhen hands each error stream to backoff. The
 * test scheduler is then moved to just short of each due retry and onto it.
 */
package com.lorlano.daggie.rxjava2

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.io.IOException
import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS

class BackoffTest {
    private val scheduler = TestScheduler()
    private val error = IOException()
    private var subscriptions = 0

    /**
     * Timed operators that default to the computation scheduler run on this scheduler's clock
     * instead, so their waits pass only through advanceTimeBy.
     */
    @Before fun setUp() = RxJavaPlugins.setComputationSchedulerHandler { scheduler }

    @After fun tearDown() = RxJavaPlugins.reset()

    @Test fun retriesMaxRetriesTimesWithDelaysCappedAtMaxThenPassesTheError() {
        val observer = Observable.defer { subscriptions++; Observable.error<Int>(error) }
            .retryWhen { it.backoff(BackoffStrategy.Exponential(maxRetries = 3, max = 3, maxUnit = SECONDS)) }
            .test()
        // Waits of 1 s, 2 s, then 3 s: 4 s capped at 3.
        scheduler.advanceTimeBy(999, MILLISECONDS)
        assertEquals(1, subscriptions)
        scheduler.advanceTimeBy(1, MILLISECONDS)
        assertEquals(2, subscriptions)
        scheduler.advanceTimeBy(2, SECONDS)
        assertEquals(3, subscriptions)
        scheduler.advanceTimeBy(2999, MILLISECONDS)
        observer.assertNotTerminated()
        scheduler.advanceTimeBy(1, MILLISECONDS)
        assertEquals(4, subscriptions)
        observer.assertError(error)
        scheduler.advanceTimeBy(1, HOURS)
        assertEquals(4, subscriptions)
    }

    @Test fun flowableBackoffRetriesTooForCompletable() {
        val observer = Completable.defer { subscriptions++; Completable.error(error) }
            .retryWhen { it.backoff(BackoffStrategy.Exponential(maxRetries = 2)) }
            .test()
        // Waits of 1 s and 2 s make 3 s. At that point the third subscription fails, no retry is
        // left, and the error passes on.
        scheduler.advanceTimeBy(3, SECONDS)
        assertEquals(3, subscriptions)
        observer.assertError(error)
    }
}
