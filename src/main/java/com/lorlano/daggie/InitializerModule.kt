package com.lorlano.daggie

import android.app.Application
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.multibindings.ElementsIntoSet

/**
 * Gathers what the app runs at start: modules add (Application) -> Unit functions, plain or
 * [Ordered], and activity lifecycle callbacks, to these sets.
 */
@Module
@JvmSuppressWildcards
class InitializerModule {
    @Provides
    @ElementsIntoSet
    internal fun defaultActivityLifecycleCallbacks(): Set<Application.ActivityLifecycleCallbacks> = emptySet()

    @Provides
    @ElementsIntoSet
    internal fun defaultOrderedInitializers(): Set<Ordered<(Application) -> Unit>> = emptySet()

    @Provides
    @ElementsIntoSet
    internal fun defaultUnorderedInitializers(): Set<(Application) -> Unit> = emptySet()

    /**
     * Runs the ordered initializers by order, registers the callbacks, then runs the others.
     */
    @Provides
    internal fun initializer(
        unorderedInitializers: Lazy<Set<(Application) -> Unit>>,
        orderedInitializers: Lazy<Set<Ordered<(Application) -> Unit>>>,
        activityLifecycleCallbacks: Lazy<Set<Application.ActivityLifecycleCallbacks>>
    ): (Application) -> Unit = { application ->
        orderedInitializers.get().sortedValues().forEach { it(application) }
        activityLifecycleCallbacks.get().forEach { application.registerActivityLifecycleCallbacks(it) }
        unorderedInitializers.get().forEach { it(application) }
    }
}
