/*
 * Units in which a reminder's delay is counted, minutes through months.
 */
package com.prineno.reengagement

internal enum class TimeUnit {
    MINUTE,
    DAY,
    WEEK,
    MONTH;
}
