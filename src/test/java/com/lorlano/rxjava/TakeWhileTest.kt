/*
 * Checks the gated takeWhile. While the gate holds false, the source loses its subscriber. On true
 * it is subscribed again, and the stream does not complete.
 */
package com.lorlano.rxjava

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TakeWhileTest {

    /** Foreground-gated work (billing connection, preloading, slideshows) stops in the background and resumes after. */
    @Test
    fun followsTheGateAndResumes() {
        val source = PublishSubject.create<Int>()
        val gate = BehaviorSubject.createDefault(true)
        val observer = source.takeWhile(gate).test()

        source.onNext(1)
        gate.onNext(false)
        assertFalse(source.hasObservers())
        // Nobody is subscribed at this point, so 2 never reaches the observer.
        source.onNext(2)
        gate.onNext(true)
        source.onNext(3)

        observer.assertValues(1, 3).assertNotComplete()
        assertTrue(source.hasObservers())
    }
}
