package com.lorlano.daggie

import javax.inject.Qualifier

/**
 * Marks the stream that is true while an activity of the app is started.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Foreground
