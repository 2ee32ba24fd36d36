/*
 * Dagger qualifier that marks the analytics RxSharedPreferences binding and where it is injected.
 */
package com.prineno.analytics

import javax.inject.Qualifier

@Retention(AnnotationRetention.RUNTIME)
@Qualifier
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
annotation class AnalyticsPrefs
