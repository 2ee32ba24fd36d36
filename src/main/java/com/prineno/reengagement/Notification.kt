package com.prineno.reengagement

import org.joda.time.DateTime

/**
 * copyId picks the strings and alarm request code; the delay is counted in timeUnit.
 */
internal data class Notification(
    val copyId: Int,
    val timeDelay: Int,
    val timeUnit: TimeUnit,
)

/**
 * [time] moved on by [n]'s delay, in its unit; a month keeps the day of month where it can.
 */
internal fun plusNotificationDelay(time: DateTime, n: Notification): DateTime = when (n.timeUnit) {
    TimeUnit.MINUTE -> time.plusMinutes(n.timeDelay)
    TimeUnit.DAY -> time.plusDays(n.timeDelay)
    TimeUnit.WEEK -> time.plusWeeks(n.timeDelay)
    TimeUnit.MONTH -> time.plusMonths(n.timeDelay)
}
