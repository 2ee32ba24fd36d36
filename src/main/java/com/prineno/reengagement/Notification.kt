package com.prineno.reengagement

/**
 * copyId picks the strings and alarm request code; the delay is counted in timeUnit.
 */
internal data class Notification(
    val copyId: Int,
    val timeDelay: Int,
    val timeUnit: TimeUnit,
)
