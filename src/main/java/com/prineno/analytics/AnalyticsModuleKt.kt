/*
 * Compile-time flag; when true, crashlytics() turns Crashlytics collection off.
 */
@file:JvmName("AnalyticsModuleKt")

package com.prineno.analytics

const val CRASHLYTICS_DISABLED = false
