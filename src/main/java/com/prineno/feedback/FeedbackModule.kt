/*
 * Adds to Dagger's set of Application functions one that subscribes to
 * feedbackController.lottery() and ignores what it emits.
 */
package com.prineno.feedback

import android.app.Application
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

@Module
class FeedbackModule {

    @Provides
    @IntoSet
    internal fun lotteryInitializer(feedbackController: FeedbackController): (Application) -> Unit {
        return { feedbackController.lottery().subscribe() }
    }
}
